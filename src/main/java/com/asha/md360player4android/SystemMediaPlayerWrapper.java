/*
 * Wraps one MediaPlayer that renders onto a Surface supplied from outside and reports to a
 * VideoCallBack. Calls go init, openRemoteFile, prepare; when preparation ends the player starts
 * itself and then the optional prepared listener runs. mStatus is the state that start, pause,
 * resume and the progress runnable check, and the runnable reports the position every 500 ms on
 * the main thread only while STARTED. Completion sets STOPPED, which start ignores, so playing
 * again needs init.
 */
package com.asha.md360player4android;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.asha.md360player4android.callback.VideoCallBack;

import java.io.IOException;

/**
 * Plays one file at a time through android.media.MediaPlayer onto the Surface the VR library
 * hands over, and tells the VideoCallBack the position while playing, each status change and the
 * end of the file.
 */
public class SystemMediaPlayerWrapper {

    /**
     * Values of mStatus; only PREPARED, PAUSED and STARTED allow start, and only STARTED allows
     * pause.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PREPARING = 1;
    public static final int STATUS_PREPARED = 2;
    public static final int STATUS_STARTED = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_STOPPED = 5;

    public int mStatus = STATUS_IDLE;

    private MediaPlayer mPlayer;
    private Surface mSurface;
    private MediaPlayer.OnPreparedListener mPreparedListener;
    private VideoCallBack mVideoCallBack;
    /**
     * Bound to the main looper, so progress reports reach the callback on the UI thread whichever
     * thread calls start.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop reschedules itself only while playing, so changing mStatus or nulling
            // mPlayer ends it after at most one more run.
            if (mPlayer != null && mStatus == STATUS_STARTED) {
                if (mVideoCallBack != null) {
                    mVideoCallBack.setMediaTotalDuration(mPlayer.getCurrentPosition(), mPlayer.getDuration(), true);
                }
                mHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Makes the player on first use and resets it afterwards, so the next file can be opened.
     */
    public void init() {
        // Any pending progress report for the previous file is dropped before the reset.
        mHandler.removeCallbacks(mProgressRunnable);
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        } else {
            mPlayer.reset();
        }
        mStatus = STATUS_IDLE;
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mStatus = STATUS_PREPARED;
                // Preparation ends by starting playback at once; the prepared listener runs
                // afterwards and already sees STARTED.
                start();
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared(mp);
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mStatus = STATUS_STOPPED;
                mHandler.removeCallbacks(mProgressRunnable);
                if (mVideoCallBack != null) {
                    // At the end the position is sent equal to the duration, for example 60000 of
                    // 60000, with false where the progress loop sends true.
                    mVideoCallBack.setMediaTotalDuration(mp.getDuration(), mp.getDuration(), false);
                    mVideoCallBack.onPlayStatusChanged();
                    mVideoCallBack.playCompletion();
                }
            }
        });
    }

    public MediaPlayer getPlayer() {
        return mPlayer;
    }

    public void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.mPreparedListener = preparedListener;
    }

    public void setVideoCallBack(VideoCallBack videoCallBack) {
        this.mVideoCallBack = videoCallBack;
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    public void openRemoteFile(String path) {
        try {
            mPlayer.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void prepare() {
        // A reset player has lost its surface, so it gets the library's surface again.
        if (mSurface != null) {
            mPlayer.setSurface(mSurface);
        }
        mStatus = STATUS_PREPARING;
        mPlayer.prepareAsync();
    }

    public void start() {
        if (mPlayer == null) {
            return;
        }
        if (mStatus == STATUS_PREPARED || mStatus == STATUS_PAUSED || mStatus == STATUS_STARTED) {
            mPlayer.start();
            mStatus = STATUS_STARTED;
            // Removing before posting keeps a single progress chain; two chains would report twice
            // in every 500 ms.
            mHandler.removeCallbacks(mProgressRunnable);
            mHandler.post(mProgressRunnable);
            if (mVideoCallBack != null) {
                mVideoCallBack.onPlayStatusChanged();
            }
        }
    }

    public void pause() {
        if (mPlayer != null && mStatus == STATUS_STARTED) {
            mPlayer.pause();
            mStatus = STATUS_PAUSED;
            mHandler.removeCallbacks(mProgressRunnable);
            if (mVideoCallBack != null) {
                mVideoCallBack.onPlayStatusChanged();
            }
        }
    }

    public void resume() {
        // Only a paused player resumes; from STOPPED or IDLE this does nothing.
        if (mStatus == STATUS_PAUSED) {
            start();
        }
    }

    public void destroy() {
        mHandler.removeCallbacks(mProgressRunnable);
        if (mPlayer != null) {
            mPlayer.release();
            // Nulling the player makes the next init build a new one instead of resetting a
            // released one.
            mPlayer = null;
        }
        mStatus = STATUS_IDLE;
    }

    public void setVideoSpeed(float speed) {
        if (mPlayer != null) {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }
}
