/*
 * Robolectric tests that drive the private-folder screens for videos, audio, pictures and
 * documents as a user would. Each test opens a folder under the app's path, imports files from a
 * temporary media folder through FileSelectTwoActivity or the system picture picker, then exports,
 * opens and deletes them while checking files on disk, toasts and started intents. setUp builds
 * the media folder before each test, and the helpers chain together: a tap on an import button
 * queues a request, pick answers it through a live picker and hands the result back, and menu
 * opens a row's dialog and taps one item. Copies run off the main thread, so checks on them go
 * through waitFor. A last test checks unique file names and the size and time formatters on their
 * own.
 */
package com.ralrelix.player.activity.encryption;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.base.mclibrary.activity.BigImageActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrelix.player.R;
import com.ralrelix.player.activity.audio.AudioActivity;
import com.ralrelix.player.activity.video.VideoPlayerActivity;
import com.ralrelix.player.adapter.DgVideoEncryption2Adapter;
import com.ralrelix.player.adapter.FileSelectAdapter;
import com.ralrelix.player.bean.Video;
import com.ralrelix.player.utils.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import host.DeviceHost;

import static com.ralrelix.player.activity.encryption.PrivateHost.click;
import static com.ralrelix.player.activity.encryption.PrivateHost.idle;
import static com.ralrelix.player.activity.encryption.PrivateHost.imageUri;
import static com.ralrelix.player.activity.encryption.PrivateHost.row;
import static com.ralrelix.player.activity.encryption.PrivateHost.start;
import static com.ralrelix.player.activity.encryption.PrivateHost.tapDialog;
import static com.ralrelix.player.activity.encryption.PrivateHost.toast;
import static com.ralrelix.player.activity.encryption.PrivateHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivateFilesTest {

    /**
     * A fresh folder per test; its root becomes the media folder, so source files written for one
     * test do not reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The media folder set up before each test: seven 2 MiB files registered as the device's
     * media, which the pickers in these tests list from.
     */
    private File media;

    @Before
    public void setUp() throws Exception {
        media = PrivateHost.media(tmp.getRoot());
    }

    /**
     * Creates the folder first, then opens the screen on it through the title and path extras,
     * fully started, and returns the live activity.
     */
    private <T extends Activity> T folder(Class<T> screen, String title, File dir) {
        dir.mkdirs();
        return start(screen, new Intent().putExtra("title", title).putExtra("path", dir.getAbsolutePath()));
    }

    /**
     * Counts the items the list's adapter holds, whether or not their rows are laid out; the waits
     * below poll this while an import finishes.
     */
    private static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recy_data)).getAdapter().getItemCount();
    }

    /**
     * Runs FileSelectTwoActivity as the screen asked for it, picks the file named name and hands the
     * result back.
     */
    private Intent pick(Activity screen, int type, String name, int listed) throws Exception {
        // Each call pops the next request for a result, so a request already read by an earlier
        // pick is not seen again.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        while (request.intent.getComponent() == null) { // the system's permission prompt
            request = shadowOf(screen).getNextStartedActivityForResult();
        }
        assertEquals(FileSelectTwoActivity.class.getName(), request.intent.getComponent().getClassName());
        // The type extra tells the picker which kind to list: these tests pass 0 for videos, 1 for
        // audio and 2 for documents.
        assertEquals(type, request.intent.getIntExtra("type", -1));
        FileSelectTwoActivity select = start(FileSelectTwoActivity.class, request.intent);
        FileSelectAdapter adapter = (FileSelectAdapter) ((RecyclerView) select.findViewById(R.id.recy_data)).getAdapter();
        // The picker fills its list asynchronously; listed is how many files of that kind remain
        // in the media folder, e.g. 2 videos for the first import and 1 once v1.mp4 has been moved
        // out.
        waitFor(() -> adapter.getData().size() == listed);
        ((EditText) select.findViewById(R.id.et_keyword)).setText(name.substring(0, 2));
        click(select, R.id.tv_search);
        assertEquals(1, adapter.getData().size());
        // Ticks the row, then confirms with the title bar's right-hand button, which must finish
        // the picker with RESULT_OK.
        row(select, 0).findViewById(R.id.cl_view).performClick();
        click(select, R.id.tv_right);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        // The result carries the chosen files as a list of FileBean under "data"; its first entry
        // must point at the file in the media folder.
        List<?> data = (List<?>) result.getSerializableExtra("data");
        assertEquals(new File(media, name).getAbsolutePath(), ((com.base.mclibrary.bean.FileBean) data.get(0)).getPath());
        // Delivers the result to the screen that asked, as its onActivityResult would see it; the
        // intent is returned so a test can deliver it a second time.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
        return result;
    }

    /**
     * Opens the row's menu with its iv_del button, then taps the item with the given text in the
     * dialog that appears.
     */
    private void menu(Activity activity, int position, String item) {
        row(activity, position).findViewById(R.id.iv_del).performClick();
        tapDialog(item);
    }

    @Test
    public void videosImportListExportDeleteAndPlay() throws Exception {
        DeviceHost.grantStorage();
        // The folder is a subfolder of the app's ".视频" path.
        File dir = new File(FileUtils.getAppNamePath(app, ".视频"), "视频分类一");
        VideoEncryptionActivity activity = folder(VideoEncryptionActivity.class, "私密视频", dir);
        // An empty folder shows ll_content; the end of the test checks the same view again once
        // every file is deleted.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_content).getVisibility());

        // Importing v1.mp4 copies it into the folder; once its row shows, the dialog's "确定"
        // removes the source, as the missing file and the "删除成功" toast prove.
        click(activity, R.id.tv_import);
        pick(activity, 0, "v1.mp4", 2);
        waitFor(() -> count(activity) == 1);
        tapDialog("确定");
        assertFalse(new File(media, "v1.mp4").exists());
        assertEquals("删除成功", toast());
        // Dates v1.mp4 back to 1,000,000 ms, so v2.mp4, copied next, is newer and must come first
        // in the list, as checked below.
        assertTrue(new File(dir, "v1.mp4").setLastModified(1_000_000L));

        // The title bar's right-hand button starts an import too; only one video is left in the
        // media folder to list.
        click(activity, R.id.tv_right);
        Intent result = pick(activity, 0, "v2.mp4", 1);
        waitFor(() -> count(activity) == 2);
        // "取消" keeps v2.mp4 in the media folder, so the same pick can be delivered again.
        tapDialog("取消");
        assertEquals("v2.mp4", ((DgVideoEncryption2Adapter) ((RecyclerView) activity.findViewById(R.id.recy_data)).getAdapter()).getItem(0).getFileName());
        // Delivering the same result again finds v2.mp4 already in the folder, and the screen
        // answers with the "当前文件已存在，请选择其他文件进行导入" toast.
        shadowOf(activity).receiveResult(new Intent(activity, FileSelectTwoActivity.class), Activity.RESULT_OK, result);
        assertEquals("当前文件已存在，请选择其他文件进行导入", toast());

        // Exports go to DCIM/Camera; the second export of the same file lands as v2(1).mp4 because
        // v2.mp4 is already there, the naming rule tested in uniqueNamesAndFormatters.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        for (String exported : new String[]{"v2.mp4", "v2(1).mp4"}) {
            menu(activity, 0, "导出至相册（不删除加密文件）");
            // Waits for both the toast and the full 2 MiB on disk, since the copy runs off the
            // main thread; the toast is reset so the next round cannot match the old one.
            waitFor(() -> "导出成功".equals(toast()) && new File(camera, exported).length() == 2 * 1024 * 1024);
            ShadowToast.reset();
        }

        // The top row's play button starts VideoPlayerActivity with a Video whose path is the copy
        // inside the folder, not the source.
        row(activity, 0).findViewById(R.id.iv_player).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(dir, "v2.mp4").getAbsolutePath(), ((Video) play.getSerializableExtra("video")).getPath());

        // Deletes the older file at row 1 first, then the one left at row 0; each delete needs a
        // second confirmation.
        menu(activity, 1, "删除加密文件");
        tapDialog("确定");
        menu(activity, 0, "删除加密文件");
        tapDialog("确定");
        // With the folder empty on disk, the screen shows ll_content again and hides the list.
        assertEquals(0, dir.list().length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recy_data).getVisibility());
    }

    @Test
    public void leavingDuringAnImportShowsNothingAfterwards() throws Exception {
        DeviceHost.grantStorage();
        File dir = new File(FileUtils.getAppNamePath(app, ".视频"), "视频分类一");
        dir.mkdirs();
        // Built by hand so the test keeps the controller and can end the screen's lifecycle while
        // the copy is still running.
        ActivityController<VideoEncryptionActivity> controller = Robolectric.buildActivity(VideoEncryptionActivity.class,
                new Intent().putExtra("title", "私密视频").putExtra("path", dir.getAbsolutePath())).setup();
        click(controller.get(), R.id.tv_import);
        pick(controller.get(), 0, "v1.mp4", 2);
        // The screen is destroyed before the import's copy has finished.
        controller.pause().stop().destroy();
        // The copy still completes to the full 2 MiB after the screen is gone.
        waitFor(() -> new File(dir, "v1.mp4").length() == 2 * 1024 * 1024);
        // A short sleep and a looper run give any callback the copy posted a chance to run; no
        // dialog with "确定" may then appear for the destroyed screen.
        Thread.sleep(100);
        idle();
        assertFalse(DeviceHost.clickText(DeviceHost.latestDialogView(), "确定"));
    }

    @Test
    public void foldersWhoseFilesShareTimesListNewestFirst() throws Exception {
        DeviceHost.grantStorage();
        // A folder of its own, apart from the media folder, holding 32 empty files.
        File dir = tmp.newFolder("same");
        for (int i = 0; i < 32; i++) {
            assertTrue(new File(dir, "f" + i).createNewFile());
        }
        // Two times, 0 older and 1 newer, in the folder's listing order: a sort whose compare
        // breaks its contract on equal times throws on this order.
        String times = "01000010100001000101100010100111";
        // The times string follows this listFiles order, one digit per file.
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            // Digit 0 gives 1,000,000 ms and digit 1 gives 1,001,000 ms, so many files share each
            // time.
            files[i].setLastModified(1_000_000L + 1000L * (times.charAt(i) - '0'));
        }
        // The same folder is opened in the video, audio and picture screens in turn; each must
        // list all 32 and put a file with the newer time first.
        for (Class<? extends Activity> screen : Arrays.asList(VideoEncryptionActivity.class, AudioEncryptionActivity.class, PicEncryptionActivity.class)) {
            Activity activity = folder(screen, "私密", dir);
            assertEquals(32, count(activity));
            Object first = ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recy_data)).getAdapter()).getItem(0);
            // The video screen's adapter holds Video items, while the audio and picture screens'
            // adapters hold path strings.
            String path = first instanceof Video ? ((Video) first).getPath() : (String) first;
            assertEquals(1_001_000L, new File(path).lastModified());
        }
    }

    @Test
    public void audioImportExportAndOpen() throws Exception {
        DeviceHost.grantStorage();
        File dir = new File(FileUtils.getAppNamePath(app, ".音频"), "音频分类一");
        AudioEncryptionActivity activity = folder(AudioEncryptionActivity.class, "私密音频", dir);
        // Here the right-hand button starts the import; type 1 makes the picker list the two mp3
        // files.
        click(activity, R.id.tv_right);
        pick(activity, 1, "s2.mp3", 2);
        waitFor(() -> count(activity) == 1);
        // "取消" leaves the source in place, as the next line checks.
        tapDialog("取消");
        assertTrue(new File(media, "s2.mp3").exists());

        menu(activity, 0, "导出至系统录音（不删除加密文件）");
        // The export lands in Music/Audio, and the wait ends only when all 2 MiB are there.
        File music = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Audio/s2.mp3");
        waitFor(() -> "导出成功".equals(toast()) && music.length() == 2 * 1024 * 1024);

        // Tapping a row opens AudioActivity with the path of the copy in the folder.
        row(activity, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(dir, "s2.mp3").getAbsolutePath(), open.getStringExtra("path"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturesFromPickerExportDeleteAndShow() throws Exception {
        DeviceHost.grantStorage();
        // Overwrites the 2 MiB placeholder with a real 40 by 30 JPEG, encoded under native
        // graphics mode, so the viewer below can decode it and report its width.
        try (FileOutputStream out = new FileOutputStream(new File(media, "p1.jpg"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File dir = new File(FileUtils.getAppNamePath(app, ".图库"), "图库分类一");
        PicEncryptionActivity activity = folder(PicEncryptionActivity.class, "私密图库", dir);
        // Pictures are imported not through FileSelectTwoActivity but through the system's pick
        // action for any image type.
        click(activity, R.id.tv_import);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // Answers with the MediaStore content Uri of p1.jpg, as the system picker would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(imageUri(new File(media, "p1.jpg"))));
        waitFor(() -> count(activity) == 1);
        tapDialog("取消");
        String copy = new File(dir, "p1.jpg").getAbsolutePath();

        // Tapping the row opens BigImageActivity with a one-item list holding the copy's path.
        row(activity, 0).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(Arrays.asList(copy), show.getSerializableExtra("list"));
        BigImageActivity big = start(BigImageActivity.class, show);
        idle();
        // The viewer's content view holds a ViewPager whose first page is an ImageView; a width of
        // 40 shows the copy decoded as the picture written above.
        ViewPager pager = (ViewPager) ((ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(40, ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap().getWidth());

        menu(activity, 0, "导出至系统相册（不删除加密文件）");
        // Picture exports go to DCIM/Camera under the same name.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/p1.jpg");
        waitFor(() -> "导出成功".equals(toast()) && camera.exists());
        menu(activity, 0, "删除加密文件");
        tapDialog("确定");
        // Deleting after confirmation removes the copy from the folder.
        assertFalse(new File(copy).exists());
    }

    @Test
    public void documentsAskPermissionImportExportAndOpen() throws Exception {
        // No storage grant in this test, so importing first shows a dialog and then the system
        // permission request, answered as granted.
        File dir = new File(FileUtils.getAppNamePath(app, ".文档"), "文档分类一");
        DocEncryptionActivity activity = folder(DocEncryptionActivity.class, "私密文档", dir);
        click(activity, R.id.tv_import);
        tapDialog("确定");
        DeviceHost.answerPermissionRequest(activity, true);
        idle();

        // The picker asks for the permission itself when it is missing.
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission taken away again, a picker opened directly for documents shows its
        // permission panel; tv_file_request asks, and the grant hides the panel.
        FileSelectTwoActivity bare = start(FileSelectTwoActivity.class, new Intent().putExtra("type", 2));
        assertEquals(View.VISIBLE, bare.findViewById(R.id.ll_file_permission).getVisibility());
        click(bare, R.id.tv_file_request);
        DeviceHost.answerPermissionRequest(bare, true);
        idle();
        assertEquals(View.GONE, bare.findViewById(R.id.ll_file_permission).getVisibility());

        // Answers the request the screen queued after the grant; pick skips the permission
        // prompt's request on the way, and a single pdf is listed.
        pick(activity, 2, "d1.pdf", 1);
        waitFor(() -> count(activity) == 1);
        tapDialog("取消");

        // Document exports go to the public Documents folder.
        menu(activity, 0, "导出至系统文档（不删除加密文件）");
        File docs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "d1.pdf");
        waitFor(() -> "导出成功".equals(toast()) && docs.exists());

        // With checkActivities on, starting an activity that nothing resolves fails, and tapping
        // the row then shows the "未知错误" toast.
        shadowOf(app).checkActivities(true);
        row(activity, 0).performClick();
        assertEquals("未知错误", toast());
        // Builds the view intent FileUtils.openFile makes for the copy and registers a viewer
        // activity for it; the next tap then starts an ACTION_VIEW intent of type application/pdf.
        Intent view = FileUtils.openFile(app, new File(dir, "d1.pdf").getAbsolutePath());
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "PdfViewer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, viewer);
        row(activity, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
    }

    @Test
    public void uniqueNamesAndFormatters() throws Exception {
        // v1.mp4 already exists in the temporary root, written there by setUp, so the first free
        // name is v1(1).mp4; once that exists too, v1(2).mp4; new.mp4, a name not taken, comes
        // back unchanged.
        File wanted = new File(tmp.getRoot(), "v1.mp4");
        assertEquals("v1(1).mp4", FileUtils.generateUniqueFile(wanted).getName());
        assertTrue(new File(tmp.getRoot(), "v1(1).mp4").createNewFile());
        assertEquals("v1(2).mp4", FileUtils.generateUniqueFile(wanted).getName());
        assertEquals("new.mp4", FileUtils.generateUniqueFile(new File(tmp.getRoot(), "new.mp4")).getName());

        // Sizes step by 1024: 512 stays in bytes, 1536 / 1024 = 1.5 KB, 5 × 1024² = 5.0 MB, 3 ×
        // 1024³ = 3.0 GB, each with one decimal above bytes.
        assertEquals(Arrays.asList("512 B", "1.5 KB", "5.0 MB", "3.0 GB"), new ArrayList<>(Arrays.asList(
                FileSelectAdapter.formatFileSize(512), FileSelectAdapter.formatFileSize(1536),
                FileSelectAdapter.formatFileSize(5L * 1024 * 1024), FileSelectAdapter.formatFileSize(3L * 1024 * 1024 * 1024))));
        // The default zone is pinned to UTC for the date checks and restored in finally, so later
        // tests see their own zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // The time stamp is given in seconds; a null pattern gives the full yyyy-MM-dd
            // HH:mm:ss form, a given pattern is used as is, and the text "null" gives an empty
            // string.
            assertEquals("2021-01-01 00:00:00", DgVideoEncryption2Adapter.timeStamp2Date("1609459200", null));
            assertEquals("2021/01/01", DgVideoEncryption2Adapter.timeStamp2Date("1609459200", "yyyy/MM/dd"));
            assertEquals("", DgVideoEncryption2Adapter.timeStamp2Date("null", null));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
