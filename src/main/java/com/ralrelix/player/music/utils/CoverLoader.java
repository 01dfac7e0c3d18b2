/*
 * Returns a cover bitmap for a song. It reads the picture embedded in the file through
 * MediaMetadataRetriever and falls back to a default drawable when there is none or it cannot be
 * decoded. The default bitmap is decoded once and cached in the singleton.
 */
package com.ralrelix.player.music.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.ralrelix.player.R;
import com.ralrelix.player.music.model.Music;
import com.yl.vlibrary.app.LApp;

/**
 * 专辑封面：取文件内嵌的图片，没有时用默认封面
 */
public class CoverLoader {
    private Bitmap defaultCover;

    public static CoverLoader get() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static CoverLoader instance = new CoverLoader();
    }

    private CoverLoader() {
    }

    public Bitmap loadThumb(Music music) {
        byte[] picture = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // An unreadable path or a file with no metadata ends up in the catch block, leaving
            // picture null.
            retriever.setDataSource(music.getPath());
            picture = retriever.getEmbeddedPicture();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released on every path, including after a failure; a failure
                // during release is only logged.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (picture != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
            // decodeByteArray returns null for bytes it cannot decode, and in that case the
            // default cover is used instead.
            if (bitmap != null) {
                return bitmap;
            }
        }
        if (defaultCover == null) {
            // The default cover is decoded once and the same Bitmap instance is returned to every
            // caller, so callers must not recycle or modify it.
            defaultCover = BitmapFactory.decodeResource(LApp.getContext().getResources(), R.drawable.dg_music_default_cover);
        }
        return defaultCover;
    }
}
