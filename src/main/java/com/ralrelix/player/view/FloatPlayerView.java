/*
 * Wraps a standard player for use inside the floating window: it sets up and starts playback as
 * soon as it is constructed, seeking to the video's stored progress when that is positive. Its
 * back button destroys the floating window, and its fullscreen button opens the player screen with
 * the same video while the window stays open. The player is released when this view leaves its
 * window, so removing the floating window also ends playback.
 */
package com.ralrelix.player.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralrelix.player.activity.video.VideoPlayerActivity;
import com.ralrelix.player.bean.Video;
import com.ralrelix.player.utils.floatUtil.FloatWindow;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The small player of the floating window: plays the video from its saved progress; back closes
 * the window, the fullscreen button goes back to the player screen.
 */
public class FloatPlayerView extends FrameLayout {
    private final Video video;
    private final StandardGSYVideoPlayer videoPlayer;

    public FloatPlayerView(Context context, Video video) {
        super(context);
        this.video = video;
        videoPlayer = new StandardGSYVideoPlayer(context);
        addView(videoPlayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoPlayer.getBackButton().setVisibility(VISIBLE);
        videoPlayer.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindow.destroy();
            }
        });
        videoPlayer.getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                intent.putExtra("video", FloatPlayerView.this.video);
                // Required when starting an activity from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        // Type 1 is passed as the cache-while-playing flag; any other type leaves it off.
        videoPlayer.setUp(video.getPath(), video.getType() == 1, video.getFileName());
        if (video.getProgress() > 0) {
            videoPlayer.setSeekOnStart(video.getProgress());
        }
        videoPlayer.startPlayLogic();
    }

    public Video getPlayerVideo() {
        return video;
    }

    public StandardGSYVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the player whenever the view is detached, for example when FloatWindow.destroy
        // removes the window that holds it.
        videoPlayer.release();
    }
}
