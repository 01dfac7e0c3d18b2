// Stand-in for com.base.mclibrary's ShapeLinearLayout: a LinearLayout on a rounded GradientDrawable background.
package com.base.mclibrary.views.shape;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ShapeLinearLayout extends LinearLayout {

    public ShapeLinearLayout(Context context) {
        this(context, null);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ShapeBackground.init(this);
    }

    public void setStrokeColor(String color) {
        ShapeBackground.of(this).setStroke(ShapeBackground.strokeWidth(this), Color.parseColor(color));
    }

    public void setSolidColor(int color) {
        ShapeBackground.of(this).setColor(color);
    }
}
