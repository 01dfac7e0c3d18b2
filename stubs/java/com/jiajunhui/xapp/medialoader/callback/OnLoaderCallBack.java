// Stand-in for MediaLoader 1.2.x: a callback knows which MediaStore table it reads and turns the cursor into its result;
// MediaLoader runs the query off the main thread and delivers onResult on the main thread.
package com.jiajunhui.xapp.medialoader.callback;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public abstract class OnLoaderCallBack<T> {

    public abstract void onResult(T result);

    protected abstract Uri getQueryUri();

    protected abstract String[] getSelectProjection();

    protected abstract T onCursor(Cursor cursor);

    public final T load(ContentResolver resolver) {
        Cursor cursor = resolver.query(getQueryUri(), getSelectProjection(), null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        try {
            return onCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
