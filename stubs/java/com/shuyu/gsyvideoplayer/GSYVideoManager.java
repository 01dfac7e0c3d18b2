// Stand-in for GSYVideoPlayer's GSYVideoManager: the one shared android.media.MediaPlayer. A player view that
// starts playing takes it over (the view that had it goes back to its normal state), it reports the player's
// events to the view that owns it, and a fullscreen copy of a view takes it over without preparing again.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    private static GSYVideoManager sInstance;

    private Context mRawContext;
    private MediaPlayer mMediaPlayer;
    private GSYVideoPlayer mListener;
    private boolean mPrepared;
    private float mSpeed = 1;
    private float mAppliedSpeed = 1;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /**
     * Lets urls of the android.resource:// and content:// kinds play (they need a Context to open).
     */
    public void enableRawPlay(Context context) {
        mRawContext = context.getApplicationContext();
    }

    /**
     * Closes the fullscreen copy shown in this context's activity. Returns true if there was one.
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View full = content.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        if (full instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) full).clearFullscreenLayout();
            return true;
        }
        return false;
    }

    /**
     * Stops and releases the shared player; the view that owned it goes back to its normal state.
     */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYVideoPlayer listener = manager.mListener;
        manager.mListener = null;
        manager.releaseMediaPlayer();
        if (listener != null) {
            listener.onCompletion();
        }
    }

    public static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public GSYVideoPlayer listener() {
        return mListener;
    }

    public void setListener(GSYVideoPlayer listener) {
        mListener = listener;
    }

    /**
     * Opens url for owner, releasing whatever played before. Preparing is asynchronous; the owner hears
     * onPrepared, onCompletion, onError and onInfo.
     */
    public void prepare(GSYVideoPlayer owner, String url) {
        GSYVideoPlayer last = mListener;
        mListener = null;
        releaseMediaPlayer();
        if (last != null && last != owner) {
            last.onCompletion();
        }
        mListener = owner;
        mSpeed = 1;
        mAppliedSpeed = 1;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        try {
            if (mRawContext != null && (url.startsWith("android.resource://") || url.startsWith("content://"))) {
                mMediaPlayer.setDataSource(mRawContext, Uri.parse(url));
            } else {
                mMediaPlayer.setDataSource(url);
            }
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            releaseMediaPlayer();
            owner.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setDisplay(Surface surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    public boolean isPrepared() {
        return mMediaPlayer != null && mPrepared;
    }

    public void start() {
        if (isPrepared()) {
            mMediaPlayer.start();
            applySpeed();
        }
    }

    public void pause() {
        if (isPrepared()) {
            mMediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return isPrepared() && mMediaPlayer.isPlaying();
    }

    public void seekTo(long position) {
        if (isPrepared()) {
            mMediaPlayer.seekTo((int) position);
        }
    }

    public long getCurrentPosition() {
        return isPrepared() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isPrepared() ? mMediaPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return isPrepared() ? mMediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return isPrepared() ? mMediaPlayer.getVideoHeight() : 0;
    }

    /**
     * Takes the speed; it is applied while playing (PlaybackParams on a paused MediaPlayer would start it),
     * else at the next start.
     */
    public void setSpeed(float speed) {
        mSpeed = speed;
        applySpeed();
    }

    private void applySpeed() {
        if (isPlaying() && mSpeed != mAppliedSpeed) {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
            mAppliedSpeed = mSpeed;
        }
    }

    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        if (mListener != null) {
            mListener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mListener != null) {
            mListener.onAutoCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mListener != null) {
            mListener.onError(what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mListener != null) {
            mListener.onInfo(what, extra);
        }
        return false;
    }
}
