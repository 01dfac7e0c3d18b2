// Stand-in for com.base.mclibrary's ShapeTextView: a TextView on a rounded GradientDrawable background.
package com.base.mclibrary.views.shape;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShapeTextView extends TextView {

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ShapeBackground.init(this);
    }

    public void setSolidColor(String color) {
        ShapeBackground.of(this).setColor(Color.parseColor(color));
    }
}
