package com.ralrelix.player.utils.floatUtil;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class Util {

    /**
     * Whether the app may draw over other apps (granted at install below API 23).
     */
    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
