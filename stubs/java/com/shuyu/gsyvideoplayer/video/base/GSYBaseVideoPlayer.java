// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer: a FrameLayout holding the player's options (url, title,
// callbacks, start position, speed) and the window fullscreen: startWindowFullscreen adds a full-window copy of
// the player (same class, made with its (Context) or (Context, AttributeSet) constructor) to the activity's
// content view, which takes over the shared MediaPlayer at the same position; clearFullscreenLayout (or
// GSYVideoManager.backFromWindowFull) removes it and hands playback back.
// The view's children are built in init(Context), which runs inside the constructor (see StandardGSYVideoPlayer).
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYBaseVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * Id of the fullscreen copy inside the activity's content view.
     */
    public static final int FULLSCREEN_ID = View.generateViewId();

    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected long mSeekOnStart = -1;
    protected long mCurrentPosition;
    protected float mSpeed = 1;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYStateUiListener mGsyStateUiListener;
    protected LockClickListener mLockClickListener;
    protected boolean mNeedLockFull;
    protected boolean mAutoFullWithSize;

    protected boolean mIfCurrentIsFullscreen;
    /**
     * On the inline player: its fullscreen copy while one is shown. On the copy: the inline player.
     */
    protected GSYVideoPlayer mFullPlayer;
    protected GSYBaseVideoPlayer mOriginPlayer;

    private boolean mFullHidStatusBar;
    private boolean mFullHidActionBar;
    private boolean mFullTurnedLand;
    private int mOrientationBeforeFull;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds the children. Runs inside the constructor, before the subclass's field initialisers.
     */
    protected void init(Context context) {
    }

    /**
     * The player to work on: the fullscreen copy while one is shown, else this one.
     */
    public abstract GSYVideoPlayer getCurrentPlayer();

    /**
     * Sets the state, refreshes the controls and tells the GSYStateUiListener (when the state changed).
     */
    protected abstract void setStateAndUi(int state);

    /**
     * Makes the shared MediaPlayer report to this view and draw on its surface, if it was playing for
     * the player this one replaces (its fullscreen copy or its inline original).
     */
    protected abstract void takeOverPlayback(GSYBaseVideoPlayer from);

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYStateUiListener(GSYStateUiListener gsyStateUiListener) {
        mGsyStateUiListener = gsyStateUiListener;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    /**
     * true: fullscreen keeps portrait for a video taller than wide; otherwise fullscreen turns to landscape.
     */
    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    /**
     * Copies the options and the playback state from one player to the other (to the fullscreen copy and
     * back). A subclass with options of its own overrides this, calls super and copies them.
     */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCurrentState = from.mCurrentState;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mSpeed = from.mSpeed;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mGsyStateUiListener = from.mGsyStateUiListener;
        to.mLockClickListener = from.mLockClickListener;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mAutoFullWithSize = from.mAutoFullWithSize;
    }

    /**
     * Shows a full-window copy of this player over the activity's content; playback continues in it.
     *
     * @param actionBar hide the activity's action bar while full
     * @param statusBar hide the status bar while full
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = GSYVideoManager.scanForActivity(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewById(FULLSCREEN_ID);
        if (old != null) {
            content.removeView(old);
        }
        GSYVideoPlayer full = newFullPlayer(activity);
        full.setId(FULLSCREEN_ID);
        full.mIfCurrentIsFullscreen = true;
        full.mOriginPlayer = this;
        cloneParams(this, full);
        mFullPlayer = full;

        mFullHidActionBar = actionBar && activity.getActionBar() != null;
        if (mFullHidActionBar) {
            activity.getActionBar().hide();
        }
        mFullHidStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        boolean portraitVideo = manager.getVideoHeight() > manager.getVideoWidth();
        int orientation = activity.getRequestedOrientation();
        mFullTurnedLand = !(mAutoFullWithSize && portraitVideo)
                && orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (mFullTurnedLand) {
            mOrientationBeforeFull = orientation;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        content.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        full.takeOverPlayback(this);
        full.setStateAndUi(full.mCurrentState);
        return full;
    }

    private GSYVideoPlayer newFullPlayer(Context context) {
        try {
            try {
                return (GSYVideoPlayer) getClass().getConstructor(Context.class).newInstance(context);
            } catch (NoSuchMethodException e) {
                return (GSYVideoPlayer) getClass().getConstructor(Context.class, AttributeSet.class)
                        .newInstance(context, null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(getClass().getName() + " needs a public (Context) constructor", e);
        }
    }

    /**
     * Called on the fullscreen copy (or on its inline player): removes the copy, hands playback back to the
     * inline player and tells VideoAllCallBack.onQuitFullscreen.
     */
    public void clearFullscreenLayout() {
        if (mFullPlayer != null) {
            mFullPlayer.clearFullscreenLayout();
            return;
        }
        GSYBaseVideoPlayer origin = mOriginPlayer;
        if (origin == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        origin.mFullPlayer = null;
        mOriginPlayer = null;
        cloneParams(this, origin);
        origin.takeOverPlayback(this);

        Activity activity = GSYVideoManager.scanForActivity(origin.getContext());
        if (activity != null) {
            if (origin.mFullHidActionBar && activity.getActionBar() != null) {
                activity.getActionBar().show();
            }
            if (origin.mFullHidStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (origin.mFullTurnedLand) {
                activity.setRequestedOrientation(origin.mOrientationBeforeFull);
            }
        }
        origin.setStateAndUi(origin.mCurrentState);
        if (origin.mVideoAllCallBack != null) {
            origin.mVideoAllCallBack.onQuitFullscreen(origin.mUrl, origin.mTitle, origin);
        }
    }
}
