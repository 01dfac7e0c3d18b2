/*
 * Robolectric tests that drive the VR video and photo players the way a user does: each test
 * builds the real list screen, taps an item and starts the player activity from the intent the
 * list fires. Time moves forward on the paused main looper, so playback positions, toasts and
 * delayed panel changes are checked at exact moments. A MediaPlayer shadow records the speed it is
 * given, reflection reaches the player objects the activities keep private, and the helpers at the
 * end turn taps, drags and seek bar moves into touch events on the root view or direct calls.
 */
package com.asha.md360player4android;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asha.vrlib.MDDirectorCamUpdate;
import com.asha.vrlib.MDVRLibrary;
import com.ralrelix.player.activity.pic.VRPicListActivity;
import com.ralrelix.player.activity.video.VRVideoListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import host.DeviceHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VR video player and the photo player, opened from the real list screens, with a media folder of
 * two 5-second videos (b newer than a, so the list is b, a) and one picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp", shadows = VRPlayerTest.SpeedShadow.class)
public class VRPlayerTest {
    /** Robolectric's MediaPlayer, also keeping the playback speed it is given. */
    @Implements(MediaPlayer.class)
    public static class SpeedShadow extends ShadowMediaPlayer {
        /**
         * Static, so it lasts across tests; each assertion on it follows a speed choice made
         * within the same test.
         */
        static float speed;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            // Keeps only the speed; the other values in the params are ignored.
            speed = params.getSpeed();
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File media;

    @Before
    public void setUp() throws Exception {
        media = tmp.newFolder("media");
        video("a.mp4", 1000);
        video("b.mp4", 2000);
        // Both files must exist with their times set before the folder is handed over.
        DeviceHost.installMedia(media, 5000);
        DeviceHost.grantStorage();
    }

    private void video(String name, long modifiedSeconds) throws Exception {
        File file = new File(media, name);
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // 2 << 20 is 2,097,152 bytes, a 2 MiB file of zeros; only its size and time matter,
            // since the media player is a shadow.
            f.setLength(2 << 20);
        }
        // Milliseconds since the epoch: 1000 s gives 1,000,000 ms, so b at 2,000,000 ms is the
        // newer file.
        file.setLastModified(modifiedSeconds * 1000);
    }

    @Test
    public void playsTheChosenVideoWithTimesPlayPausePrevNextSeekAndSpeed() {
        // Position 0 is b.mp4, the newest file.
        VRVideoPlayerActivity a = open(0);
        assertEquals("b.mp4", text(a, R.id.tv_title));
        assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
        assertEquals(R.drawable.vr_pause, icon(a, R.id.iv_play));
        // After 2250 ms of play the clock shows 00:02, and 2250 of 5000 ms is 45 percent, the top
        // of the accepted range.
        idleFor(2250);
        assertEquals("00:02", text(a, R.id.current));
        assertEquals("00:05", text(a, R.id.total));
        int percent = ((SeekBar) a.findViewById(R.id.video_progress)).getProgress();
        assertTrue(percent >= 40 && percent <= 45);

        a.findViewById(R.id.iv_play).performClick();
        assertEquals(R.drawable.vr_player, icon(a, R.id.iv_play));
        assertFalse(player(a).isPlaying());
        a.findViewById(R.id.iv_play).performClick();
        assertEquals(R.drawable.vr_pause, icon(a, R.id.iv_play));

        SeekBar progress = a.findViewById(R.id.video_progress);
        // Calls the listener directly as a user change; 60 percent of 5000 ms is the expected
        // 3000.
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 60, true);
        idle();
        assertEquals(3000, player(a).getCurrentPosition());

        // At the first video, previous only shows a toast; next at the last video does the same.
        a.findViewById(R.id.iv_preview).performClick();
        assertEquals("已经是第一个视频", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.iv_next).performClick();
        idle();
        assertEquals("a.mp4", text(a, R.id.tv_title));
        assertTrue(player(a).isPlaying());
        a.findViewById(R.id.iv_next).performClick();
        assertEquals("已播放完毕", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.iv_preview).performClick();
        idle();
        assertEquals("b.mp4", text(a, R.id.tv_title));

        // The speed panel replaces the controller while open; after a choice the speed button is
        // hidden and the label shows the chosen speed instead.
        a.findViewById(R.id.iv_speed).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_speed).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_controller).getVisibility());
        a.findViewById(R.id.tv_speed_150).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_speed).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_controller).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_speed).getVisibility());
        assertEquals("1.5X", text(a, R.id.tv_speed_view));
        // The shadow shows that the choice reached MediaPlayer.setPlaybackParams, not only the
        // label.
        assertEquals(1.5f, SpeedShadow.speed, 0);
        // The label itself reopens the panel.
        a.findViewById(R.id.tv_speed_view).performClick();
        a.findViewById(R.id.tv_speed_05).performClick();
        assertEquals("0.5X", text(a, R.id.tv_speed_view));
        assertEquals(0.5f, SpeedShadow.speed, 0);

        a.findViewById(R.id.ll_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void endOfVideoGoesToTheNextUntilTheLastOrRepeatsInOrderMode() {
        VRVideoPlayerActivity a = open(0);
        // b lasts 5000 ms, so once it ends the list moves on to a and plays it.
        idleFor(5000);
        assertEquals("a.mp4", text(a, R.id.tv_title));
        assertTrue(player(a).isPlaying());
        // a is the last video, so its end shows a toast and leaves the player at the end with the
        // play icon.
        idleFor(5000);
        assertEquals("已播放完毕", ShadowToast.getTextOfLatestToast());
        assertEquals("a.mp4", text(a, R.id.tv_title));
        assertEquals("00:05", text(a, R.id.current));
        assertEquals(100, ((SeekBar) a.findViewById(R.id.video_progress)).getProgress());
        assertEquals(R.drawable.vr_player, icon(a, R.id.iv_play));
        a.findViewById(R.id.iv_play).performClick();
        idle();
        assertTrue(player(a).isPlaying());

        // The order button switches to repeat: after another 5000 ms the same video has started
        // over, so its position is under 1000 ms.
        a.findViewById(R.id.iv_shunxu).performClick();
        assertEquals(R.drawable.vr_shunxu_1, icon(a, R.id.iv_shunxu));
        idleFor(5000);
        assertEquals("a.mp4", text(a, R.id.tv_title));
        assertTrue(player(a).isPlaying());
        assertTrue(player(a).getCurrentPosition() < 1000);

        a.findViewById(R.id.iv_shunxu).performClick();
        assertEquals(R.drawable.vr_shunxu, icon(a, R.id.iv_shunxu));
    }

    @Test
    public void aVideoThatFailsToPlayIsReported() {
        // Registered for b's path before open, so the shadow player fails 1000 ms into b and
        // idling 1500 ms passes that point; the toast carries what 1, MEDIA_ERROR_UNKNOWN, and
        // extra -1007, MEDIA_ERROR_MALFORMED.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
        info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(media, "b.mp4").getPath()), info);
        VRVideoPlayerActivity a = open(0);
        idleFor(1500);
        assertEquals("Play Error what=1 extra=-1007", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eyesModesAndViewPanelReachTheLibraryWithTheirValueMappings() {
        VRVideoPlayerActivity a = open(0);
        MDVRLibrary lib = a.getVRLibrary();
        // The player starts in glass display with a full plane projection; the eye button switches
        // between normal and glass, with a toast each time.
        assertEquals(MDVRLibrary.DISPLAY_MODE_GLASS, lib.getDisplayMode());
        assertEquals(MDVRLibrary.PROJECTION_MODE_PLANE_FULL, lib.getProjectionMode());
        a.findViewById(R.id.iv_vr).performClick();
        assertEquals("已进入单眼模式", ShadowToast.getTextOfLatestToast());
        assertEquals(MDVRLibrary.DISPLAY_MODE_NORMAL, lib.getDisplayMode());
        a.findViewById(R.id.iv_vr).performClick();
        assertEquals("已进入双眼模式", ShadowToast.getTextOfLatestToast());
        assertEquals(MDVRLibrary.DISPLAY_MODE_GLASS, lib.getDisplayMode());

        // The 360 button sets a sphere with motion and touch, resets the pinch scale to 0.4 and
        // shows the first hint.
        a.findViewById(R.id.ll_360).performClick();
        assertEquals(MDVRLibrary.PROJECTION_MODE_SPHERE, lib.getProjectionMode());
        assertEquals(MDVRLibrary.INTERACTIVE_MODE_CARDBORAD_MOTION_WITH_TOUCH, lib.getInteractiveMode());
        assertEquals(0.4f, lib.getPinchScale(), 0);
        assertEquals("双指捏合进行放大缩小", text(a, R.id.tv_notice));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_notice).getVisibility());
        // The first tap hides the hint and 200 ms later the second hint's text is in place; a tap
        // followed by 300 ms leaves the notice hidden.
        tap(a);
        assertEquals(View.GONE, a.findViewById(R.id.ll_notice).getVisibility());
        idleFor(200);
        assertEquals("滑动屏幕切换视角", text(a, R.id.tv_notice));
        tap(a);
        idleFor(300);
        assertEquals(View.GONE, a.findViewById(R.id.ll_notice).getVisibility());
        a.findViewById(R.id.ll_3d).performClick();
        assertEquals(MDVRLibrary.PROJECTION_MODE_PLANE_FULL, lib.getProjectionMode());
        assertEquals(MDVRLibrary.INTERACTIVE_MODE_MOTION, lib.getInteractiveMode());
        a.findViewById(R.id.ll_360).performClick();
        // Choosing 360 again does not bring the hints back.
        assertEquals(View.GONE, a.findViewById(R.id.ll_notice).getVisibility());

        a.findViewById(R.id.ll_canshu).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_view_config).getVisibility());
        a.findViewById(R.id.ll_pingmian).performClick();
        assertFalse(lib.isAntiDistortionEnabled());
        a.findViewById(R.id.ll_yuyan).performClick();
        assertTrue(lib.isAntiDistortionEnabled());
        // The camera update is fetched once and read after each seek bar change, so the seek bars
        // must change this same object.
        MDDirectorCamUpdate cam = lib.updateCamera();
        // Pinch scale is 0.7 at 50 and 0.4 at 100, falling 0.3 per 50 steps.
        seek(a, R.id.sb_juli, 50);
        assertEquals(0.7f, lib.getPinchScale(), 1e-6);
        seek(a, R.id.sb_juli, 100);
        assertEquals(0.4f, lib.getPinchScale(), 1e-6);
        // Vertical look runs from 0.2 at 0 to -0.2 at 100.
        seek(a, R.id.sb_2, 0);
        assertEquals(0.2f, cam.getLookY(), 1e-6);
        seek(a, R.id.sb_2, 100);
        assertEquals(-0.2f, cam.getLookY(), 1e-6);
        seek(a, R.id.sb_3, 25);
        assertEquals(90f, cam.getYaw(), 1e-6);
        seek(a, R.id.sb_4, 75);
        assertEquals(-90f, cam.getLookX(), 1e-6);
        // Roll reads 180 right after the change and is back to 0 within 100 ms.
        seek(a, R.id.sb_5, 0);
        assertEquals(180f, cam.getRoll(), 1e-6);
        idleFor(100);
        assertEquals(0f, cam.getRoll(), 0);
    }

    @Test
    public void tapClosesTheTopmostPanelOnlyAndLeavesDragsAndBarTapsAlone() {
        VRVideoPlayerActivity a = open(0);
        // Opening subtitles, view settings and 360 leaves three panels shown.
        a.findViewById(R.id.ll_cc).performClick();
        a.findViewById(R.id.ll_canshu).performClick();
        a.findViewById(R.id.ll_360).performClick();
        // Closing order, topmost first: each tap hides only the next panel in this list, and the
        // controller stays hidden throughout.
        int[] order = {R.id.ll_notice, R.id.ll_zimu, R.id.ll_view_config};
        for (int i = 0; i < order.length; i++) {
            tap(a);
            for (int j = 0; j < order.length; j++) {
                assertEquals(j <= i ? View.GONE : View.VISIBLE, a.findViewById(order[j]).getVisibility());
            }
            assertEquals(View.GONE, a.findViewById(R.id.rl_controller).getVisibility());
        }
        // With no panel left, taps toggle the controller.
        tap(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_controller).getVisibility());
        tap(a);
        assertEquals(View.GONE, a.findViewById(R.id.rl_controller).getVisibility());
        View root = a.findViewById(R.id.rl_parent);
        // A drag of 20 percent of the height is not taken as a tap, so the controller stays
        // hidden.
        touch(root, root.getWidth() * 0.05f, root.getHeight() * 0.5f, root.getHeight() * 0.2f);
        assertEquals(View.GONE, a.findViewById(R.id.rl_controller).getVisibility());
        tap(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_controller).getVisibility());
        View bar = a.findViewById(R.id.ll_bottom);
        // A tap at the bottom bar's center is handled by the bar and does not toggle the
        // controller.
        touch(root, bar.getLeft() + bar.getWidth() / 2f, bar.getTop() + bar.getHeight() / 2f, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_controller).getVisibility());
    }

    @Test
    public void subtitlePickerAnswersForSrtAssAndOtherFiles() {
        VRVideoPlayerActivity a = open(0);
        a.findViewById(R.id.ll_cc).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_zimu).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_controller).getVisibility());
        // The chooser wraps an open document intent; results are fed straight back to the activity
        // without a real picker.
        a.findViewById(R.id.tv_file_select).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A .txt file gets a toast at once, decided by its extension.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(media, "a.txt"))));
        assertEquals("选择文件格式不匹配,请选择srt或者ass文件", ShadowToast.getTextOfLatestToast());
        // A .ass file passes the extension check; its toast appears only after 500 ms of main
        // looper time.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(media, "a.ass"))));
        idleFor(500);
        assertEquals("音频文件与视频文件不匹配,请选择合适的字幕文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getTimeStrRoundsToWholeSecondsWithUncappedMinutes() {
        VRVideoPlayerActivity a = open(0);
        assertEquals("00:00", a.getTimeStr(499));
        // Rounded to the nearest second, with 500 ms going up: 90500 ms is 90.5 s, so 91 s, shown
        // as 01:31; 3725000 ms is 3725 s, 62 minutes and 5 seconds, since minutes do not wrap into
        // hours.
        assertEquals("00:01", a.getTimeStr(500));
        assertEquals("01:31", a.getTimeStr(90500));
        assertEquals("62:05", a.getTimeStr(3725000));
    }

    @Test
    public void photoPlayerShowsTheTappedPictureThroughTheLibrary() throws Exception {
        File picture = new File(media, "pano.png");
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 32; i++) {
            image.setRGB(i % 64, i / 64, i * 7919);   // varied pixels: the list keeps files over 1 KB
        }
        ImageIO.write(image, "png", picture);
        // The picture list loads in the background, so waitFor polls until the first day row
        // exists.
        VRPicListActivity list = Robolectric.buildActivity(VRPicListActivity.class).setup().get();
        RecyclerView days = list.findViewById(R.id.recy_data);
        waitFor(() -> days.findViewHolderForAdapterPosition(0) != null);
        RecyclerView photos = days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recy_photos);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();

        BitmapPlayerActivity b = Robolectric.buildActivity(BitmapPlayerActivity.class, intent).setup().get();
        // The library is private to the activity, so reflection reads it; a texture of 64 by 32
        // shows the tapped file was decoded.
        MDVRLibrary lib = ReflectionHelpers.getField(b, "mVRLibrary");
        waitFor(() -> lib.getTexture() != null);
        assertEquals(64, lib.getTexture().getWidth());
        assertEquals(32, lib.getTexture().getHeight());
        assertEquals(View.GONE, b.findViewById(R.id.progress).getVisibility());
    }

    // ---- helpers ----

    /** Opens the video list, taps its item at position and starts the player it asks for. */
    private VRVideoPlayerActivity open(int position) {
        // setup runs create, start and resume, so the list begins loading at once.
        VRVideoListActivity list = Robolectric.buildActivity(VRVideoListActivity.class).setup().get();
        RecyclerView recy = list.findViewById(R.id.recy_data);
        waitFor(() -> recy.findViewHolderForAdapterPosition(position) != null);
        // Tapping the item only records the started intent; the player is then built from that
        // intent.
        recy.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_view).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        VRVideoPlayerActivity a = Robolectric.buildActivity(VRVideoPlayerActivity.class, intent).setup().get();
        // Runs the tasks the player queued while starting, so its state is settled before the test
        // looks.
        idle();
        return a;
    }

    private static MediaPlayer player(VRVideoPlayerActivity a) {
        // Reads the activity's private wrapper to check play state and position directly.
        return ((SystemMediaPlayerWrapper) ReflectionHelpers.getField(a, "mMediaPlayerWrapper")).getPlayer();
    }

    /**
     * setProgress reaches the seek bar's listener with fromUser false.
     */
    private static void seek(Activity a, int id, int progress) {
        ((SeekBar) a.findViewById(id)).setProgress(progress);
    }

    private static void tap(Activity a) {
        View root = a.findViewById(R.id.rl_parent);
        // Touches at 5 percent of the width and half the height, with no movement.
        touch(root, root.getWidth() * 0.05f, root.getHeight() * 0.5f, 0);
    }

    /** A touch at (x, y) that moves dy before it lifts. */
    private static void touch(View root, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        // Coordinates are in the root view's own space; the three events share one down time and
        // are 20 ms apart.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        // Compares by the resource id the shadow recorded when the drawable was created.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock and runs whatever falls due, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 100 rounds of 10 ms looper time plus 10 ms real sleep, so background loading can
        // finish; the final assertion fails the test after about a second.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idleFor(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
