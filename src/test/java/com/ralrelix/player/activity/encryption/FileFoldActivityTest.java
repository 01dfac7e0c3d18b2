/*
 * Exercises FileFoldActivity, which lists private folders for four file kinds selected by the type
 * extra, through the PrivateHost helpers. Without a saved lock_password the screen sends the user
 * to the software lock page; with one, import creates two default folders under a hidden app
 * folder and shows them with an add tile. Folder covers live in CoverCacheUtils, a static map
 * backed by preferences, so setUp clears the map and some tests null it to force a reread. Each
 * folder's long-press menu covers picking and clearing a cover, renaming and deleting.
 */
package com.ralrelix.player.activity.encryption;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.base.mclibrary.utils.currency.SPUtils;
import com.ralrelix.player.R;
import com.ralrelix.player.adapter.DGFoldAdapter;
import com.ralrelix.player.utils.CoverCacheUtils;
import com.ralrelix.player.utils.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import host.DeviceHost;

import static com.ralrelix.player.activity.encryption.PrivateHost.click;
import static com.ralrelix.player.activity.encryption.PrivateHost.imageUri;
import static com.ralrelix.player.activity.encryption.PrivateHost.inputDialog;
import static com.ralrelix.player.activity.encryption.PrivateHost.row;
import static com.ralrelix.player.activity.encryption.PrivateHost.start;
import static com.ralrelix.player.activity.encryption.PrivateHost.tapDialog;
import static com.ralrelix.player.activity.encryption.PrivateHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileFoldActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        DeviceHost.grantStorage();
        // maps is static and survives between tests, so it is cleared to make getValue load
        // afresh.
        CoverCacheUtils.maps = null;
    }

    private FileFoldActivity fold(int type) {
        // The activity is started by an action string (the package name plus .dg.filefold) rather
        // than by class; the first test checks that this action resolves to FileFoldActivity.
        return start(FileFoldActivity.class, new Intent(app.getPackageName() + ".dg.filefold").putExtra("type", type));
    }

    private static int position(Activity activity, String path) {
        // The adapter's data are folder paths: indexOf gives -1 for a path that is not listed and
        // finds the add tile when passed null.
        DGFoldAdapter adapter = (DGFoldAdapter) ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recy_data)).getAdapter();
        return adapter.getData().indexOf(path);
    }

    @Test
    public void eachTypeMakesDefaultFoldersAndOpensItsScreen() {
        SPUtils.saveString(app, "lock_password", "1234");
        // Types 0 to 3 index names and screens in parallel; the name supplies the title suffix,
        // the hidden folder name (a dot plus the name) and the default folder names.
        String[] names = {"视频", "音频", "图库", "文档"};
        Class<?>[] screens = {VideoEncryptionActivity.class, AudioEncryptionActivity.class, PicEncryptionActivity.class, DocEncryptionActivity.class};
        assertEquals(FileFoldActivity.class.getName(), app.getPackageManager()
                .resolveActivity(new Intent(app.getPackageName() + ".dg.filefold"), 0).activityInfo.name);
        for (int type = 0; type < 4; type++) {
            FileFoldActivity activity = fold(type);
            assertEquals("私密" + names[type], ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_content).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.recy_data).getVisibility());

            // Before import the screen shows ll_content with the list hidden; import swaps the
            // two.
            click(activity, R.id.tv_import);
            File dir = new File(FileUtils.getAppNamePath(app, "." + names[type]));
            File first = new File(dir, names[type] + "分类一");
            assertTrue(first.isDirectory() && new File(dir, names[type] + "分类二").isDirectory());
            assertEquals(View.GONE, activity.findViewById(R.id.ll_content).getVisibility());
            // Three items: the two default folders plus the add tile.
            assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recy_data)).getAdapter().getItemCount());

            // Tapping a folder opens the screen for its type, passing the title and the folder
            // path.
            row(activity, position(activity, first.getAbsolutePath())).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[type].getName(), next.getComponent().getClassName());
            assertEquals("私密" + names[type], next.getStringExtra("title"));
            assertEquals(first.getAbsolutePath(), next.getStringExtra("path"));
        }
    }

    @Test
    public void withoutLockOffersSoftwareLockAndClosingLeaves() {
        // No lock_password is saved in this test.
        FileFoldActivity activity = fold(0);
        click(activity, R.id.tv_right);
        assertEquals(app.getPackageName() + ".main.software", shadowOf(activity).getNextStartedActivity().getAction());

        // Import without a lock asks first: confirming goes to the software lock page, and
        // cancelling finishes the screen.
        click(activity, R.id.tv_import);
        tapDialog("确定");
        assertEquals(app.getPackageName() + ".main.software", shadowOf(activity).getNextStartedActivity().getAction());
        click(activity, R.id.tv_import);
        tapDialog("取消");
        assertTrue(activity.isFinishing());
        // The hidden video folder is empty, so no folder was made.
        assertEquals(0, new File(FileUtils.getAppNamePath(app, ".视频")).list().length);
    }

    @Test
    public void addCoverRenameAndDeleteFolders() throws Exception {
        File picture = new File(PrivateHost.media(tmp.getRoot()), "p1.jpg");
        SPUtils.saveString(app, "lock_password", "1234");
        FileFoldActivity activity = fold(2);
        File dir = new File(FileUtils.getAppNamePath(app, ".图库"));

        // The add tile asks a name; a name already there is refused.
        click(activity, R.id.tv_import);
        // Row 2 is the add tile after the two default folders; once the new folder exists, the
        // tile moves to row 3.
        row(activity, 2).performClick();
        inputDialog("旅行");
        File trip = new File(dir, "旅行");
        assertTrue(trip.isDirectory());
        row(activity, 3).performClick();
        inputDialog("旅行");
        assertEquals("该文件夹已存在，请换个名称", toast());

        // A picked picture becomes the cover, follows a rename and can be cleared.
        row(activity, position(activity, trip.getAbsolutePath())).performLongClick();
        tapDialog("封面图");
        tapDialog("修改封面");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked image comes back through receiveResult as a content Uri, and the cover map
        // then holds its file path for the folder.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(imageUri(picture)));
        assertEquals(picture.getAbsolutePath(), CoverCacheUtils.getValue(trip.getAbsolutePath()));

        row(activity, position(activity, trip.getAbsolutePath())).performLongClick();
        tapDialog("重命名");
        // The rename also moves the cover entry from the old path key to the new one.
        inputDialog("海边");
        File sea = new File(dir, "海边");
        assertTrue(sea.isDirectory() && !trip.exists());
        assertEquals("重命名成功", toast());
        CoverCacheUtils.maps = null; // read back from the preferences, as after a restart
        assertEquals(picture.getAbsolutePath(), CoverCacheUtils.getValue(sea.getAbsolutePath()));
        assertNull(CoverCacheUtils.getValue(trip.getAbsolutePath()));

        row(activity, position(activity, sea.getAbsolutePath())).performLongClick();
        tapDialog("封面图");
        tapDialog("清除封面");
        assertNull(CoverCacheUtils.getValue(sea.getAbsolutePath()));

        // A folder with files asks first; an empty one goes at once.
        assertTrue(new File(sea, "x.jpg").createNewFile());
        row(activity, position(activity, sea.getAbsolutePath())).performLongClick();
        tapDialog("删除");
        // Choosing delete on a non-empty folder only opens a confirm dialog; the folder is removed
        // after confirming.
        assertTrue(sea.exists());
        tapDialog("确定");
        assertFalse(sea.exists());
        assertEquals("删除成功", toast());

        // An empty folder's cover goes with it: a new folder of that name has none.
        File other = new File(dir, "图库分类一");
        CoverCacheUtils.putData(other.getAbsolutePath(), picture.getAbsolutePath());
        row(activity, position(activity, other.getAbsolutePath())).performLongClick();
        tapDialog("删除");
        assertFalse(other.exists());
        // After this delete one folder remains, so the add tile (the null entry) sits at position
        // 1.
        assertEquals(1, position(activity, null));
        row(activity, 1).performClick();
        inputDialog("图库分类一");
        assertTrue(other.isDirectory());
        assertNull(CoverCacheUtils.getValue(other.getAbsolutePath()));
    }

    @Test
    public void aLongPressGivesAFolderItsMenuWithoutOpeningItAndTheAddTileNone() {
        SPUtils.saveString(app, "lock_password", "1234");
        FileFoldActivity activity = fold(1);
        click(activity, R.id.tv_import);
        // Row 2 is the add tile; a long press on it opens no dialog.
        row(activity, 2).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());

        View folder = row(activity, 0);
        long t = SystemClock.uptimeMillis();
        // A real touch sequence: a down event, then more than the long-press timeout of looper
        // time, then an up event at the same point.
        folder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        folder.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The long press shows the menu, and the later up event does not also open the folder.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void coverCacheChangeKeyAndRemove() {
        CoverCacheUtils.putData("/a", "/a.jpg");
        // changeKey on an absent key creates nothing under the new key.
        CoverCacheUtils.changeKey("/missing", "/b");
        assertNull(CoverCacheUtils.getValue("/b"));
        CoverCacheUtils.changeKey("/a", "/b");
        // Clearing the map before reading proves that changeKey and removeKye write to
        // preferences, not only to memory.
        CoverCacheUtils.maps = null;
        assertEquals("/a.jpg", CoverCacheUtils.getValue("/b"));
        assertNull(CoverCacheUtils.getValue("/a"));
        CoverCacheUtils.removeKye("/b");
        CoverCacheUtils.maps = null;
        assertNull(CoverCacheUtils.getValue("/b"));
    }
}
