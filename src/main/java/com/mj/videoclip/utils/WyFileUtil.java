package com.mj.videoclip.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.base.mclibrary.utils.currency.SPUtils;
import com.mj.videoclip.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WyFileUtil {

    /**
     * Deletes the file, or the folder's contents and, when deleteThisPath is set, the folder itself;
     * throws when something stays.
     */
    public static void deleteFolderFile(Context context, String filePath, boolean deleteThisPath) throws IOException {
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFolderFile(context, child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            if (!file.delete()) {
                throw new IOException("cannot delete " + file);
            }
            sendBroadcastFile(context, file);
        }
    }

    /**
     * Moves (deleteSrc) or copies the file into destDir under its own name; an existing file there is
     * replaced only when cover is set.
     */
    public static void moveData(Context context, File srcFile, File destDir, boolean cover, boolean deleteSrc) throws IOException {
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File destFile = new File(destDir, srcFile.getName());
        if (destFile.exists() && !cover) {
            throw new IOException(destFile + " exists");
        }
        if (!(deleteSrc && srcFile.renameTo(destFile))) {
            InputStream in = new FileInputStream(srcFile);
            try {
                OutputStream out = new FileOutputStream(destFile);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            if (deleteSrc && !srcFile.delete()) {
                throw new IOException("cannot delete " + srcFile);
            }
        }
        if (deleteSrc) {
            sendBroadcastFile(context, srcFile);
        }
    }

    /**
     * The app's folder on shared storage with the given sub-folder, created when missing.
     */
    public static String getAppNamePath(Context context, String dirName) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name) + "/" + dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Renames the file within its folder; returns the renamed file, or the file itself when the
     * rename failed.
     */
    public static File rename(File file, String newName) {
        File newFile = new File(file.getParentFile(), newName);
        return file.renameTo(newFile) ? newFile : file;
    }

    /**
     * Asks the media scanner to read the file again (added, changed or gone).
     */
    public static void sendBroadcastFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * The password of the app's software lock; empty when none is set.
     */
    public static String getFilePwd(Context context) {
        return SPUtils.getString(context, "lock_password", "");
    }
}
