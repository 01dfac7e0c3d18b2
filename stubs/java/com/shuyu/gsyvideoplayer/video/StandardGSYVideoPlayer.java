// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: the player view with its default controls, built in code
// (XML-inflatable). Over the video: a thumb layer (shown while not playing), a top bar (back ImageView, hidden
// until made visible; title TextView, hidden until made visible), a centre start/pause ImageView, a lock
// ImageView (fullscreen copy only, when setNeedLockFull(true)), and a bottom bar (current time, SeekBar,
// total time, fullscreen ImageView). A tap on the video hides or shows the bars. In the fullscreen copy the back
// and fullscreen buttons leave fullscreen.
//
// Hooks for a subclass (e.g. CustomVideoPlayer):
// - protected void init(Context context): builds the views; override, call super.init(context) first, then add
//   your own views. It runs inside the constructor, so fields assigned there must have NO initialiser
//   (an initialiser would run afterwards and overwrite them).
// - protected LinearLayout getTopContainer() / getBottomContainer(): the horizontal bars (children: top = back,
//   title (weight 1); bottom = current time, SeekBar (weight 1), total time, fullscreen button). Add buttons
//   with addView(view) or addView(view, index).
// - protected void setStateAndUi(int state): called on every state change (0 normal, 1 preparing, 2 playing,
//   3 buffering, 5 pause, 6 auto-complete, 7 error); override and call super to react.
// - protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to): copies options into the
//   fullscreen copy and back; override and call super to copy your own listeners/values (the copy is a new
//   instance of your class, made with its public (Context) constructor, else (Context, AttributeSet) with null).
// - isIfCurrentIsFullscreen(): true in the fullscreen copy.
// - protected int dp2px(float dp); GlyphDrawable: simple white icons (play, pause, back, fullscreen, lock).
// - getStartButton(), getThumbImageViewLayout(), getCurrentTimeTextView(), getTotalTimeTextView(),
//   getProgressBar(), getLockScreen().
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.Locale;

/**
 * init builds the views and a runnable that refreshes the time labels and seek bar every 500 ms on
 * the main looper. setStateAndUi swaps the centre glyph, shows the thumb only in normal, complete
 * or error state, and runs that refresh only while playing or buffering. The seek bar counts in
 * percent of the duration: releasing it at 25 on a 200000 ms video seeks to 50000 ms when the
 * guard in onStopTrackingTouch passes. Detaching stops the refresh, and reattaching while playing
 * restarts it. cloneParams gives the fullscreen copy its title, back button, lock and shrink icon.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    protected FrameLayout mThumbImageViewLayout;
    protected LinearLayout mTopContainer;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected ImageView mStartButton;
    protected ImageView mLockScreen;
    protected LinearLayout mBottomContainer;
    protected TextView mCurrentTimeTextView;
    protected SeekBar mProgressBar;
    protected TextView mTotalTimeTextView;
    protected ImageView mFullscreenButton;
    protected boolean mLockCurScreen;
    protected Handler mHandler;
    protected Runnable mProgressRunnable;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mHandler = new Handler(Looper.getMainLooper());
        mProgressRunnable = new Runnable() {
            @Override
            public void run() {
                updateProgress();
                mHandler.postDelayed(this, 500);
            }
        };

        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mTopContainer = new LinearLayout(context);
        mTopContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTopContainer.setGravity(Gravity.CENTER_VERTICAL);
        mTopContainer.setBackgroundColor(0x66000000);
        addView(mTopContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48), Gravity.TOP));
        mBackButton = newIconView(context, GlyphDrawable.BACK);
        mBackButton.setVisibility(View.GONE);
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    clearFullscreenLayout();
                }
            }
        });
        mTopContainer.addView(mBackButton, new LinearLayout.LayoutParams(dp2px(48), dp2px(48)));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTextView.setPadding(dp2px(12), 0, dp2px(12), 0);
        mTitleTextView.setVisibility(View.GONE);
        mTopContainer.addView(mTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mStartButton = newIconView(context, GlyphDrawable.PLAY);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        addView(mStartButton, new FrameLayout.LayoutParams(dp2px(56), dp2px(56), Gravity.CENTER));

        mLockScreen = newIconView(context, GlyphDrawable.UNLOCK);
        mLockScreen.setVisibility(View.GONE);
        mLockScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lockTouchLogic();
            }
        });
        FrameLayout.LayoutParams lockParams = new FrameLayout.LayoutParams(dp2px(44), dp2px(44),
                Gravity.CENTER_VERTICAL | Gravity.START);
        lockParams.leftMargin = dp2px(16);
        addView(mLockScreen, lockParams);

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(0x66000000);
        addView(mBottomContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(44), Gravity.BOTTOM));
        mCurrentTimeTextView = newTimeView(context);
        mBottomContainer.addView(mCurrentTimeTextView);
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mCurrentTimeTextView.setText(stringForTime(progress * getDuration() / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mProgressRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isCurrentMediaListener() && isInPlayingState() && mCurrentState != CURRENT_STATE_PREPAREING) {
                    getGSYVideoManager().seekTo(seekBar.getProgress() * getDuration() / 100);
                }
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    mHandler.post(mProgressRunnable);
                }
            }
        });
        mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mTotalTimeTextView = newTimeView(context);
        mBottomContainer.addView(mTotalTimeTextView);
        mFullscreenButton = newIconView(context, GlyphDrawable.FULLSCREEN);
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    clearFullscreenLayout();
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        mBottomContainer.addView(mFullscreenButton, new LinearLayout.LayoutParams(dp2px(44), dp2px(44)));

        // A tap only toggles the bars and centre button, which then stay as left; GSYVideoPlayer
        // also hides its controls by itself after a delay.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLockCurScreen) {
                    return;
                }
                int visibility = mBottomContainer.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
                mTopContainer.setVisibility(visibility);
                mBottomContainer.setVisibility(visibility);
                mStartButton.setVisibility(visibility);
            }
        });
    }

    /**
     * Icons here are GlyphDrawables drawn in code, whereas GSYVideoPlayer's standard player takes
     * its icons from drawable resources.
     */
    private ImageView newIconView(Context context, int glyph) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setPadding(dp2px(10), dp2px(10), dp2px(10), dp2px(10));
        imageView.setImageDrawable(new GlyphDrawable(glyph));
        return imageView;
    }

    private TextView newTimeView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setPadding(dp2px(8), 0, dp2px(8), 0);
        textView.setText(stringForTime(0));
        return textView;
    }

    protected int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    protected LinearLayout getTopContainer() {
        return mTopContainer;
    }

    protected LinearLayout getBottomContainer() {
        return mBottomContainer;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getStartButton() {
        return mStartButton;
    }

    public FrameLayout getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    public TextView getCurrentTimeTextView() {
        return mCurrentTimeTextView;
    }

    public TextView getTotalTimeTextView() {
        return mTotalTimeTextView;
    }

    public SeekBar getProgressBar() {
        return mProgressBar;
    }

    public ImageView getLockScreen() {
        return mLockScreen;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mThumbImageViewLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        boolean set = super.setUp(url, cacheWithPlay, title);
        mTitleTextView.setText(title);
        return set;
    }

    /**
     * The centre button: start (or start again), pause, or play on.
     */
    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        }
    }

    protected void lockTouchLogic() {
        mLockCurScreen = !mLockCurScreen;
        ((GlyphDrawable) mLockScreen.getDrawable()).setGlyph(mLockCurScreen ? GlyphDrawable.LOCK : GlyphDrawable.UNLOCK);
        int visibility = mLockCurScreen ? View.INVISIBLE : View.VISIBLE;
        mTopContainer.setVisibility(visibility);
        mBottomContainer.setVisibility(visibility);
        mStartButton.setVisibility(visibility);
        if (mLockClickListener != null) {
            mLockClickListener.onClick(mLockScreen, mLockCurScreen);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        ((GlyphDrawable) mStartButton.getDrawable()).setGlyph(state == CURRENT_STATE_PLAYING
                || state == CURRENT_STATE_PLAYING_BUFFERING_START ? GlyphDrawable.PAUSE : GlyphDrawable.PLAY);
        mThumbImageViewLayout.setVisibility(state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE
                || state == CURRENT_STATE_ERROR ? View.VISIBLE : View.INVISIBLE);
        mHandler.removeCallbacks(mProgressRunnable);
        if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mHandler.post(mProgressRunnable);
        } else if (state == CURRENT_STATE_PAUSE) {
            updateProgress();
        } else if (state == CURRENT_STATE_AUTO_COMPLETE) {
            mProgressBar.setProgress(100);
            mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
        } else {
            mProgressBar.setProgress(0);
            mCurrentTimeTextView.setText(stringForTime(0));
            if (state == CURRENT_STATE_NORMAL) {
                mTotalTimeTextView.setText(stringForTime(0));
            }
        }
        super.setStateAndUi(state);
    }

    protected void updateProgress() {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        mCurrentTimeTextView.setText(stringForTime(position));
        mTotalTimeTextView.setText(stringForTime(duration));
        mProgressBar.setProgress(duration > 0 ? (int) (position * 100 / duration) : 0);
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        if (to instanceof StandardGSYVideoPlayer) {
            StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) to;
            player.mTitleTextView.setText(player.mTitle);
            if (player.mIfCurrentIsFullscreen) {
                player.mTitleTextView.setVisibility(View.VISIBLE);
                player.mBackButton.setVisibility(View.VISIBLE);
                player.mLockScreen.setVisibility(player.mNeedLockFull ? View.VISIBLE : View.GONE);
                ((GlyphDrawable) player.mFullscreenButton.getDrawable()).setGlyph(GlyphDrawable.SHRINK);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mHandler.removeCallbacks(mProgressRunnable);
            mHandler.post(mProgressRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mProgressRunnable);
    }

    public static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Plain white control icons drawn with paths.
     */
    protected static class GlyphDrawable extends Drawable {
        public static final int PLAY = 0;
        public static final int PAUSE = 1;
        public static final int BACK = 2;
        public static final int FULLSCREEN = 3;
        public static final int SHRINK = 4;
        public static final int LOCK = 5;
        public static final int UNLOCK = 6;

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mGlyph;

        public GlyphDrawable(int glyph) {
            mGlyph = glyph;
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        public void setGlyph(int glyph) {
            if (mGlyph != glyph) {
                mGlyph = glyph;
                invalidateSelf();
            }
        }

        public int getGlyph() {
            return mGlyph;
        }

        @Override
        public void draw(Canvas canvas) {
            RectF b = new RectF(getBounds());
            float w = b.width();
            float h = b.height();
            float s = Math.min(w, h);
            float l = b.centerX() - s / 2;
            float t = b.centerY() - s / 2;
            mPaint.setStrokeWidth(s / 10);
            Path path = new Path();
            switch (mGlyph) {
                case PLAY:
                    mPaint.setStyle(Paint.Style.FILL);
                    path.moveTo(l + s * 0.25f, t + s * 0.15f);
                    path.lineTo(l + s * 0.85f, t + s * 0.5f);
                    path.lineTo(l + s * 0.25f, t + s * 0.85f);
                    path.close();
                    canvas.drawPath(path, mPaint);
                    break;
                case PAUSE:
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(l + s * 0.22f, t + s * 0.15f, l + s * 0.42f, t + s * 0.85f, mPaint);
                    canvas.drawRect(l + s * 0.58f, t + s * 0.15f, l + s * 0.78f, t + s * 0.85f, mPaint);
                    break;
                case BACK:
                    mPaint.setStyle(Paint.Style.STROKE);
                    path.moveTo(l + s * 0.65f, t + s * 0.15f);
                    path.lineTo(l + s * 0.3f, t + s * 0.5f);
                    path.lineTo(l + s * 0.65f, t + s * 0.85f);
                    canvas.drawPath(path, mPaint);
                    break;
                case FULLSCREEN:
                case SHRINK:
                    mPaint.setStyle(Paint.Style.STROKE);
                    float a = mGlyph == FULLSCREEN ? 0.1f : 0.35f;
                    float o = mGlyph == FULLSCREEN ? 0.35f : 0.1f;
                    corner(path, l + s * a, t + s * o, l + s * a, t + s * a, l + s * o, t + s * a);
                    corner(path, l + s * (1 - o), t + s * a, l + s * (1 - a), t + s * a, l + s * (1 - a), t + s * o);
                    corner(path, l + s * (1 - a), t + s * (1 - o), l + s * (1 - a), t + s * (1 - a), l + s * (1 - o), t + s * (1 - a));
                    corner(path, l + s * o, t + s * (1 - a), l + s * a, t + s * (1 - a), l + s * a, t + s * (1 - o));
                    canvas.drawPath(path, mPaint);
                    break;
                default:
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(l + s * 0.2f, t + s * 0.45f, l + s * 0.8f, t + s * 0.9f, mPaint);
                    mPaint.setStyle(Paint.Style.STROKE);
                    // the shackle is closed when locked, open on the right when unlocked
                    path.moveTo(l + s * 0.32f, t + s * 0.45f);
                    path.lineTo(l + s * 0.32f, t + s * 0.3f);
                    path.cubicTo(l + s * 0.32f, t + s * 0.05f, l + s * 0.68f, t + s * 0.05f, l + s * 0.68f, t + s * 0.3f);
                    path.lineTo(l + s * 0.68f, t + s * (mGlyph == LOCK ? 0.45f : 0.32f));
                    canvas.drawPath(path, mPaint);
                    break;
            }
        }

        private static void corner(Path path, float x1, float y1, float x2, float y2, float x3, float y3) {
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            path.lineTo(x3, y3);
        }

        @Override
        public int getIntrinsicWidth() {
            return -1;
        }

        @Override
        public int getIntrinsicHeight() {
            return -1;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
