// Stand-in for MediaLoader 1.2.x: loads MediaStore.Audio.Media rows as AudioItems.
package com.jiajunhui.xapp.medialoader.callback;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jiajunhui.xapp.medialoader.bean.AudioItem;
import com.jiajunhui.xapp.medialoader.bean.AudioResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each external audio row, newest modified first, to an AudioItem with its duration; a null
 * cursor gives an empty result.
 */
public abstract class OnAudioLoaderCallBack extends OnLoaderCallBack<AudioResult> {

    @Override
    protected Uri getQueryUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String[] getSelectProjection() {
        return new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.DURATION};
    }

    @Override
    protected AudioResult onCursor(Cursor cursor) {
        List<AudioItem> items = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            items.add(new AudioItem(cursor.getInt(0), cursor.getString(2), cursor.getString(1),
                    cursor.getLong(3), cursor.getLong(4), cursor.getLong(5)));
        }
        return new AudioResult(items);
    }
}
