/*
 * Drives the main screen's video and link tabs through Robolectric against a temporary media
 * folder, checking list order, the collect and delete dialogs, the storage permission panel,
 * paging and link playback. Each test hands the folder to DeviceHost, may grant storage, then
 * builds DgMainActivity with an "index" extra that picks the tab. Loading happens partly off the
 * main thread, so the tests poll with waitFor, which keeps advancing the paused main looper until
 * a row count or other condition holds. Rows are read back through the recy_data RecyclerView,
 * where a row that is not laid out has no view holder.
 */
package com.ralrelix.player.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrelix.player.R;
import com.ralrelix.player.activity.DgMainActivity;
import com.ralrelix.player.activity.video.SimpleDetailActivity;
import com.ralrelix.player.activity.video.VideoPlayerActivity;
import com.ralrelix.player.bean.Video;
import com.ralrelix.player.storage.db.DBManager;
import com.ralrelix.player.utils.DBUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.DeviceHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video tab (VideoFragment with VideoPlayerListView) and the link tab of DgMainActivity, with a
 * media folder of three videos (b newest, then c, then a).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so files and deletions
     * never carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File media;

    @Before
    public void setUp() throws Exception {
        // Modification times are in seconds: b at 3000, c at 2000 and a at 1000, which gives the
        // expected newest-first order b, c, a.
        media = tmp.newFolder("media");
        video(media, "a.mp4", 1000);
        video(media, "b.mp4", 3000);
        video(media, "c.mp4", 2000);
    }

    /**
     * Builds a file of 2 << 20 = 2,097,152 bytes by setting its length without writing content.
     * The time is given in seconds and multiplied by 1000 because setLastModified takes
     * milliseconds.
     */
    static File video(File dir, String name, long modifiedSeconds) throws Exception {
        File file = new File(dir, name);
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(2 << 20);
        }
        file.setLastModified(modifiedSeconds * 1000);
        return file;
    }

    @Test
    public void videoTabListsNewestFirstAndItsRowsCollectDeleteAndOpenTheDetails() {
        DeviceHost.installMedia(media, 5000);
        DeviceHost.grantStorage();
        // Tab 0 with storage granted must list all three files, and open blocks until three rows
        // exist.
        DgMainActivity a = open(0, 3);
        assertEquals(View.GONE, a.findViewById(R.id.ll_request_per).getVisibility());
        assertEquals(Arrays.asList("b.mp4", "c.mp4", "a.mp4"), names(a));

        // Row 0 is b, the newest. Its collect icon opens a dialog, and only after "确定" is the
        // video stored as collected, so it becomes the first entry of the collect list.
        row(a, 0).findViewById(R.id.iv_collect_tag).performClick();
        answer("确定");
        Video b = DBUtil.videoCollectList().get(0);
        assertEquals("b.mp4", b.getFileName());
        assertTrue(DBUtil.isVideoCollect(b.getVideoId()));
        // A second tap on the same icon, confirmed again, turns collection off for the same video
        // id.
        row(a, 0).findViewById(R.id.iv_collect_tag).performClick();
        answer("确定");
        assertFalse(DBUtil.isVideoCollect(b.getVideoId()));

        // Row 2 is a, the oldest. Cancelling the delete dialog must leave the file on disk, while
        // confirming removes both the file and its database row, leaving two rows.
        row(a, 2).findViewById(R.id.iv_delete).performClick();
        answer("取消");
        assertTrue(new File(media, "a.mp4").exists());
        row(a, 2).findViewById(R.id.iv_delete).performClick();
        answer("确定");
        assertFalse(new File(media, "a.mp4").exists());
        assertEquals(2, DBManager.get().getVideoDao().count());
        // The list refreshes asynchronously after the delete, so the test waits for it to shrink
        // to b and c.
        waitFor(() -> names(a).equals(Arrays.asList("b.mp4", "c.mp4")));

        // After the delete, row 1 is c. Tapping the row itself rather than an icon starts
        // SimpleDetailActivity with the file's path in the "path" extra.
        row(a, 1).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SimpleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(new File(media, "c.mp4").getPath(), detail.getStringExtra("path"));
    }

    @Test
    public void withoutPermissionTheRequestPanelAsksThenScans() {
        DeviceHost.installMedia(media, 5000);
        // Without grantStorage the list stays empty, so open waits for zero rows and the request
        // panel is shown.
        DgMainActivity a = open(0, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_request_per).getVisibility());
        // Tapping "申请权限" first shows a dialog. Confirming it leads to a permission request, which
        // the test answers with true.
        assertTrue(DeviceHost.clickText(a.getWindow().getDecorView(), "申请权限"));
        answer("确定");
        // Idling lets the dialog's click run before the pending permission request is looked up.
        idle();
        assertTrue(DeviceHost.answerPermissionRequest(a, true));
        // The three rows appear only after the grant, so they are awaited by polling.
        waitFor(() -> names(a).size() == 3);
        assertEquals(View.GONE, a.findViewById(R.id.ll_request_per).getVisibility());
    }

    @Test
    public void listPagesTwentyRowsAndLoadMoreShowsTheRest() throws Exception {
        // Adds 22 files at 100 to 121 seconds, all older than a, b and c. The folder then holds 25
        // videos, and these fill the tail of the list.
        for (int i = 0; i < 22; i++) {
            video(media, "v" + i + ".mp4", 100 + i);
        }
        DeviceHost.installMedia(media, 5000);
        DeviceHost.grantStorage();
        // The first page holds 20 rows, so open waits for exactly 20.
        DgMainActivity a = open(0, 20);
        RecyclerView recy = a.findViewById(R.id.recy_data);
        // Rows off screen have no view holder, so the list is scrolled before row 19 is read.
        recy.scrollToPosition(19);
        waitFor(() -> row(a, 19) != null);
        // Only the last row of a page carries the "加载更多" footer, so row 18 hides it.
        assertEquals(View.GONE, row(a, 18).findViewById(R.id.tv_load_more).getVisibility());
        assertTrue(DeviceHost.clickText(row(a, 19), "加载更多"));
        // Loading more brings in the remaining five rows: 20 + 5 = 25.
        waitFor(() -> recy.getAdapter().getItemCount() == 25);
        recy.scrollToPosition(24);
        waitFor(() -> row(a, 24) != null);
        // With nothing left to load, the final row hides the footer.
        assertEquals(View.GONE, row(a, 24).findViewById(R.id.tv_load_more).getVisibility());
    }

    @Test
    public void libraryPrunesMissingFilesAndType2RowsUnlessAType2RowIsAlone() throws Exception {
        // The media folder here is empty, so the rows come only from direct database inserts.
        DeviceHost.installMedia(tmp.newFolder("empty"), 5000);
        DeviceHost.grantStorage();
        // A type 2 row whose video and cover paths do not exist is still listed when it is the
        // only row.
        Video cover = new Video();
        cover.setPath("/gone/private.mp4");
        cover.setFileName("private.mp4");
        cover.setCoverPath("/gone/private.jpg");
        cover.setType(2);
        DBManager.get().getVideoDao().insert(cover);
        assertEquals(Arrays.asList("private.mp4"), names(open(0, 1)));

        // Adding a second row, with no type set and a missing file, makes the library drop both
        // rows, and the database count falls to zero.
        Video missing = new Video();
        missing.setPath(new File(media, "missing.mp4").getPath());
        DBManager.get().getVideoDao().insert(missing);
        // open returns once the list shows zero rows, so the pruning itself is awaited through the
        // database count.
        open(0, 0);
        waitFor(() -> DBManager.get().getVideoDao().count() == 0);
    }

    @Test
    public void linkTabPlaysATypedLinkAsAnOnlineVideoAndAnEmptyFieldOnlyToasts() {
        // Tab 2 is the link tab. It is built here directly rather than through open's row wait.
        DgMainActivity a = Robolectric.buildActivity(DgMainActivity.class, new Intent().putExtra("index", 2)).setup().get();
        idle();
        // With the field empty, tapping play only shows a toast and starts no activity.
        a.findViewById(R.id.tv_play).performClick();
        assertEquals("请输入视频链接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        String link = "http://example.com/movie.mp4";
        ((EditText) a.findViewById(R.id.et_link)).setText(" " + link + " ");
        a.findViewById(R.id.tv_play).performClick();
        // The player receives a serializable Video of type 1 in the "video" extra.
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        Video video = (Video) play.getSerializableExtra("video");
        assertEquals(1, video.getType());
        assertEquals(link, video.getPath());
        assertEquals(link, video.getFileName());
    }

    // ---- helpers ----

    private DgMainActivity open(int index, int rows) {
        // Runs the activity through its setup lifecycle with the tab index extra, then polls until
        // names reports exactly rows entries. It fails the test if that count is never reached.
        DgMainActivity a = Robolectric.buildActivity(DgMainActivity.class, new Intent().putExtra("index", index)).setup().get();
        waitFor(() -> names(a).size() == rows);
        return a;
    }

    /**
     * Returns the item view at an adapter position, or null when that position has no view holder,
     * for example a row scrolled off screen.
     */
    private static View row(Activity a, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) a.findViewById(R.id.recy_data)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Names of the laid-out rows in adapter order (null for a row not laid out). */
    static List<String> names(Activity a) {
        // The size of names always equals the adapter's item count, so callers can wait on a row
        // count even before rows are laid out. A missing recy_data yields an empty list.
        RecyclerView recy = a.findViewById(R.id.recy_data);
        List<String> names = new ArrayList<>();
        for (int i = 0; recy != null && i < recy.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recy.findViewHolderForAdapterPosition(i);
            names.add(holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks the button with exactly this text in the latest dialog and fails if none is found,
     * then idles so the click's effects run.
     */
    static void answer(String button) {
        assertTrue(DeviceHost.clickText(DeviceHost.latestDialogView(), button));
        idle();
    }

    /**
     * Runs every task already due on the paused main looper without moving its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while other threads (media scan, Glide) finish. */
    static void waitFor(BooleanSupplier condition) {
        // Checks the condition before each round, with up to 150 rounds. Each round moves the
        // looper clock 20 ms (3 s in all) and sleeps 10 ms of real time so other threads can
        // progress. The final assertion fails the test if the condition never held.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
