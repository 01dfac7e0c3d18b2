/*
 * Exercises the audio tab of DgMainActivity (opened with index 1), FileSelectActivity and
 * AudioActivity under Robolectric over a folder of six 2 MiB files. The automatic import shows
 * only the three titles in MP3, while the file picker also lists four.Mp3 and five.wav. Static
 * helpers shared with AudioRulesTest create files, rebuild the AudioPlayer singleton by
 * reflection, build screens and read the text of bound rows. waitFor polls for results that arrive
 * outside the looper's queue. Dialogs are answered through answer, and playback is checked through
 * AudioPlayer and through widget selection and drawable levels.
 */
package com.ralrelix.player.audio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.utils.currency.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrelix.player.R;
import com.ralrelix.player.activity.DgMainActivity;
import com.ralrelix.player.activity.audio.AudioActivity;
import com.ralrelix.player.activity.file.FileSelectActivity;
import com.ralrelix.player.music.service.AudioPlayer;
import com.ralrelix.player.storage.db.DBManager;
import com.ralrelix.player.utils.DBUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.DeviceHost;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The audio tab (DgMainActivity index 1), FileSelectActivity and AudioActivity, with a media folder of
 * three mp3 files, one video and two other audio files (four.Mp3, five.wav) that the automatic import skips.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTabTest {
    /**
     * Kept in natural string order so it can be compared with sorted titles, since the tab's order
     * is not checked.
     */
    static final List<String> MP3 = Arrays.asList("one.mp3", "three.mp3", "two.MP3");
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File media;

    @Before
    public void setUp() throws Exception {
        media = tmp.newFolder("media");
        for (String name : new String[]{"one.mp3", "two.MP3", "three.mp3", "four.Mp3", "five.wav", "movie.mp4"}) {
            file(media, name);
        }
        DeviceHost.installMedia(media, 60000);
        resetPlayer();
    }

    @Test
    public void firstVisitImportsEveryMp3OnceAndWithoutPermissionWaits() {
        // Without storage permission nothing is imported within 2000 ms of looper time and the
        // loadAllMusic flag stays false.
        open();
        idleFor(2000);
        assertEquals(0, DBManager.get().getMusicDao().count());
        assertFalse(SPUtils.getBoolean(RuntimeEnvironment.getApplication(), "loadAllMusic", false));

        // Once storage is granted the import runs; a third open followed by 2000 ms of looper time
        // leaves the count at three, so nothing is stored twice.
        DeviceHost.grantStorage();
        DgMainActivity a = open().get();
        waitFor(() -> sorted(titles(a)).equals(MP3));
        open();
        idleFor(2000);
        assertEquals(3, DBManager.get().getMusicDao().count());
    }

    @Test
    public void importAsksForPermissionThenAddsTheSelectedFilesToTheTab() {
        ActivityController<DgMainActivity> main = open();
        DgMainActivity a = main.get();
        a.findViewById(R.id.tv_add).performClick();
        // The add button first shows a dialog; after its confirm and the granted permission, the
        // picker is started for a result with type 1.
        answer("确定");
        assertTrue(DeviceHost.answerPermissionRequest(a, true));
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FileSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.intent.getIntExtra("type", 0));

        // Type 1 lists five rows: the three mp3 files, four.Mp3 and five.wav, but not movie.mp4.
        FileSelectActivity f = fileSelect(pick.intent, 5);
        // Import with nothing selected only raises a toast.
        f.findViewById(R.id.tv_import).performClick();
        assertEquals("请选择导入文件", ShadowToast.getTextOfLatestToast());
        assertTrue(DeviceHost.clickText(f.getWindow().getDecorView(), "one.mp3"));
        assertTrue(DeviceHost.clickText(f.getWindow().getDecorView(), "five.wav"));
        assertEquals("导入文件(2)", text(f, R.id.tv_import));
        f.findViewById(R.id.tv_import).performClick();
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(f.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());

        // The result is delivered between pause and resume, as on a return from the picker; the
        // tab then lists exactly the two picked files.
        main.pause();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(f).getResultIntent());
        main.resume();
        waitFor(() -> sorted(titles(a)).equals(Arrays.asList("five.wav", "one.mp3")));

        // The automatic import on the next start lists the imported one.mp3 once.
        DgMainActivity next = open().get();
        waitFor(() -> sorted(titles(next)).equals(Arrays.asList("five.wav", "one.mp3", "three.mp3", "two.MP3")));
        // A count of four shows that the earlier import of one.mp3 did not make a second record.
        assertEquals(4, DBManager.get().getMusicDao().count());
    }

    @Test
    public void collectIconAsksAndFlipsTheStateAndRemoveIconDropsTheRecord() {
        DgMainActivity a = library().get();
        // The collect icon asks first, then adds or removes the collection with a different toast
        // each way.
        String first = titles(a).get(0);
        row(a, 0).findViewById(R.id.iv_collect).performClick();
        answer("确定");
        assertEquals("添加收藏成功 💖", ShadowToast.getTextOfLatestToast());
        assertEquals(first, DBUtil.audioCollectList().get(0).getTitle());
        row(a, 0).findViewById(R.id.iv_collect).performClick();
        answer("确定");
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(DBUtil.audioCollectList().isEmpty());

        // Cancel on the delete dialog keeps all three records; confirm removes one and its row
        // disappears.
        row(a, 0).findViewById(R.id.iv_delete).performClick();
        answer("取消");
        assertEquals(3, DBManager.get().getMusicDao().count());
        row(a, 0).findViewById(R.id.iv_delete).performClick();
        answer("确定");
        assertEquals(2, DBManager.get().getMusicDao().count());
        waitFor(() -> titles(a).size() == 2 && !titles(a).contains(first));
    }

    @Test
    public void tappingARowPlaysItAndTheBottomBarControlsPlaybackAndKeepsTheMode() {
        ActivityController<DgMainActivity> main = library();
        DgMainActivity a = main.get();
        List<String> titles = titles(a);
        // A row tap starts AudioActivity and, once the looper is idled, playback.
        row(a, 0).performClick();
        assertEquals(AudioActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        idle();
        assertTrue(AudioPlayer.get().isPlaying());
        // After a pause and resume the bottom bar shows the playing title and a selected status
        // icon.
        main.pause().resume();
        assertTrue(a.findViewById(R.id.ll_player).isShown());
        assertEquals(titles.get(0), text(a, R.id.tv_player_name));
        assertTrue(a.findViewById(R.id.iv_player_status).isSelected());
        idleFor(1000);
        // After 1000 ms of looper time the progress is at least 900, which leaves slack for timer
        // ticks.
        assertTrue(((ProgressBar) a.findViewById(R.id.progress)).getProgress() >= 900);

        a.findViewById(R.id.iv_player_status).performClick();
        assertFalse(AudioPlayer.get().isPlaying());
        assertFalse(a.findViewById(R.id.iv_player_status).isSelected());
        a.findViewById(R.id.iv_player_status).performClick();
        assertTrue(AudioPlayer.get().isPlaying());
        a.findViewById(R.id.iv_player_next).performClick();
        assertEquals(titles.get(1), text(a, R.id.tv_player_name));
        a.findViewById(R.id.iv_player_prev).performClick();
        assertEquals(titles.get(0), text(a, R.id.tv_player_name));

        // Each mode click shows the next mode's toast and sets the icon level to (i + 1) % 3,
        // giving 1, 2, 0; after the second click next keeps the first title.
        String[] toasts = {"随机播放", "单曲循环", "列表循环"};
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.iv_player_mode).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals((i + 1) % 3, level(a, R.id.iv_player_mode));
            if (i == 1) {
                a.findViewById(R.id.iv_player_next).performClick();
                assertEquals(titles.get(0), text(a, R.id.tv_player_name));
            }
        }
        // A fourth click sets level 1 again, and a new tab reads that level back after the old one
        // is destroyed.
        a.findViewById(R.id.iv_player_mode).performClick();
        main.pause().stop().destroy();
        assertEquals(1, level(open().get(), R.id.iv_player_mode));
    }

    @Test
    public void aClosedTabNoLongerFollowsThePlayer() {
        ActivityController<DgMainActivity> main = library();
        DgMainActivity a = main.get();
        List<String> titles = titles(a);
        row(a, 0).performClick();
        idle();
        TextView name = a.findViewById(R.id.tv_player_name);
        // After destroy, moving the player on leaves the old tab's name view unchanged.
        main.pause().stop().destroy();
        AudioPlayer.get().next();
        assertEquals(titles.get(0), name.getText().toString());
    }

    @Test
    public void audioActivityControlsTheCurrentMusic() {
        DgMainActivity a = library().get();
        List<String> titles = titles(a);
        row(a, 0).performClick();
        // Built without a path extra, the screen follows the player's current music.
        AudioActivity p = Robolectric.buildActivity(AudioActivity.class).setup().get();
        idle();
        assertEquals(titles.get(0), text(p, R.id.tv_title));
        assertEquals("01:00", text(p, R.id.tv_total_time));
        assertTrue(p.findViewById(R.id.iv_play).isSelected());
        p.findViewById(R.id.iv_next).performClick();
        idle();
        assertEquals(titles.get(1), text(p, R.id.tv_title));
        p.findViewById(R.id.iv_prev).performClick();
        idle();
        assertEquals(titles.get(0), text(p, R.id.tv_title));
        p.findViewById(R.id.iv_play).performClick();
        assertFalse(AudioPlayer.get().isPlaying());
        assertFalse(p.findViewById(R.id.iv_play).isSelected());

        SeekBar seek = p.findViewById(R.id.sb_progress);
        // setProgress alone does not seek; the stop-tracking callback seeks to 30000 ms, shown as
        // 00:30.
        seek.setProgress(30000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idle();
        assertEquals(30000, AudioPlayer.get().getAudioPosition());
        assertEquals("00:30", text(p, R.id.tv_current_time));
        p.findViewById(R.id.iv_mode).performClick();
        assertEquals("随机播放", ShadowToast.getTextOfLatestToast());
        assertEquals(1, level(p, R.id.iv_mode));
    }

    @Test
    public void audioActivityWithAPathPlaysThatFile() throws Exception {
        String path = file(tmp.newFolder("private"), "secret.mp3").getPath();
        // Registers a 45000 ms length with both the media player and metadata shadows, so the file
        // can play and its total shows as 00:45.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(45000, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "45000");
        AudioActivity p = Robolectric.buildActivity(AudioActivity.class, new Intent().putExtra("path", path)).setup().get();
        idle();
        assertEquals("secret.mp3", text(p, R.id.tv_title));
        assertEquals("00:45", text(p, R.id.tv_total_time));
        assertEquals(path, AudioPlayer.get().getPlayMusic().getPath());
        assertTrue(AudioPlayer.get().isPlaying());
        assertTrue(p.findViewById(R.id.iv_play).isSelected());
    }

    // ---- helpers ----

    static File file(File dir, String name) throws Exception {
        // A sparse file of 2 << 20 bytes.
        File file = new File(dir, name);
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(2 << 20);
        }
        return file;
    }

    /** A fresh player, as at a new start of the app. */
    static void resetPlayer() throws Exception {
        // Replaces the private static instance of the nested SingletonHolder with an object built
        // through the private no-argument constructor, so AudioPlayer.get() returns a new player.
        Field field = Class.forName(AudioPlayer.class.getName() + "$SingletonHolder").getDeclaredField("instance");
        field.setAccessible(true);
        Constructor<AudioPlayer> constructor = AudioPlayer.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        field.set(null, constructor.newInstance());
    }

    static ActivityController<DgMainActivity> open() {
        // The index extra of 1 selects the audio tab; the controller is returned so tests can
        // pause, resume or destroy the screen.
        ActivityController<DgMainActivity> c = Robolectric.buildActivity(DgMainActivity.class, new Intent().putExtra("index", 1)).setup();
        idle();
        return c;
    }

    /** The audio tab after the automatic import of the three mp3 files. */
    static ActivityController<DgMainActivity> library() {
        // Storage is granted before opening so the automatic import runs.
        DeviceHost.grantStorage();
        ActivityController<DgMainActivity> c = open();
        waitFor(() -> titles(c.get()).size() == 3);
        return c;
    }

    static FileSelectActivity fileSelect(Intent intent, int rows) {
        FileSelectActivity f = Robolectric.buildActivity(FileSelectActivity.class, intent).setup().get();
        // Waits until the adapter holds exactly rows items.
        waitFor(() -> names(f).size() == rows);
        return f;
    }

    static void search(FileSelectActivity f, String keyword) {
        ((EditText) f.findViewById(R.id.et_keyword)).setText(keyword);
        f.findViewById(R.id.tv_search).performClick();
        idleFor(350);
    }

    static View row(Activity a, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) a.findViewById(R.id.recy_view)).findViewHolderForAdapterPosition(position);
        // Null for a position that is not laid out.
        return holder == null ? null : holder.itemView;
    }

    static List<String> titles(Activity a) {
        return texts(a.findViewById(R.id.recy_view), R.id.tv_title);
    }

    static List<String> names(Activity a) {
        return texts(a.findViewById(R.id.recy_data), R.id.tv_file_name);
    }

    private static List<String> texts(RecyclerView recy, int id) {
        List<String> texts = new ArrayList<>();
        // The count is the adapter's data size, so rows not yet bound show as null.
        for (int i = 0; i < ((BaseQuickAdapter<?, ?>) recy.getAdapter()).getData().size(); i++) {
            RecyclerView.ViewHolder holder = recy.findViewHolderForAdapterPosition(i);
            texts.add(holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        // nullsFirst keeps sorting from failing on unbound rows; such rows sort first and make
        // comparisons fail until every row is bound.
        copy.sort(Comparator.nullsFirst(Comparator.naturalOrder()));
        return copy;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int level(Activity a, int id) {
        Drawable drawable = ((ImageView) a.findViewById(id)).getDrawable();
        // The tests read the mode icon's level as 0, 1 or 2, one value per play mode.
        return drawable.getLevel();
    }

    static void answer(String button) {
        // Idles after the click so that the dialog's result has run.
        assertTrue(DeviceHost.clickText(DeviceHost.latestDialogView(), button));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper while the media scan's thread finishes. */
    static void waitFor(BooleanSupplier condition) {
        // Stops after 150 rounds of 20 ms looper time and 10 ms sleep, then asserts the condition
        // once more, so a timeout fails there.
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
