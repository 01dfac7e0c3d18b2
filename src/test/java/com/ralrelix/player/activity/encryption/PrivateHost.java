/*
 * Static helpers the private-folder tests use to act as a user and to wait for background copies.
 * media writes the source files and registers them, and start opens a screen through its full
 * lifecycle. click, row and tapDialog tap views and dialog buttons, idling the main looper around
 * each tap so posted work runs. waitFor polls a condition while idling, and toast and imageUri
 * read back the last toast shown or the Uri the system picker would return.
 */
package com.ralrelix.player.activity.encryption;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.function.BooleanSupplier;

import host.DeviceHost;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the private-folder tests do as a user: a media folder, taps on rows and dialogs, waiting for
 * the copy threads.
 */
final class PrivateHost {

    private PrivateHost() {
    }

    /**
     * Two videos, two mp3 files, two pictures and a pdf, served as the device's MediaStore.
     */
    static File media(File dir) throws Exception {
        for (String name : new String[]{"v1.mp4", "v2.mp4", "s1.mp3", "s2.mp3", "p1.jpg", "p2.jpg", "d1.pdf"}) {
            try (RandomAccessFile file = new RandomAccessFile(new File(dir, name), "rw")) {
                // Sets the length without writing data; tests compare copies against this 2 MiB to
                // know a copy is complete.
                file.setLength(2 * 1024 * 1024);
            }
        }
        DeviceHost.installMedia(dir, 90_000L);
        return dir;
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start and resume, so the returned activity is visible and its views
        // are laid out.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void idle() {
        // Runs every task queued on the main looper, which is where background work posts its
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and a looper run, about 5 s, so copy threads can
        // progress and their callbacks reach the UI; fails if done is still false.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static View row(Activity activity, int position) {
        // Idling first lets pending list updates bind before the holder is looked up; a row not
        // laid out fails with its position in the message.
        idle();
        RecyclerView recyclerView = activity.findViewById(com.ralrelix.player.R.id.recy_data);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void tapDialog(String text) {
        // Idles before so the dialog is showing and after so the button's handler has run; the
        // assertion message is the text that was not found.
        idle();
        assertTrue(text, DeviceHost.clickText(DeviceHost.latestDialogView(), text));
        idle();
    }

    static void inputDialog(String input) {
        ((EditText) find(DeviceHost.latestDialogView(), EditText.class)).setText(input);
        tapDialog("确定");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The content Uri the system picture picker hands back for file.
     */
    static Uri imageUri(File file) {
        Uri table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(table,
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            // The file must be registered in the images table; its _ID, found by matching the DATA
            // column to the absolute path, is appended to the table Uri.
            assertTrue(cursor.moveToFirst());
            return ContentUris.withAppendedId(table, cursor.getLong(0));
        }
    }

    private static View find(View view, Class<?> type) {
        // Depth-first in child order; returns the first view of the given type, the view itself
        // included, or null when none matches.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
