// Stand-in for XXPermissions' permission check: granted when every named permission is granted to the app.
package com.hjq.permissions;

import android.content.Context;

import androidx.core.content.ContextCompat;

import android.content.pm.PackageManager;

public final class XXPermissions {

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
