/*
 * Plays a video in a GSY standard player, then steps through the shared list
 * Constant.videoInfolist. onCreate starts with the path and name passed in the intent. position,
 * read from the "position" extra, is the list index that the auto-complete callback advances from.
 * The lifecycle methods pause, resume and release the player along with the activity, and back
 * first leaves full screen if the player is in it.
 */
package com.mj.videoclip.video.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mj.videoclip.R;
import com.mj.videoclip.app.Constant;
import com.mj.videoclip.video.bean.VideoInfo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

/**
 * Plays Constant.videoInfolist from the "position" extra ("file_path" / "file_name" are that item)
 * and goes on to the next item when one ends.
 */
public class Activity_Video extends Activity {

    StandardGSYVideoPlayer videoPlayer;
    List<VideoInfo> videoList;
    /**
     * Index into videoList of the video now playing; it is 0 when the intent has no "position"
     * extra.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_clip);
        videoPlayer = findViewById(R.id.video_player);
        // This is a reference to the shared static list, so later changes to
        // Constant.videoInfolist are seen here.
        videoList = Constant.videoInfolist;
        position = getIntent().getIntExtra("position", 0);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                // Stops after the last item; for example, with size 5 and position 4, nothing more
                // plays.
                if (position < videoList.size() - 1) {
                    position++;
                    play(videoList.get(position).getPath(), videoList.get(position).getDisplayName());
                }
            }
        });
        // The first video comes from the extras, not from videoList.get(position), so the extras
        // must name the same item for the next-item step to continue from the right place.
        play(getIntent().getStringExtra("file_path"), getIntent().getStringExtra("file_name"));
    }

    private void play(String path, String title) {
        // The false argument plays without GSY's cache-while-playing.
        videoPlayer.setUp(path, false, title);
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        // backFromWindowFull returns true when it has left full screen, and the activity then
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released last, after the activity's own teardown.
        videoPlayer.getCurrentPlayer().release();
    }
}
