// The host's part of the device under Robolectric, for tests and the launcher: the MediaStore over a folder,
// the media shadows' knowledge of each media file, storage permissions, answering a permission prompt, and
// tapping a text or finding the latest dialog the way a user would see it.
package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import host.media.FolderMediaProvider;

import static org.robolectric.Shadows.shadowOf;

public final class DeviceHost {

    private DeviceHost() {
    }

    /**
     * Serves the files of folder as the device's MediaStore and makes every video and audio file in it play
     * for durationMs in Robolectric's MediaPlayer and MediaMetadataRetriever.
     */
    public static void installMedia(File folder, long durationMs) {
        // Each test has a new external storage folder, but FileProvider keeps the roots it read in a
        // static cache: drop them so that shared files resolve in this test's storage.
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FolderMediaProvider.setFolder(folder);
        Robolectric.setupContentProvider(FolderMediaProvider.class, MediaStore.AUTHORITY);
        for (Uri uri : new Uri[]{MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI}) {
            Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
            }
            cursor.close();
        }
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * Answers the permission prompt that activity showed last: grants its permissions when grant is true, then
     * delivers the result. Returns false when the activity asked for nothing.
     */
    public static boolean answerPermissionRequest(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return false;
        }
        Application application = RuntimeEnvironment.getApplication();
        if (grant) {
            shadowOf(application).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = application.checkSelfPermission(request.requestedPermissions[i]) == PackageManager.PERMISSION_GRANTED
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /**
     * Taps the first shown TextView under root whose text equals text: the tap goes to the view itself when
     * it is clickable, else to its nearest clickable parent. Returns false when there is no such text.
     */
    public static boolean clickText(View root, String text) {
        TextView found = findText(root, text);
        if (found == null) {
            return false;
        }
        View target = found;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.isClickable() ? target : found).performClick();
        return true;
    }

    private static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The root view of the latest shown Dialog, or null when none was shown.
     */
    public static View latestDialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }
}
