/*
 * Saves a screenshot bitmap as a full-quality JPEG in the shared Pictures folder, then asks the
 * media scanner to index it.
 */
package com.ralrelix.player.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CommonUtil {

    /**
     * Writes the picture as a JPEG into the public Pictures folder and tells the media scanner.
     */
    public static void saveBitmap(Context context, Bitmap bitmap) throws FileNotFoundException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream below
        // throws FileNotFoundException to the caller.
        dir.mkdirs();
        File file = new File(dir, "shot_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The scan broadcast lets gallery apps list the new file without waiting for a full media
        // rescan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
