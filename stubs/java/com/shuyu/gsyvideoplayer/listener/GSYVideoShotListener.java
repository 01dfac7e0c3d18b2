// Stand-in for GSYVideoPlayer's GSYVideoShotListener: receives the frame taken by taskShotPic.
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {

    void getBitmap(Bitmap bitmap);
}
