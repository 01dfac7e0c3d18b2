// Stand-in for GSYVideoPlayer's SystemPlayerManager: decoding through android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager implements IPlayerManager {
}
