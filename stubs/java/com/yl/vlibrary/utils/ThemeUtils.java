// Stand-in for the maker's ThemeUtils: tints an icon with a colour, or removes the tint.
package com.yl.vlibrary.utils;

import android.widget.ImageView;

public class ThemeUtils {

    public static void RenderIcon(ImageView imageView, int color) {
        imageView.setColorFilter(color);
    }

    public static void clearFilter(ImageView imageView) {
        imageView.clearColorFilter();
    }
}
