// Stand-in for GSYVideoPlayer's GSYStateUiListener: told each new player state
// (0 normal, 1 preparing, 2 playing, 3 buffering, 5 pause, 6 auto-complete, 7 error).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {

    void onStateChanged(int state);
}
