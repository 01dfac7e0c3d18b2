/*
 * Robolectric tests of the detail screen and the full player over a media folder in external
 * storage, checking what plays, list order, saved progress and the share, shot and floating-window
 * actions. setUp writes three 2 MiB videos with set times, registers them as media and grants
 * storage; tearDown closes any floating window before the next test. Progress checks follow
 * idleFor steps that advance the main looper's clock, e.g. 1500 ms of idling before a saved
 * progress of at least 1500. Progress and ids are read back from the video table through stored,
 * and library fills that table in a known order for the player tests.
 */
package com.ralrelix.player.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.bean.FileBean;
import com.ralrelix.player.R;
import com.ralrelix.player.bean.Video;
import com.ralrelix.player.storage.db.DBManager;
import com.ralrelix.player.storage.db.greendao.VideoDao;
import com.ralrelix.player.utils.DBUtil;
import com.ralrelix.player.utils.floatUtil.FloatWindow;
import com.ralrelix.player.view.FloatPlayerView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.DeviceHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SimpleDetailActivity and VideoPlayerActivity with CustomVideoPlayer, its popups, share, shot and
 * the floating window, on a media folder of three videos (b newest, then c, then a) that play 5 s.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PlayersTest {
    /**
     * The Movies folder in external storage; setUp fills it, and tests add or delete files in it.
     */
    File media;

    @Before
    public void setUp() throws Exception {
        media = new File(Environment.getExternalStorageDirectory(), "Movies");
        media.mkdirs();
        // Modified times of 1000, 3000 and 2000 s make b the newest, then c, then a, the order the
        // lists are expected in.
        video("a.mp4", 1000);
        video("b.mp4", 3000);
        video("c.mp4", 2000);
        DeviceHost.installMedia(media, 5000);
        DeviceHost.grantStorage();
    }

    @After
    public void tearDown() {
        // FloatWindow is reached statically, so a window opened by one test is destroyed here
        // before the next runs.
        FloatWindow.destroy();
    }

    private File video(String name, long modifiedSeconds) throws Exception {
        File file = new File(media, name);
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // 2 << 20 is 2 MiB; the time is given in seconds and stored in milliseconds.
            f.setLength(2 << 20);
        }
        file.setLastModified(modifiedSeconds * 1000);
        return file;
    }

    @Test
    public void detailPlaysThePathExtraSwitchesOnTapRefreshesOnlyNewPathsAndSavesProgressOnPause() throws Exception {
        // Opens the detail screen on c.mp4, which is listed second but must be the one titled in
        // the player and marked as playing.
        Intent intent = new Intent().putExtra("path", new File(media, "c.mp4").getPath());
        ActivityController<SimpleDetailActivity> controller = Robolectric.buildActivity(SimpleDetailActivity.class, intent).setup();
        SimpleDetailActivity s = controller.get();
        waitFor(() -> names(s).size() == 3);
        assertEquals(Arrays.asList("b.mp4", "c.mp4", "a.mp4"), names(s));
        StandardGSYVideoPlayer player = s.findViewById(R.id.detail_player);
        assertEquals("c.mp4", player.getTitleTextView().getText().toString());
        assertEquals(Arrays.asList(false, true, false), playingMarks(s));
        waitFor(() -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
        // Advances the looper clock 1.5 s so c has playback progress to save.
        idleFor(1500);

        // Switching to b by tapping its row stores c's progress of at least 1500 ms, while b
        // starts from 0.
        row(s, 0).performClick();
        idle();
        assertTrue(stored("c.mp4").getProgress() >= 1500);
        assertEquals(0, stored("b.mp4").getProgress());
        assertEquals("b.mp4", player.getTitleTextView().getText().toString());
        assertEquals(Arrays.asList(true, false, false), playingMarks(s));
        waitFor(() -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
        idleFor(1500);
        // Pausing saves b's progress; the screen is resumed for the refresh checks that follow.
        controller.pause();
        assertTrue(stored("b.mp4").getProgress() >= 1500);
        controller.resume();

        // A newer d.mp4 at 4000 s appears at the top after a refresh and is added to the table,
        // while the player keeps b.
        video("d.mp4", 4000);
        s.findViewById(R.id.iv_refresh).performClick();
        waitFor(() -> names(s).size() == 4);
        assertEquals(Arrays.asList("d.mp4", "b.mp4", "c.mp4", "a.mp4"), names(s));
        assertEquals(4, DBManager.get().getVideoDao().count());
        assertEquals("b.mp4", player.getTitleTextView().getText().toString());

        // After a second refresh adds e.mp4, d keeps its id and the count grows by one, so the
        // refresh inserts only new paths and leaves stored rows alone.
        long d = stored("d.mp4").getId();
        video("e.mp4", 5000);
        s.findViewById(R.id.iv_refresh).performClick();
        waitFor(() -> names(s).size() == 5);
        assertEquals(d, (long) stored("d.mp4").getId());
        assertEquals(5, DBManager.get().getVideoDao().count());
    }

    @Test
    public void detailWithoutPathPlaysTheNewestAndPrunesMissingFilesAndType2Rows() {
        // A type 2 row and a row whose file does not exist are stored before the screen starts;
        // afterwards only the three real videos remain in the table.
        Video cover = new Video();
        cover.setPath("/gone/private.mp4");
        cover.setCoverPath("/gone/private.jpg");
        cover.setType(2);
        Video missing = new Video();
        missing.setPath(new File(media, "missing.mp4").getPath());
        DBManager.get().getVideoDao().insertInTx(cover, missing);

        SimpleDetailActivity s = Robolectric.buildActivity(SimpleDetailActivity.class).setup().get();
        waitFor(() -> names(s).size() == 3);
        assertEquals(Arrays.asList("b.mp4", "c.mp4", "a.mp4"), names(s));
        assertEquals(3, DBManager.get().getVideoDao().count());
        assertEquals("b.mp4", ((StandardGSYVideoPlayer) s.findViewById(R.id.detail_player)).getTitleTextView().getText().toString());
    }

    @Test
    public void detailWithAPathNotInTheLibraryPlaysTheNewestAndWithNoVideoStaysEmpty() {
        // A path not in the library falls back to the newest video, b.
        Intent intent = new Intent().putExtra("path", "/gone/x.mp4");
        SimpleDetailActivity s = Robolectric.buildActivity(SimpleDetailActivity.class, intent).setup().get();
        waitFor(() -> names(s).size() == 3);
        assertEquals("b.mp4", ((StandardGSYVideoPlayer) s.findViewById(R.id.detail_player)).getTitleTextView().getText().toString());

        // With every file gone, a new screen shows an empty list right after setup.
        for (File file : media.listFiles()) {
            file.delete();
        }
        SimpleDetailActivity empty = Robolectric.buildActivity(SimpleDetailActivity.class).setup().get();
        assertTrue(names(empty).isEmpty());
    }

    @Test
    public void playerRunsNextAndPrevAroundTheLibrarySetsSpeedSwitchesByListAndResumesSavedProgress() {
        // Stored order a, b, c makes the player's library c, b, a; starting at b, next goes to a,
        // then wraps to c, and prev goes back to a, then b.
        library();
        ActivityController<VideoPlayerActivity> controller = play("b.mp4");
        VideoPlayerActivity p = controller.get();
        StandardGSYVideoPlayer player = p.findViewById(R.id.video_player);
        waitFor(() -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
        idleFor(1200);

        List<String> titles = new ArrayList<>();
        for (int id : new int[]{R.id.iv_next, R.id.iv_next, R.id.iv_prev, R.id.iv_prev}) {
            p.findViewById(id).performClick();
            titles.add(player.getTitleTextView().getText().toString());
        }
        assertEquals(Arrays.asList("a.mp4", "c.mp4", "a.mp4", "b.mp4"), titles);
        // Leaving b through the buttons saved its progress, and on return it plays on from there.
        assertTrue(stored("b.mp4").getProgress() >= 1200);
        waitFor(() -> player.getCurrentPositionWhenPlaying() >= 1200);

        // Choosing 1.5X from the speed popup sets the player's speed and the label; choosing 1.0X
        // puts back the "倍数" label.
        TextView speed = p.findViewById(R.id.tv_speed);
        speed.performClick();
        pick("1.5X");
        assertEquals(1.5f, player.getSpeed(), 0);
        assertEquals("1.5X", speed.getText().toString());
        speed.performClick();
        pick("1.0X");
        assertEquals("倍数", speed.getText().toString());

        // The player's "列表" control opens a popup of the library; choosing c switches playback to
        // it.
        assertTrue(DeviceHost.clickText(player, "列表"));
        pick("c.mp4");
        assertEquals("c.mp4", player.getTitleTextView().getText().toString());
        waitFor(() -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
        idleFor(2000);
        // Pausing and stopping saves c's progress; a new player on c then resumes at or past it.
        controller.pause().stop();
        long saved = stored("c.mp4").getProgress();
        assertTrue(saved >= 1000);

        StandardGSYVideoPlayer again = play("c.mp4").get().findViewById(R.id.video_player);
        waitFor(() -> again.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
        assertTrue(again.getCurrentPositionWhenPlaying() >= saved);
    }

    @Test
    public void playerSharesTheFileSavesAShotAndHandsPlaybackToTheFloatingWindow() {
        library();
        VideoPlayerActivity p = play("b.mp4").get();
        StandardGSYVideoPlayer player = p.findViewById(R.id.video_player);
        waitFor(() -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);

        p.findViewById(R.id.iv_share).performClick();
        // The started activity is a chooser wrapping the send intent in EXTRA_INTENT; the stream
        // is shared through the app's fileprovider authority.
        Intent send = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(p.getPackageName() + ".fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // A shot writes one non-empty file to the public Pictures folder and toasts "保存成功".
        p.findViewById(R.id.iv_shot).performClick();
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);

        // Without overlay permission the window button asks first: "开启" opens the overlay
        // settings, and no floating window exists yet.
        p.findViewById(R.id.iv_window).performClick();
        assertTrue(DeviceHost.clickText(DeviceHost.latestDialogView(), "开启"));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(p).getNextStartedActivity().getAction());
        assertNull(FloatWindow.get());

        // With overlays allowed and 1.5 s more playback, the button finishes the screen and hands
        // b with its progress to FloatPlayerView, which plays on from that point.
        ShadowSettings.setCanDrawOverlays(true);
        idleFor(1500);
        p.findViewById(R.id.iv_window).performClick();
        assertTrue(p.isFinishing());
        FloatPlayerView floating = (FloatPlayerView) FloatWindow.get().getView();
        assertEquals("b.mp4", floating.getPlayerVideo().getFileName());
        long handedAt = floating.getPlayerVideo().getProgress();
        assertTrue(handedAt >= 1500);
        waitFor(() -> floating.getVideoPlayer().getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
        assertTrue(floating.getVideoPlayer().getCurrentPositionWhenPlaying() >= handedAt);
    }

    // ---- helpers ----

    /** Stores a, b and c in that order, so the player's library (newest stored first) is c, b, a. */
    private void library() {
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            File file = new File(media, name);
            // The modified time goes in as seconds; the later() call between adds makes each row's
            // stored time newer than the one before.
            DBUtil.videoAdd(Collections.singletonList(new FileBean(name.charAt(0), name, file.getPath(), file.length(),
                    file.lastModified() / 1000, 5000)));
            later();
        }
    }

    private ActivityController<VideoPlayerActivity> play(String name) {
        // Starts the player with the stored Video row for name as its video extra.
        Intent intent = new Intent().putExtra("video", stored(name));
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }

    private static Video stored(String name) {
        // Reads the row by file name; greenDAO's unique returns null when none matches.
        return DBManager.get().getVideoDao().queryBuilder().where(VideoDao.Properties.FileName.eq(name)).unique();
    }

    private static void pick(String label) {
        // Taps label in the most recent popup window, idling before so it is shown and after so
        // the choice is handled.
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(label, DeviceHost.clickText(popup.getContentView(), label));
        idle();
    }

    private static View row(Activity a, int position) {
        // The view of a bound row; there is no idling here, so callers idle or wait before calling
        // it.
        return ((RecyclerView) a.findViewById(R.id.recy_data)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(Activity a) {
        // Reads each row's name; a row not yet bound adds null, so a comparison with a full list
        // fails until every row is bound.
        RecyclerView recy = a.findViewById(R.id.recy_data);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recy.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recy.findViewHolderForAdapterPosition(i);
            names.add(holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static List<Boolean> playingMarks(Activity a) {
        List<Boolean> marks = new ArrayList<>();
        // Whether the playing marker shows on each of the first three rows.
        for (int i = 0; i < 3; i++) {
            marks.add(row(a, i).findViewById(R.id.tv_playing).getVisibility() == View.VISIBLE);
        }
        return marks;
    }

    /** Lets the wall clock move on, so the next time stamp is later. */
    static void later() {
        // A 5 ms real sleep; an interrupt is rethrown unchecked, since library does not declare
        // it.
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 150 rounds of 20 ms looper time and a 10 ms real sleep, about 3 s of looper time,
        // before the final check.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            idleFor(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
