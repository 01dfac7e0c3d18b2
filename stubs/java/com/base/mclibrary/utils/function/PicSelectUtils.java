// Stand-in for com.base.mclibrary's PicSelectUtils: picks pictures from the gallery (ACTION_PICK image/*)
// and hands back their file paths through OnSelectListener.select(1, paths...).
package com.base.mclibrary.utils.function;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class PicSelectUtils {

    private static final int REQUEST_PICK = 0x2101;

    private Activity activity;
    private boolean avatar;
    private OnSelectListener listener;
    private PicType picType;

    public PicSelectUtils(Activity activity) {
        this.activity = activity;
    }

    public void setAvatar(boolean avatar) {
        this.avatar = avatar;
    }

    public void startSelect(boolean camera, int count, OnSelectListener listener, PicType picType) {
        this.listener = listener;
        this.picType = picType;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // An avatar is always a single picture.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !avatar && count > 1);
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || listener == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = getPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        if (!paths.isEmpty() && picType == PicType.FilePath) {
            listener.select(1, paths.toArray());
        }
    }

    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    public interface OnSelectListener {
        void select(int type, Object... obj);
    }

    public enum PicType {
        FilePath
    }
}
