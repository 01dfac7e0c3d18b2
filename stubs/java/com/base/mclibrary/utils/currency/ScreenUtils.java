// Stand-in for com.base.mclibrary's ScreenUtils: screen width in pixels.
package com.base.mclibrary.utils.currency;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
