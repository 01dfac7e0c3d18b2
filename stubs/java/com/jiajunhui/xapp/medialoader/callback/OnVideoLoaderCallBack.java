// Stand-in for MediaLoader 1.2.x: loads MediaStore.Video.Media rows as VideoItems.
package com.jiajunhui.xapp.medialoader.callback;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jiajunhui.xapp.medialoader.bean.VideoItem;
import com.jiajunhui.xapp.medialoader.bean.VideoResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each external video row, newest modified first, to a VideoItem with its duration; a null
 * cursor gives an empty result.
 */
public abstract class OnVideoLoaderCallBack extends OnLoaderCallBack<VideoResult> {

    @Override
    protected Uri getQueryUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String[] getSelectProjection() {
        return new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION};
    }

    @Override
    protected VideoResult onCursor(Cursor cursor) {
        List<VideoItem> items = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            items.add(new VideoItem(cursor.getInt(0), cursor.getString(2), cursor.getString(1),
                    cursor.getLong(3), cursor.getLong(4), cursor.getLong(5)));
        }
        return new VideoResult(items);
    }
}
