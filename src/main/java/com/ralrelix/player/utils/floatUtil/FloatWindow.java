/*
 * Keeps at most one overlay window in a static field. A builder collects size, place, move type,
 * filter and slide animation; build creates the window only when none exists, and get, show and
 * destroy act on it afterwards. Sizes and offsets are fractions of the screen, turned into pixels
 * when each setter runs. The window wraps the given view in a layout that turns drags into window
 * moves and, in one mode, slides the window to the nearer screen edge on release. With a filter
 * set, lifecycle callbacks hide or show the window as each activity resumes.
 */
package com.ralrelix.player.utils.floatUtil;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.List;

/**
 * One floating window at a time, shown over other apps through the WindowManager.
 */
public class FloatWindow {
    /**
     * Shared by build, get and destroy; null means there is no window, so the next build makes a
     * new one.
     */
    private static IFloatWindow floatWindow;

    public static IFloatWindow get() {
        return floatWindow;
    }

    /**
     * Dismiss removes the view and unregisters the callbacks; clearing the field afterwards lets
     * the next build take effect.
     */
    public static void destroy() {
        if (floatWindow != null) {
            floatWindow.dismiss();
            floatWindow = null;
        }
    }

    public static B with(Context context) {
        return new B(context);
    }

    public static class B {
        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private int moveType;
        private boolean filterShow = true;
        private List<Class<?>> filterActivities;
        private long duration;
        private TimeInterpolator interpolator;

        private B(Context context) {
            // The application context lets the window outlive the activity that built it.
            this.context = context.getApplicationContext();
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * screenType 0: a part of the screen width, 1: a part of the screen height.
         */
        public B setWidth(int screenType, float ratio) {
            // The ratio is applied now, against the current display: screenType 0 on a 1080 pixel
            // wide screen with ratio 0.5 gives 540. Any screenType other than 0 uses the height.
            width = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public B setHeight(int screenType, float ratio) {
            height = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public B setX(int screenType, float ratio) {
            x = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public B setY(int screenType, float ratio) {
            y = (int) (screenSize(screenType) * ratio);
            return this;
        }

        /**
         * 1 fixed, 2 dragged freely, 3 dragged and then slid to the nearer side.
         */
        public B setMoveType(int moveType) {
            // The default 0 keeps the window fixed, like 1, because DragLayout only reacts to
            // values of 2 or more.
            this.moveType = moveType;
            return this;
        }

        /**
         * show true: shown only over the given activities; false: hidden over them.
         */
        public B setFilter(boolean show, Class<?>... activities) {
            filterShow = show;
            // A filter is what makes the window register for activity lifecycle callbacks.
            filterActivities = Arrays.asList(activities);
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            // The duration stays 0 unless set, so the slide to the side jumps at once; a null
            // interpolator keeps the animator's default.
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        public void build() {
            // A second build while a window exists is dropped silently, even with other settings;
            // destroy must come first.
            if (floatWindow == null) {
                floatWindow = new FloatWindowImpl(this);
            }
        }

        private int screenSize(int screenType) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Read on each call, so the result follows the display as it is at that moment.
            return screenType == 0 ? metrics.widthPixels : metrics.heightPixels;
        }
    }

    /**
     * Owns the overlay: its layout params are built once from the builder, changed in place by
     * drags and by the slide, then passed to updateViewLayout.
     */
    private static class FloatWindowImpl implements IFloatWindow, Application.ActivityLifecycleCallbacks {
        private final B builder;
        private final WindowManager windowManager;
        private final WindowManager.LayoutParams params;
        private final DragLayout layout;
        /**
         * Lets show add the layout only once and dismiss remove it only if it was added.
         */
        private boolean added;
        private ValueAnimator animator;

        FloatWindowImpl(B builder) {
            this.builder = builder;
            windowManager = (WindowManager) builder.context
                    .getSystemService(Context.WINDOW_SERVICE);
            params = new WindowManager.LayoutParams();
            // TYPE_APPLICATION_OVERLAY is required from API 26 for windows over other apps; older
            // releases use TYPE_PHONE.
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            // Not focusable, so key input keeps going to the window underneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // With top left gravity, x and y are pixel offsets from the top left corner of the
            // screen.
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = builder.width;
            params.height = builder.height;
            params.x = builder.x;
            params.y = builder.y;
            layout = new DragLayout(builder.context);
            // The builder's view must be set and must not already have a parent, or addView
            // throws.
            layout.addView(builder.view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (builder.filterActivities != null && builder.context instanceof Application) {
                ((Application) builder.context).registerActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public View getView() {
            return builder.view;
        }

        @Override
        public void show() {
            if (!added) {
                windowManager.addView(layout, params);
                added = true;
            }
            // Visibility is forced on because onActivityResumed may have set it to GONE.
            layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void dismiss() {
            // Cancelling first keeps a running slide from moving the layout after it leaves the
            // window.
            if (animator != null) {
                animator.cancel();
            }
            if (added) {
                windowManager.removeView(layout);
                added = false;
            }
            // Mirrors the registration condition in the constructor.
            if (builder.filterActivities != null && builder.context instanceof Application) {
                ((Application) builder.context).unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Compares exact classes, so a subclass of a listed activity does not match. The
            // window shows when membership equals filterShow: with filterShow false, a listed
            // activity hides it and every other one shows it.
            boolean listed = builder.filterActivities.contains(activity.getClass());
            layout.setVisibility(listed == builder.filterShow ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        /**
         * Holds the view in the window; a drag (move type 2 or 3) moves the window instead of reaching
         * the view, a tap goes on to the view.
         */
        private class DragLayout extends FrameLayout {
            private float downX;
            private float downY;
            private int startX;
            private int startY;
            private boolean dragging;

            DragLayout(Context context) {
                super(context);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                // Types below 2 let every event pass to the child view.
                if (builder.moveType < 2) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        down(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move becomes a drag once the finger is farther than the touch slop, in
                        // straight line distance, from where it went down; raw screen coordinates
                        // are used because the window itself moves.
                        if (Math.hypot(event.getRawX() - downX, event.getRawY() - downY)
                                > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                            dragging = true;
                        }
                        break;
                }
                // Returning true takes the rest of the gesture from the child, which receives a
                // cancel; a press that never passes the slop still reaches the child as a tap.
                return dragging;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (builder.moveType < 2) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        down(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        dragging = true;
                        // The new position is the start offset plus the finger's raw travel: start
                        // x 100, down at raw 300 and now at 350 gives x 150.
                        params.x = startX + (int) (event.getRawX() - downX);
                        params.y = startY + (int) (event.getRawY() - downY);
                        windowManager.updateViewLayout(this, params);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Only a real drag slides; a press the child did not take and that never
                        // moved leaves the window where it is.
                        if (dragging && builder.moveType == 3) {
                            slideToSide();
                        }
                        dragging = false;
                        break;
                }
                // Consuming every event, DOWN included, keeps the rest of the gesture coming here
                // when no child handles the press.
                return true;
            }

            private void down(MotionEvent event) {
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                // Each gesture starts as not dragging; params.x already holds the slide's last
                // frame, so cancelling leaves the window where the finger caught it.
                dragging = false;
                if (animator != null) {
                    animator.cancel();
                }
            }
        }

        private void slideToSide() {
            int screenWidth = builder.screenSize(0);
            // Compares the window's center with the screen's: on a 1080 pixel wide screen a 300
            // pixel window at x 500 has center 650, past 540, so it goes to 780; at x 200 the
            // center 350 sends it to 0.
            int endX = params.x + layout.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - layout.getWidth();
            animator = ValueAnimator.ofInt(params.x, endX);
            animator.setDuration(builder.duration);
            if (builder.interpolator != null) {
                animator.setInterpolator(builder.interpolator);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // After dismiss the layout is no longer in the window manager, and updating it
                    // there would throw.
                    if (added) {
                        params.x = (int) animation.getAnimatedValue();
                        windowManager.updateViewLayout(layout, params);
                    }
                }
            });
            animator.start();
        }
    }
}
