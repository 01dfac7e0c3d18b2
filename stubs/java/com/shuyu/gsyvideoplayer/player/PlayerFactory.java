// Stand-in for GSYVideoPlayer's PlayerFactory: takes the chosen player manager class; GSYVideoManager
// always decodes with android.media.MediaPlayer, which is what SystemPlayerManager means.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<? extends IPlayerManager> sPlayerManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayerManager = playManager;
    }
}
