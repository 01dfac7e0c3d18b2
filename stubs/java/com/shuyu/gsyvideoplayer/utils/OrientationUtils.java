// Stand-in for GSYVideoPlayer's OrientationUtils: turns the activity between portrait and landscape on request
// (setRequestedOrientation). There is no sensor-driven rotation, so releaseListener has nothing to unregister.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {

    private final Activity mActivity;
    private boolean mIsLand;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer gsyVideoPlayer) {
        mActivity = activity;
    }

    /**
     * Turns sensor-driven rotation on or off; the stand-in has none, so this changes nothing.
     */
    public void setEnable(boolean enable) {
    }

    /**
     * Flips between landscape and portrait.
     */
    public void resolveByClick() {
        if (!mIsLand) {
            mIsLand = true;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mIsLand = false;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Back to portrait if this turned the screen to landscape.
     */
    public void backToProtVideo() {
        if (mIsLand) {
            mIsLand = false;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void releaseListener() {
    }
}
