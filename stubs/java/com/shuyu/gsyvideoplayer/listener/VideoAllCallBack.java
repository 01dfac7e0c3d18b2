// Stand-in for GSYVideoPlayer's VideoAllCallBack: the playback events a player reports to the page.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
