// Stand-in for MediaLoader 1.2.x: queries MediaStore through the activity's ContentResolver on a background thread and
// calls the callback back on the main thread.
package com.jiajunhui.xapp.medialoader;

import android.content.ContentResolver;

import androidx.fragment.app.FragmentActivity;

import com.jiajunhui.xapp.medialoader.callback.OnAudioLoaderCallBack;
import com.jiajunhui.xapp.medialoader.callback.OnLoaderCallBack;
import com.jiajunhui.xapp.medialoader.callback.OnPhotoLoaderCallBack;
import com.jiajunhui.xapp.medialoader.callback.OnVideoLoaderCallBack;

public class MediaLoader {

    private static final MediaLoader loader = new MediaLoader();

    public static MediaLoader getLoader() {
        return loader;
    }

    public void loadVideos(FragmentActivity activity, OnVideoLoaderCallBack callBack) {
        load(activity, callBack);
    }

    public void loadAudios(FragmentActivity activity, OnAudioLoaderCallBack callBack) {
        load(activity, callBack);
    }

    public void loadPhotos(FragmentActivity activity, OnPhotoLoaderCallBack callBack) {
        load(activity, callBack);
    }

    private <T> void load(final FragmentActivity activity, final OnLoaderCallBack<T> callBack) {
        final ContentResolver resolver = activity.getContentResolver();
        // The library loads through the activity's LoaderManager. This stub starts a bare thread
        // for each call, and nothing stops it when the activity goes away, so onResult still runs
        // on that activity's main thread afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final T result = callBack.load(resolver);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResult(result);
                    }
                });
            }
        }).start();
    }
}
