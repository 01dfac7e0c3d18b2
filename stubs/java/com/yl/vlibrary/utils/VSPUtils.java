// Stand-in for the maker's VSPUtils: values in the library's SharedPreferences file.
package com.yl.vlibrary.utils;

import android.content.Context;

public class VSPUtils {

    public static void saveBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("vlibrary_sp", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
