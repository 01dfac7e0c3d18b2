/*
 * Draws a square 3×3 dot grid and turns one touch gesture into a pattern string. onTouchEvent
 * records the finger position and calls hit, which appends to selected each dot whose circle
 * contains that point. onDraw reads selected and the last touch point to draw the linking lines, a
 * trailing line to the finger and the highlighted dots. On ACTION_UP the linked dots become digits
 * (index + 1), selected is cleared, and a non-empty string goes to the listener. The geometry in
 * centerX, centerY and radius is recomputed from the view's current size on every call.
 */
package com.mj.videoclip.encrypt.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mj.videoclip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A square 3×3 grid of dots. A finger drawn across it links the dots it touches; on lifting, the
 * listener gets the linked dots as digits 1-9 in the order they were linked.
 */
public class GestureLockView extends View {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot indices 0-8 in row-major order, kept in the order they were linked; hit checks contains
     * first, so no index appears twice.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * The last touch point is the free end of the line that trails from the last linked dot.
     */
    private float touchX;
    private float touchY;
    private OnPatternListener listener;

    public interface OnPatternListener {
        void onComplete(String pattern);
    }

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(getResources().getColor(R.color.ylThemeColor));
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows width and heightMeasureSpec is ignored, which keeps the grid square.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    private float centerX(int index) {
        // index % 3 is the column; for example, width 300 and index 5 give column 2, so the centre
        // is 100 × 2.5 = 250.
        return getWidth() / 3f * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        // index / 3 is the row; index 5 is row 1, so the centre is height / 3 × 1.5.
        return getHeight() / 3f * (index / 3 + 0.5f);
    }

    private float radius() {
        // Hit radius: width 300 gives 25 px. Dots are drawn at half that (12.5 px), so the touch
        // area is wider than the drawn dot.
        return getWidth() / 12f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One line for each consecutive pair of linked dots.
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
        }
        if (!selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            dotPaint.setColor(getResources().getColor(selected.contains(i) ? R.color.ylThemeColor : R.color.dg_gesture_dot));
            canvas.drawCircle(centerX(i), centerY(i), radius() / 2, dotPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts an empty pattern.
                selected.clear();
                hit();
                break;
            case MotionEvent.ACTION_MOVE:
                hit();
                break;
            case MotionEvent.ACTION_UP:
                hit();
                StringBuilder pattern = new StringBuilder();
                for (int index : selected) {
                    // Indices are shifted to 1-9 so each dot is one character; for example,
                    // selected [0, 4, 8] gives "159".
                    pattern.append(index + 1);
                }
                // Cleared before the callback so the grid is empty again whatever the listener
                // does.
                selected.clear();
                // A touch that reached no dot produces no callback.
                if (pattern.length() > 0 && listener != null) {
                    listener.onComplete(pattern.toString());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                selected.clear();
                break;
        }
        invalidate();
        // Returning true, including for ACTION_DOWN, keeps the MOVE and UP events coming to this
        // view.
        return true;
    }

    private void hit() {
        for (int i = 0; i < 9; i++) {
            float dx = touchX - centerX(i);
            float dy = touchY - centerY(i);
            // Compares squared distances, so no square root is needed. Only dots whose circle
            // contains the current point are linked; dots the line passes between are not filled
            // in.
            if (!selected.contains(i) && dx * dx + dy * dy <= radius() * radius()) {
                selected.add(i);
            }
        }
    }
}
