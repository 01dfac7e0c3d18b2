// Stand-in for the maker's view.ScreenUtils: a size designed for a 750-px-wide screen, in pixels of this screen.
package com.yl.vlibrary.view;

import android.content.Context;

public class ScreenUtils {

    public static int getPxWithPcScale(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().widthPixels / 750f);
    }
}
