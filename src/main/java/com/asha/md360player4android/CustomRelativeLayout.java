package com.asha.md360player4android;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Watches the touches that pass through it and reports a tap. Every event still goes on to the
 * children, so drags and pinches reach the GL view below. A tap on a clickable child stays with
 * that child and is not reported.
 */
public class CustomRelativeLayout extends RelativeLayout {

    private onClickCallBack onClickCallBack;
    private float downX, downY;
    private long downTime;
    private boolean isTap;
    private int touchSlop;

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnClickCallBack(onClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTime = ev.getEventTime();
                isTap = !onClickableChild(this, (int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                isTap = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    isTap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isTap && ev.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()
                        && onClickCallBack != null) {
                    onClickCallBack.onClick();
                }
                isTap = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when a shown clickable view inside group lies under the point (in group's coordinates).
     */
    private boolean onClickableChild(ViewGroup group, int x, int y) {
        Rect rect = new Rect();
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            child.getHitRect(rect);
            if (!rect.contains(x, y)) {
                continue;
            }
            if (child.isClickable()) {
                return true;
            }
            if (child instanceof ViewGroup
                    && onClickableChild((ViewGroup) child, x - child.getLeft(), y - child.getTop())) {
                return true;
            }
        }
        return false;
    }

    public interface onClickCallBack {
        void onClick();
    }
}
