// Stand-in for MediaLoader 1.2.x: loads MediaStore.Images.Media rows as PhotoItems.
package com.jiajunhui.xapp.medialoader.callback;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jiajunhui.xapp.medialoader.bean.PhotoItem;
import com.jiajunhui.xapp.medialoader.bean.PhotoResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each external image row, newest modified first, to a PhotoItem; a null cursor gives an
 * empty result.
 */
public abstract class OnPhotoLoaderCallBack extends OnLoaderCallBack<PhotoResult> {

    @Override
    protected Uri getQueryUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String[] getSelectProjection() {
        return new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED};
    }

    @Override
    protected PhotoResult onCursor(Cursor cursor) {
        List<PhotoItem> items = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            items.add(new PhotoItem(cursor.getInt(0), cursor.getString(2), cursor.getString(1),
                    cursor.getLong(3), cursor.getLong(4)));
        }
        return new PhotoResult(items);
    }
}
