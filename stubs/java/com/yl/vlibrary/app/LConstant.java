// Stand-in for the maker's LConstant: the permission names the app asks for.
package com.yl.vlibrary.app;

import android.Manifest;

/**
 * getStorePermission returns the same write permission as getStoreWritePermission.
 */
public class LConstant {

    public static String getStoreWritePermission() {
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public static String getStoreReadPermission() {
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static String getStorePermission() {
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public static String getAllFilePermission() {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE;
    }

    public static String getFileManagerPermission() {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE;
    }
}
