/*
 * Drives the waterfall video screen under Robolectric against a temporary media folder of three 2
 * MiB files whose modification times put b first, then c, then a. Each test installs the folder
 * through DeviceHost and usually grants storage before opening WaterFallActivity through open. It
 * then works cards and title entries through pick, which clicks an anchor, idles the main looper
 * and clicks a label in the latest popup, and through confirm, which clicks the latest dialog's
 * confirm button. The media scan, cover loading and file copies finish outside the looper's queue,
 * so every check that depends on them goes through waitFor. The lock tests draw on
 * GestureEditActivity with synthetic touches, and the lock_password preference they store decides
 * which dialogs the encrypt entry shows.
 */
package com.ralrelix.player.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.base.mclibrary.utils.currency.ScreenUtils;
import com.base.mclibrary.utils.currency.SPUtils;
import com.mj.videoclip.encrypt.activity.GestureEditActivity;
import com.ralrelix.player.R;
import com.ralrelix.player.bean.Video;
import com.ralrelix.player.storage.db.DBManager;
import com.ralrelix.player.utils.DBUtil;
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
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import host.DeviceHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waterfall, its card and title menus, my collection and the software lock, through the real screens
 * with a media folder of three videos (b newest, then c, then a).
 */
@RunWith(RobolectricTestRunner.class)
public class WaterFallTest {
    /**
     * A fresh directory per test, so files that one test moves or deletes never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Filled by setUp before every test and handed to DeviceHost.installMedia as the device's
     * media.
     */
    File media;

    @Before
    public void setUp() throws Exception {
        media = tmp.newFolder("media");
        // Modification times of 1000, 3000 and 2000 seconds make b the newest and a the oldest,
        // which gives the expected card order b, c, a.
        video("a.mp4", 1000);
        video("b.mp4", 3000);
        video("c.mp4", 2000);
    }

    /**
     * Creates a sparse file of 2 << 20 = 2,097,152 bytes and sets its modification time;
     * setLastModified takes milliseconds, hence the factor of 1000. The same helper makes
     * cover.jpg, which only has to exist.
     */
    private File video(String name, long modifiedSeconds) throws Exception {
        File file = new File(media, name);
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(2 << 20);
        }
        file.setLastModified(modifiedSeconds * 1000);
        return file;
    }

    @Test
    public void scansTheDeviceIntoTwoColumnsNewestFirstAndTapPlays() {
        DeviceHost.installMedia(media, 5000);
        DeviceHost.grantStorage();
        // open(3) returns only once the adapter holds three items, so the scan and the first
        // layout have run.
        WaterFallActivity a = open(3);
        assertEquals(View.GONE, a.findViewById(R.id.ll_permission).getVisibility());
        assertEquals(Arrays.asList("b.mp4", "c.mp4", "a.mp4"), names(a));
        assertEquals(3, DBManager.get().getVideoDao().count());
        assertEquals(2, ((StaggeredGridLayoutManager) recy(a).getLayoutManager()).getSpanCount());
        // Each of the two spans is half the screen width; the cover's width is set only after
        // binding, so it is polled.
        int half = ScreenUtils.getScreenWidth(a) / 2;
        waitFor(() -> card(a, 0).findViewById(R.id.iv_cover).getLayoutParams().width == half);

        // In newest-first order position 1 is c.mp4, so the started intent's serializable "video"
        // extra must carry c's path.
        card(a, 1).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(media, "c.mp4").getPath(), ((Video) play.getSerializableExtra("video")).getPath());
        // A second visit rescans without storing a video twice.
        open(3);
        assertEquals(3, DBManager.get().getVideoDao().count());
    }

    @Test
    public void withoutPermissionThePanelButtonAsksThenScans() {
        DeviceHost.installMedia(media, 5000);
        // Storage is not granted here, so the list stays empty and open(0) is satisfied on its
        // first check while the permission panel is visible.
        WaterFallActivity a = open(0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_permission).getVisibility());
        // The panel's button leads to a confirm dialog and then the permission request; the list
        // fills to three only after the grant.
        a.findViewById(R.id.tv_permission).performClick();
        confirm();
        assertTrue(DeviceHost.answerPermissionRequest(a, true));
        waitFor(() -> names(a).size() == 3);
        assertEquals(View.GONE, a.findViewById(R.id.ll_permission).getVisibility());
    }

    @Test
    public void loadListKeepsALoneType2RowAndPrunesType2AndMissingFilesOtherwise() throws Exception {
        // An empty folder is installed, so the scan adds nothing and only rows inserted straight
        // into the database can appear.
        DeviceHost.installMedia(tmp.newFolder("empty"), 5000);
        DeviceHost.grantStorage();
        // A type 2 row whose path does not exist but whose cover file does; as the only row it is
        // kept and shown under its file name.
        Video cover = new Video();
        cover.setPath("/gone/private.mp4");
        cover.setFileName("private.mp4");
        cover.setType(2);
        cover.setCoverPath(video("cover.jpg", 1000).getPath());
        DBManager.get().getVideoDao().insert(cover);
        assertEquals(Arrays.asList("private.mp4"), names(open(1)));

        // A row for a file that does not exist; with two rows present, both the type 2 row and
        // this one are expected to be pruned.
        Video missing = new Video();
        missing.setPath(new File(media, "missing.mp4").getPath());
        DBManager.get().getVideoDao().insert(missing);
        open(0);
        // open(0) can return before the load finishes, because an empty list already satisfies it,
        // so the pruning is awaited on the DAO count.
        waitFor(() -> DBManager.get().getVideoDao().count() == 0);
    }

    @Test
    public void cardMenuCollectsAndDeletesAndTitleMenuOpensCollectionAndPrivateVideos() throws Exception {
        DeviceHost.installMedia(media, 5000);
        DeviceHost.grantStorage();
        WaterFallActivity a = open(3);
        // Collects a.mp4 at position 2; mark reads the resource the collect tag's drawable was
        // created from.
        cardMenu(a, 2, "收藏");
        confirm();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> mark(a, 2) == R.drawable.icon_collection);
        // The 5 ms pause gives b a later collect time than a, and the collection screen lists b
        // before a, so later collects come first.
        Thread.sleep(5);
        cardMenu(a, 0, "收藏");
        confirm();

        titleMenu(a, "我的收藏");
        Intent intent = shadowOf(a).getNextStartedActivity();
        // resolveActivity reports which activity would handle the intent, which must be
        // VideoCollectActivity.
        assertEquals(VideoCollectActivity.class.getName(),
                a.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // Builds the collection screen from the very intent the title menu started.
        VideoCollectActivity c = Robolectric.buildActivity(VideoCollectActivity.class, intent).setup().get();
        waitFor(() -> names(c).size() == 2);
        assertEquals(Arrays.asList("b.mp4", "a.mp4"), names(c));
        // Position 1 on the collection screen is a.mp4, the earlier collect.
        card(c, 1).performClick();
        Intent play = shadowOf(c).getNextStartedActivity();
        assertEquals(new File(media, "a.mp4").getPath(), ((Video) play.getSerializableExtra("video")).getPath());

        // Uncollecting b at position 0 leaves a as the only collected video.
        cardMenu(a, 0, "取消收藏");
        confirm();
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> mark(a, 0) == R.drawable.icon_un_collection);
        assertEquals(1, DBUtil.videoCollectList().size());

        titleMenu(a, "私密视频");
        intent = shadowOf(a).getNextStartedActivity();
        // The private-videos entry starts an implicit intent by action with a "type" extra of 0,
        // and the -1 default shows the extra was set.
        assertEquals("com.ralrelix.player.dg.filefold", intent.getAction());
        assertEquals(0, intent.getIntExtra("type", -1));

        // Deleting c at position 1 removes the file and its row, leaving two rows and the cards b
        // then a.
        cardMenu(a, 1, "删除");
        confirm();
        assertFalse(new File(media, "c.mp4").exists());
        assertEquals(2, DBManager.get().getVideoDao().count());
        waitFor(() -> names(a).equals(Arrays.asList("b.mp4", "a.mp4")));
    }

    @Test
    public void encryptWithoutLockOffersTheSoftwareLockAndClosingThePromptClosesTheScreen() {
        DeviceHost.installMedia(media, 5000);
        DeviceHost.grantStorage();
        WaterFallActivity a = open(3);
        // With no lock_password stored, the encrypt confirm leads to a second dialog whose confirm
        // opens the gesture editor and whose cancel finishes this screen.
        cardMenu(a, 0, "加密");
        confirm();
        assertTrue(DeviceHost.clickText(DeviceHost.latestDialogView(), "确定"));
        Intent lock = shadowOf(a).getNextStartedActivity();
        assertEquals(GestureEditActivity.class.getName(),
                a.getPackageManager().resolveActivity(lock, 0).activityInfo.name);
        assertFalse(a.isFinishing());

        cardMenu(a, 0, "加密");
        confirm();
        assertTrue(DeviceHost.clickText(DeviceHost.latestDialogView(), "取消"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void softwareLockThenEncryptCopiesIntoFirstPrivateFolderRefusesClashAndOffersDelete() throws Exception {
        // With the "video_encryption" type, drawing 1-2-3-6 twice stores "1236" as lock_password
        // and finishes the editor.
        GestureEditActivity lock = Robolectric.buildActivity(GestureEditActivity.class,
                new Intent().putExtra("type", "video_encryption")).setup().get();
        draw(lock, 1, 2, 3, 6);
        draw(lock, 1, 2, 3, 6);
        assertTrue(lock.isFinishing());
        assertEquals("1236", SPUtils.getString(lock, "lock_password", ""));

        DeviceHost.installMedia(media, 5000);
        DeviceHost.grantStorage();
        WaterFallActivity a = open(3);
        cardMenu(a, 0, "加密");
        confirm();
        // After the copy a dialog offers to delete the original, so the condition both waits for
        // that dialog and clicks its confirm button.
        waitFor(() -> DeviceHost.latestDialogView() != null
                && DeviceHost.clickText(DeviceHost.latestDialogView(), "确定"));
        // The app's private video directory holds two category folders; the test treats the first
        // entry that listFiles returns as the copy's target.
        File dir = new File(FileUtils.getAppNamePath(a, ".视频"));
        assertTrue(new File(dir, "视频分类一").isDirectory());
        assertTrue(new File(dir, "视频分类二").isDirectory());
        File first = dir.listFiles()[0];
        assertTrue(new File(first, "b.mp4").exists());
        assertFalse(new File(media, "b.mp4").exists());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> names(a).equals(Arrays.asList("c.mp4", "a.mp4")));

        // An empty c.mp4 in the target folder makes the next encryption clash by name: a toast
        // appears, the existing file keeps length 0 and the original stays in media.
        new File(first, "c.mp4").createNewFile();
        cardMenu(a, 0, "加密");
        confirm();
        idle();
        assertEquals("当前文件已存在，请选择其他文件进行导入", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(first, "c.mp4").length());
        assertTrue(new File(media, "c.mp4").exists());
    }

    @Test
    public void leavingDuringTheCopyShowsNoPromptAfterwards() {
        // A stored lock_password skips the lock prompt, so the encrypt confirm starts the copy at
        // once.
        SPUtils.saveString(RuntimeEnvironment.getApplication(), "lock_password", "1236");
        DeviceHost.installMedia(media, 5000);
        DeviceHost.grantStorage();
        ActivityController<WaterFallActivity> controller = Robolectric.buildActivity(WaterFallActivity.class).setup();
        WaterFallActivity a = controller.get();
        waitFor(() -> names(a).size() == 3);
        cardMenu(a, 0, "加密");
        assertTrue(DeviceHost.clickText(DeviceHost.latestDialogView(), "确定"));
        // The screen is destroyed while the copy runs; the copy still reaches 2 MiB, and after
        // another 500 ms of looper time no dialog offers a confirm button.
        controller.pause().stop().destroy();
        File copy = new File(new File(FileUtils.getAppNamePath(a, ".视频")).listFiles()[0], "b.mp4");
        waitFor(() -> copy.length() == 2 << 20);
        idleFor(500);
        assertFalse(DeviceHost.clickText(DeviceHost.latestDialogView(), "确定"));
    }

    @Test
    public void aReusedCardKeepsTheCoverOfItsNewVideo() throws Exception {
        // b.mp4 becomes a 200 x 100 PNG, so its cover height is half the column width: with half =
        // 540, height = 540 * 100 / 200 = 270 = half / 2.
        png(new File(media, "b.mp4"), 200, 100);
        DeviceHost.installMedia(media, 5000);
        DeviceHost.grantStorage();
        WaterFallActivity a = open(3);
        int half = ScreenUtils.getScreenWidth(a) / 2;
        waitFor(() -> card(a, 0).findViewById(R.id.iv_cover).getLayoutParams().height == half / 2);
        // The card shows d, whose cover is still loading, then at once b, whose cover is at hand.
        Video d = new Video();
        // d is a 100 x 300 PNG, so its cover would be three times the column width tall if it were
        // applied.
        d.setPath(png(new File(media, "d.mp4"), 100, 300).getPath());
        RecyclerView recy = recy(a);
        // Binds d and then b to the one card, measuring and laying out after each so the same
        // holder is reused.
        for (Video video : new Video[]{d, a.adapter.getItem(0)}) {
            a.adapter.setNewData(new ArrayList<>(Arrays.asList(video)));
            recy.measure(View.MeasureSpec.makeMeasureSpec(recy.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(recy.getHeight(), View.MeasureSpec.EXACTLY));
            recy.layout(recy.getLeft(), recy.getTop(), recy.getRight(), recy.getBottom());
        }
        // Fifty rounds of 20 ms looper time and 10 ms sleep give d's late cover time to arrive;
        // the card must still show b's height.
        for (int i = 0; i < 50; i++) {
            idleFor(20);
            Thread.sleep(10);
        }
        assertEquals(half / 2, card(a, 0).findViewById(R.id.iv_cover).getLayoutParams().height);
    }

    @Test
    public void lockStartsAgainAfterATooShortOrMismatchedEntry() {
        // Built without the type extra.
        GestureEditActivity lock = Robolectric.buildActivity(GestureEditActivity.class).setup().get();
        TextView tip = lock.findViewById(com.mj.videoclip.R.id.tv_tip);
        // Three dots are under the four-dot minimum and only raise a toast; a valid 1-2-3-6 then
        // asks for the second drawing.
        draw(lock, 1, 2, 3);
        assertEquals("至少连接4个点，请重新绘制", ShadowToast.getTextOfLatestToast());
        draw(lock, 1, 2, 3, 6);
        assertEquals("请再次绘制解锁图案", tip.getText().toString());
        // A different second pattern starts over, so the next 1-4-7-8 counts as a new first
        // drawing and nothing is saved until the third one matches it.
        draw(lock, 1, 4, 7, 8);
        assertEquals("两次绘制的图案不一致，请重新绘制", ShadowToast.getTextOfLatestToast());
        assertEquals("请绘制解锁图案", tip.getText().toString());
        draw(lock, 1, 4, 7, 8);
        assertFalse(lock.isFinishing());
        assertEquals("", SPUtils.getString(lock, "lock_password", ""));
        draw(lock, 1, 4, 7, 8);
        assertTrue(lock.isFinishing());
        assertEquals("1478", SPUtils.getString(lock, "lock_password", ""));
    }

    // ---- helpers ----

    private WaterFallActivity open(int cards) {
        // Builds and sets up a new WaterFallActivity, then waits until the adapter holds exactly
        // cards items.
        WaterFallActivity a = Robolectric.buildActivity(WaterFallActivity.class).setup().get();
        waitFor(() -> names(a).size() == cards);
        return a;
    }

    private static RecyclerView recy(Activity a) {
        return a.findViewById(R.id.recy_data);
    }

    private static View card(Activity a, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, so card fails
        // there; callers use it after open or waitFor.
        return recy(a).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Names of the laid-out cards in adapter order (null for a card not laid out yet). */
    private static List<String> names(Activity a) {
        List<String> names = new ArrayList<>();
        // The size comes from the adapter's item count, so an unbound item shows as null and list
        // comparisons fail until every card is bound.
        for (int i = 0; i < recy(a).getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recy(a).findViewHolderForAdapterPosition(i);
            names.add(holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static void pick(View anchor, String label) {
        anchor.performClick();
        idle();
        // Takes the application's most recent popup; the label is the assertion message, so a
        // missing entry is named in the failure.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(label, DeviceHost.clickText(popup.getContentView(), label));
        idle();
    }

    private static int mark(Activity a, int position) {
        // Compared against icon_collection and icon_un_collection to tell a collected card from an
        // uncollected one.
        return shadowOf(((ImageView) card(a, position).findViewById(R.id.iv_collect_tag)).getDrawable()).getCreatedFromResId();
    }

    private static void cardMenu(Activity a, int position, String label) {
        pick(card(a, position).findViewById(R.id.iv_more), label);
    }

    private static void titleMenu(Activity a, String label) {
        pick(a.findViewById(R.id.tv_right), label);
    }

    private static void confirm() {
        idle();
        // Idling before the click lets the dialog show; idling after it runs what the click
        // posted.
        assertTrue(DeviceHost.clickText(DeviceHost.latestDialogView(), "确定"));
        idle();
    }

    /** Draws a pattern through the given dots (1-9, row by row) on the lock's grid. */
    private static void draw(Activity lock, int... dots) {
        View grid = lock.findViewById(com.mj.videoclip.R.id.gesture_view);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Dots map row by row to a 3 x 3 grid, column (d - 1) % 3 and row (d - 1) / 3, each at
            // its cell centre; dot 6 gives column 2 and row 1, so x = width / 3 * 2.5 and y =
            // height / 3 * 1.5.
            float x = grid.getWidth() / 3f * ((dots[i] - 1) % 3 + 0.5f);
            float y = grid.getHeight() / 3f * ((dots[i] - 1) / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Every event shares one timestamp; the first is DOWN, the rest MOVE, and an UP at the
            // last dot ends the gesture.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == dots.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs the toasts and tip updates that the gesture posted.
        idle();
    }

    private static File png(File file, int width, int height) throws Exception {
        // Writes an all-black image of the given size as PNG, whatever the file's extension.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static void idle() {
        // Runs every main-looper task that is due now without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Moves the looper's clock forward by ms and runs the tasks that fall due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper while other threads (media scan, Glide, file copy) finish. */
    private static void waitFor(BooleanSupplier condition) {
        // At most 150 rounds of 20 ms looper time and 10 ms real sleep, about 3 s of looper time;
        // the assertion fails when the condition is still false at the 151st check.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 150);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Wrapped as unchecked so the helper needs no throws clause.
                throw new RuntimeException(e);
            }
        }
    }
}
