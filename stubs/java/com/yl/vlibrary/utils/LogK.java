// Stand-in for the maker's LogK: error-level log lines.
package com.yl.vlibrary.utils;

import android.util.Log;

public class LogK {

    public static void e(String msg) {
        Log.e("LogK", msg);
    }
}
