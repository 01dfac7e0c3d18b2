// Part of the stand-ins for com.base.mclibrary's Shape views: the rounded GradientDrawable background
// they share. A colour given by android:background becomes the solid colour; a drawable given there
// is kept as it is.
package com.base.mclibrary.views.shape;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

final class ShapeBackground {

    static void init(View view) {
        Drawable background = view.getBackground();
        if (background != null && !(background instanceof ColorDrawable)) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(5 * view.getResources().getDisplayMetrics().density);
        drawable.setColor(background == null ? Color.TRANSPARENT : ((ColorDrawable) background).getColor());
        view.setBackground(drawable);
    }

    static GradientDrawable of(View view) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            return (GradientDrawable) background.mutate();
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(5 * view.getResources().getDisplayMetrics().density);
        view.setBackground(drawable);
        return drawable;
    }

    static int strokeWidth(View view) {
        return Math.max(1, (int) (view.getResources().getDisplayMetrics().density));
    }
}
