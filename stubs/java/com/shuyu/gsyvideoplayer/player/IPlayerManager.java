// Stand-in for GSYVideoPlayer's IPlayerManager: the kind of decoder a player uses (only the system MediaPlayer here).
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
