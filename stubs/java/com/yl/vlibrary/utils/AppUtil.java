// Stand-in for the maker's AppUtil: the app's package name.
package com.yl.vlibrary.utils;

import android.content.Context;

public class AppUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
