// Stand-in for GSYVideoPlayer's GSYVideoPlayer: plays its url through the shared MediaPlayer of GSYVideoManager
// onto a TextureView (the Surface is handed over whenever the TextureView's SurfaceTexture arrives, so preparing
// never waits for it), and keeps the GSY states (0 normal, 1 preparing, 2 playing, 3 buffering, 5 pause,
// 6 auto-complete, 7 error).
// Hooks: init(Context) adds the texture container first; setStateAndUi(int) is called on every state change.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;

import java.util.HashMap;

/**
 * Plays one url through the shared player of GSYVideoManager, which sends its events back to
 * whichever view is its listener; a view acts on that player only while it is the listener.
 * startPlayLogic moves the state from normal to preparing, onPrepared moves it to playing, and the
 * player's callbacks move it on to pause, buffering, auto-complete, error or back to normal. Video
 * is always drawn on one aspect-keeping TextureView, and its Surface is passed to the player
 * whenever it arrives. GSYVideoPlayer instead picks its render view from the render type set in
 * GSYVideoType.
 */
public class GSYVideoPlayer extends GSYBaseVideoPlayer implements TextureView.SurfaceTextureListener {

    protected FrameLayout mTextureViewContainer;
    protected TextureView mTextureView;
    protected Surface mSurface;
    protected boolean mPauseBeforePrepared;
    private int mStateBeforeBuffering;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setBackgroundColor(Color.BLACK);
        mTextureViewContainer = new FrameLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                // a TextureView without its SurfaceTexture (no hardware drawing) shows nothing: paint it black
                if (!mTextureView.isAvailable()) {
                    canvas.drawColor(Color.BLACK);
                }
            }
        };
        addView(mTextureViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mTextureView = new RatioTextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        mTextureViewContainer.addView(mTextureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    protected GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /**
     * Whether the shared MediaPlayer is playing for this view.
     */
    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    @Override
    public GSYVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    /**
     * cacheWithPlay is stored and copied to the fullscreen copy, but nothing here reads it when
     * preparing, unlike GSYVideoPlayer, where true plays the url through its caching layer.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /**
     * Prepares the url (taking the shared MediaPlayer over) and plays it once prepared.
     */
    public void startPlayLogic() {
        GSYVideoManager manager = getGSYVideoManager();
        mPauseBeforePrepared = false;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        manager.prepare(this, mUrl);
        if (isCurrentMediaListener()) {
            manager.setSpeed(mSpeed);
            if (mSurface != null) {
                manager.setDisplay(mSurface);
            }
        }
    }

    @Override
    protected void takeOverPlayback(GSYBaseVideoPlayer from) {
        GSYVideoManager manager = getGSYVideoManager();
        if (manager.listener() == from) {
            manager.setListener(this);
            manager.setDisplay(mSurface);
            ((RatioTextureView) mTextureView).setVideoSize(manager.getVideoWidth(), manager.getVideoHeight());
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        boolean changed = mCurrentState != state;
        mCurrentState = state;
        if (changed && mGsyStateUiListener != null) {
            mGsyStateUiListener.onStateChanged(state);
        }
    }

    public boolean isInPlayingState() {
        return mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_AUTO_COMPLETE
                && mCurrentState != CURRENT_STATE_ERROR;
    }

    public void onVideoPause() {
        if (mFullPlayer != null) {
            mFullPlayer.onVideoPause();
            return;
        }
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        }
        if (isCurrentMediaListener() && getGSYVideoManager().isPlaying()) {
            mCurrentPosition = getGSYVideoManager().getCurrentPosition();
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /**
     * Plays on after onVideoPause; seek: go back to the position where it was paused first.
     */
    public void onVideoResume(boolean seek) {
        if (mFullPlayer != null) {
            mFullPlayer.onVideoResume(seek);
            return;
        }
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentMediaListener()) {
            if (seek && mCurrentPosition > 0) {
                getGSYVideoManager().seekTo(mCurrentPosition);
            }
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
            mCurrentPosition = 0;
        }
    }

    /**
     * Releases the shared MediaPlayer if it plays for this view.
     */
    public void release() {
        if (isCurrentMediaListener()) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    public long getCurrentPositionWhenPlaying() {
        long position = 0;
        if (isCurrentMediaListener() && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            position = getGSYVideoManager().getCurrentPosition();
        }
        if (position == 0 && mCurrentPosition > 0) {
            return mCurrentPosition;
        }
        return position;
    }

    public long getDuration() {
        return isCurrentMediaListener() ? getGSYVideoManager().getDuration() : 0;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setSpeed(speed);
        }
    }

    /**
     * Position (ms) to seek to once the next prepare is done.
     */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    /**
     * Hands the shown frame to the listener: the TextureView's picture, else the file's frame at the current
     * position, else a blank bitmap of the view's size.
     */
    public void taskShotPic(GSYVideoShotListener gsyVideoShotListener) {
        GSYVideoPlayer player = getCurrentPlayer();
        Bitmap bitmap = player.mTextureView.getBitmap();
        if (bitmap == null) {
            bitmap = player.frameAt(player.getCurrentPositionWhenPlaying());
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(Math.max(1, player.getWidth()), Math.max(1, player.getHeight()),
                    Bitmap.Config.ARGB_8888);
        }
        gsyVideoShotListener.getBitmap(bitmap);
    }

    private Bitmap frameAt(long positionMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (mUrl.startsWith("http")) {
                retriever.setDataSource(mUrl, new HashMap<String, String>());
            } else {
                retriever.setDataSource(mUrl);
            }
            return retriever.getFrameAtTime(positionMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    // ---- events of the shared MediaPlayer (from GSYVideoManager) ----

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        GSYVideoManager manager = getGSYVideoManager();
        ((RatioTextureView) mTextureView).setVideoSize(manager.getVideoWidth(), manager.getVideoHeight());
        manager.start();
        if (mSeekOnStart > 0) {
            manager.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
        if (mPauseBeforePrepared) {
            mPauseBeforePrepared = false;
            onVideoPause();
        }
    }

    public void onAutoCompletion() {
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    /**
     * The shared MediaPlayer was released or went to another view.
     */
    public void onCompletion() {
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                mStateBeforeBuffering = mCurrentState;
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                setStateAndUi(mStateBeforeBuffering);
            }
        }
    }

    // ---- TextureView ----

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setDisplay(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setDisplay(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * A TextureView that keeps the video's aspect ratio inside the space it is given.
     */
    private static class RatioTextureView extends TextureView {
        private int mVideoWidth;
        private int mVideoHeight;

        RatioTextureView(Context context) {
            super(context);
        }

        void setVideoSize(int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
                if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                    height = (int) ((long) width * mVideoHeight / mVideoWidth);
                } else {
                    width = (int) ((long) height * mVideoWidth / mVideoHeight);
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
