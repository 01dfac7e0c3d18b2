/*
 * Exercises the VR tab and the VR video and picture list screens with Robolectric over a temporary
 * folder whose files differ in size and local modification time. setUp writes the files and hands
 * the folder to DeviceHost before any screen is built, so each test only chooses whether to grant
 * storage and which activity to start. The video list must keep the two large videos, switch
 * between two row layouts from the title bar icon, and pass the whole list to the player. The
 * picture list must group photos by local day and show its notice on the first screen but not on a
 * second one. Asynchronous loading is awaited with waitFor, which advances the paused main looper
 * until a condition holds.
 */
package com.ralrelix.player.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.asha.md360player4android.BitmapPlayerActivity;
import com.asha.md360player4android.VRVideoPlayerActivity;
import com.base.mclibrary.bean.File2Bean;
import com.ralrelix.player.R;
import com.ralrelix.player.activity.DgMainActivity;
import com.ralrelix.player.activity.pic.VRPicListActivity;
import com.ralrelix.player.activity.video.VRVideoListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import host.DeviceHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VR tab and the VR video and picture lists, through the real screens, with a media folder of two
 * videos over 1 MB (a older than b), one small video, three pictures on two days and one tiny picture.
 */
@RunWith(RobolectricTestRunner.class)
public class VrTabTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The TemporaryFolder rule recreates this empty for every test.
     */
    File media;
    /**
     * Holds the epoch milliseconds of 10:00 local time on the first day, and the other files are
     * placed relative to it.
     */
    long day1;

    @Before
    public void setUp() throws Exception {
        media = tmp.newFolder("media");
        // Parsing in the default time zone keeps the day boundaries local. Adding 13 h 59 min to
        // 10:00 stays on the first day, while adding 14 h 1 min falls on the next, whatever zone
        // the test machine uses.
        day1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse("2024-03-10 10:00").getTime();
        // a is 2 << 20 = 2 MiB and b is 3 << 20 = 3 MiB, one minute newer. small is exactly 1 <<
        // 20 bytes, and the video list leaves it out.
        file("a.mp4", 2 << 20, day1);
        file("b.mp4", 3 << 20, day1 + 60_000);
        file("small.mp4", 1 << 20, day1);
        // Three 2048-byte pictures are spread over two local days. tiny.jpg at 1000 bytes is left
        // out, which is why the first day shows only two photos.
        file("p1.jpg", 2048, day1);
        file("p2.jpg", 2048, day1 + (13 * 60 + 59) * 60_000L);   // 23:59 the same day
        file("p3.png", 2048, day1 + (14 * 60 + 1) * 60_000L);    // 00:01 the next day
        file("tiny.jpg", 1000, day1);
        // The folder is installed before any activity is built, so every screen in these tests
        // sees the same files.
        DeviceHost.installMedia(media, 5000);
    }

    /**
     * Creates the file at the given byte length without writing content and sets its modification
     * time in epoch milliseconds.
     */
    private void file(String name, long size, long modified) throws Exception {
        File file = new File(media, name);
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(size);
        }
        file.setLastModified(modified);
    }

    @Test
    public void vrTabShowsTwoEntriesThatOpenTheLists() {
        // Tab 3 is the VR tab, and its two entries are found by their visible text inside
        // fl_home_container.
        DgMainActivity main = Robolectric.buildActivity(DgMainActivity.class,
                new Intent().putExtra("index", 3)).setup().get();
        idle();
        View root = main.findViewById(R.id.fl_home_container);
        assertTrue(DeviceHost.clickText(root, "VR视频"));
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // picture list start.
        assertEquals(VRVideoListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(DeviceHost.clickText(root, "VR图片"));
        assertEquals(VRPicListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoListShowsBigVideosInVrOrFlatModeAndTapOpensThePlayerWithTheList() {
        DeviceHost.grantStorage();
        VRVideoListActivity a = Robolectric.buildActivity(VRVideoListActivity.class).setup().get();
        RecyclerView recy = a.findViewById(R.id.recy_data);
        // Expects two rows, a and b, with small.mp4 left out. The wait also requires row 1 to be
        // laid out, because its holder is read below.
        waitFor(() -> recy.getAdapter().getItemCount() == 2 && recy.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.GONE, a.findViewById(R.id.ll_permission).getVisibility());
        ImageView mode = a.findViewById(R.id.iv_right);
        // The icon starts as vr_pingmiantu while the rows use the ll_content layout and hide
        // cl_content.
        assertEquals(R.drawable.vr_pingmiantu, shadowOf(mode.getDrawable()).getCreatedFromResId());
        View item = recy.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, item.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.cl_content).getVisibility());
        // The order of a and b is not asserted, so names records the order actually shown and
        // later checks follow it.
        List<String> names = Arrays.asList(text(item, R.id.tv_title), text(recy.findViewHolderForAdapterPosition(1).itemView, R.id.tv_title));
        assertTrue(names.containsAll(Arrays.asList("a.mp4", "b.mp4")));
        // tv_long_time shows the duration as minutes and seconds.
        assertEquals("00:05", text(item, R.id.tv_long_time));

        // Tapping the icon switches the rows to the cl_content layout and the icon to vr_360.
        // Idling lets the rebinding run before rows are read.
        mode.performClick();
        idle();
        assertEquals(R.drawable.vr_360, shadowOf(mode.getDrawable()).getCreatedFromResId());
        View flat = recy.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, flat.findViewById(R.id.cl_content).getVisibility());
        assertEquals(View.GONE, flat.findViewById(R.id.ll_content).getVisibility());
        assertEquals(names.get(1), text(flat, R.id.tv_name));
        assertEquals("00:05", text(flat, R.id.tv_time));
        long size = new File(media, names.get(1)).length();
        // In this layout tv_size holds the file's local modification day, a hyphen and its byte
        // length. For a 3 MiB file the length part is 3145728.
        assertEquals("2024-03-10-" + size, text(flat, R.id.tv_size));

        // Tapping a row in this layout starts VRVideoPlayerActivity with the tapped position and
        // both videos, in the shown order, as the serializable "data" extra.
        flat.findViewById(R.id.cl_content).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VRVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("position", -1));
        List<File2Bean> list = (List<File2Bean>) play.getSerializableExtra("data");
        assertEquals(2, list.size());
        assertEquals(new File(media, names.get(1)).getPath(), list.get(1).getPath());
        assertEquals(names.get(0), list.get(0).getDisplayName());

        // The second tap restores the first icon. It is checked without idling, so the change
        // happens within the click.
        mode.performClick();
        assertEquals(R.drawable.vr_pingmiantu, shadowOf(mode.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoListWithoutPermissionAsksThroughThePanelThenLists() {
        // Storage is not granted here, so the list starts empty under the visible ll_permission
        // panel.
        VRVideoListActivity a = Robolectric.buildActivity(VRVideoListActivity.class).setup().get();
        RecyclerView recy = a.findViewById(R.id.recy_data);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_permission).getVisibility());
        // Tapping the panel shows a dialog, and its "确定" leads to the permission request, which
        // the test answers with true.
        a.findViewById(R.id.ll_permission).performClick();
        assertTrue(DeviceHost.clickText(DeviceHost.latestDialogView(), "确定"));
        idle();
        assertTrue(DeviceHost.answerPermissionRequest(a, true));
        // The rows load only after the grant, so they are awaited by polling, and the panel then
        // hides.
        waitFor(() -> recy.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.ll_permission).getVisibility());
    }

    @Test
    public void pictureListGroupsByLocalDayNewestFirstShowsTheNoticeOnceAndTapOpensThePhoto() {
        DeviceHost.grantStorage();
        VRPicListActivity a = Robolectric.buildActivity(VRPicListActivity.class).setup().get();
        RecyclerView recy = a.findViewById(R.id.recy_data);
        // Expects two day groups, each a recy_data row holding its own photo grid. The wait also
        // needs row 1 laid out because it is read next.
        waitFor(() -> recy.getAdapter().getItemCount() == 2 && recy.findViewHolderForAdapterPosition(1) != null);
        View next = recy.findViewHolderForAdapterPosition(0).itemView, first = recy.findViewHolderForAdapterPosition(1).itemView;
        // The newest day comes first: row 0 is the next day with p3, and row 1 is the first day
        // with p1 and p2.
        assertEquals("2024-03-11", text(next, R.id.tv_date));
        assertEquals("2024-03-10", text(first, R.id.tv_date));
        RecyclerView photos = first.findViewById(R.id.recy_photos);
        // Each day lays its photos out in a three-column grid.
        assertEquals(3, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());
        assertEquals(1, ((RecyclerView) next.findViewById(R.id.recy_photos)).getAdapter().getItemCount());
        assertEquals(2, photos.getAdapter().getItemCount());

        // The notice starts hidden, appears after 1000 ms of looper time, and hides again when
        // tapped.
        View notice = a.findViewById(R.id.ll_notice);
        assertEquals(View.GONE, notice.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, notice.getVisibility());
        notice.performClick();
        assertEquals(View.GONE, notice.getVisibility());

        // Photos within a day are newest first, so position 0 of the first day is p2. It opens in
        // BitmapPlayerActivity with the file path as the intent data.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo).performClick();
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(BitmapPlayerActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(new File(media, "p2.jpg").getPath(), photo.getData().getPath());

        // A second list screen, built after the first one showed the notice, keeps it hidden even
        // after 1500 ms, which is longer than the first screen's delay.
        VRPicListActivity again = Robolectric.buildActivity(VRPicListActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.recy_data)).getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, again.findViewById(R.id.ll_notice).getVisibility());
    }

    // ---- helpers ----

    private static String text(View item, int id) {
        // Reads the text of the TextView with this id inside an item view.
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Runs up to 100 rounds of 10 ms looper time plus 10 ms of real sleep, so at most 1 s of
        // looper time passes. The final assertion fails the test if the condition still does not
        // hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
