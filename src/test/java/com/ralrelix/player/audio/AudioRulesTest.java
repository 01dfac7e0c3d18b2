/*
 * Checks AudioPlayer's next and prev under each play mode at the ends of its list,
 * FileSelectActivity's keyword filter and select-all label, and DBUtil's collect toggle, all under
 * Robolectric. It reuses AudioTabTest's static helpers for files, screens, searches and polling.
 * Each test starts with granted storage, a newly constructed player singleton and a folder of four
 * audio names of mixed case plus one mp4.
 */
package com.ralrelix.player.audio;

import android.content.Intent;

import com.ralrelix.player.R;
import com.ralrelix.player.activity.file.FileSelectActivity;
import com.ralrelix.player.music.enums.PlayModeEnum;
import com.ralrelix.player.music.model.Music;
import com.ralrelix.player.music.service.AudioPlayer;
import com.ralrelix.player.music.storage.preference.Preferences;
import com.ralrelix.player.storage.db.DBManager;
import com.ralrelix.player.utils.DBUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import host.DeviceHost;

import static com.ralrelix.player.audio.AudioTabTest.file;
import static com.ralrelix.player.audio.AudioTabTest.fileSelect;
import static com.ralrelix.player.audio.AudioTabTest.names;
import static com.ralrelix.player.audio.AudioTabTest.search;
import static com.ralrelix.player.audio.AudioTabTest.sorted;
import static com.ralrelix.player.audio.AudioTabTest.text;
import static com.ralrelix.player.audio.AudioTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AudioRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File media;

    @Before
    public void setUp() throws Exception {
        media = tmp.newFolder("media");
        // Mixed case in the extensions lets the filter's case handling show; each file is a 2 MiB
        // sparse file.
        for (String name : new String[]{"one.mp3", "two.MP3", "three.mp3", "four.Mp3", "movie.mp4"}) {
            file(media, name);
        }
        DeviceHost.installMedia(media, 60000);
        DeviceHost.grantStorage();
        // Swaps in a newly constructed AudioPlayer so the singleton carries nothing over from
        // another test.
        AudioTabTest.resetPlayer();
    }

    @Test
    public void nextAndPrevFollowThePlayModeAtTheListsEnds() {
        AudioPlayer player = AudioPlayer.get();
        player.init(RuntimeEnvironment.getApplication());
        // Items are added to the list the player returns, and the test expects the player to play
        // from it.
        List<Music> list = player.getMusicList();
        for (String name : new String[]{"one.mp3", "two.MP3", "three.mp3"}) {
            Music music = new Music();
            music.setPath(new File(media, name).getPath());
            list.add(music);
        }
        Preferences.savePlayMode(PlayModeEnum.LOOP.value());
        // In LOOP mode next from the last index 2 wraps to 0, and prev from 0 wraps back to 2.
        player.play(2);
        player.next();
        assertEquals(list.get(0), player.getPlayMusic());
        player.prev();
        assertEquals(list.get(2), player.getPlayMusic());

        // In SINGLE mode next and prev keep the current item, even at index 2 or 0.
        Preferences.savePlayMode(PlayModeEnum.SINGLE.value());
        player.next();
        assertEquals(list.get(2), player.getPlayMusic());
        player.play(0);
        player.prev();
        assertEquals(list.get(0), player.getPlayMusic());

        Preferences.savePlayMode(PlayModeEnum.SHUFFLE.value());
        // Shuffle picks are random, so only membership in the list is checked, ten times each way.
        for (int i = 0; i < 10; i++) {
            player.next();
            assertTrue(list.contains(player.getPlayMusic()));
            player.prev();
            assertTrue(list.contains(player.getPlayMusic()));
        }
        assertEquals(PlayModeEnum.SHUFFLE, PlayModeEnum.valueOf(Preferences.getPlayMode()));
    }

    @Test
    public void keywordFiltersByNameAndSelectAllLabelFollowsTheSelection() {
        FileSelectActivity f = fileSelect(new Intent().putExtra("type", 1), 4);
        // "t" matches three.mp3 and two.MP3, but "MP3" matches only two.MP3, so the filter is case
        // sensitive and four.Mp3 and one.mp3 drop out.
        search(f, "t");
        assertEquals(Arrays.asList("three.mp3", "two.MP3"), sorted(names(f)));
        search(f, "MP3");
        assertEquals(Arrays.asList("two.MP3"), names(f));
        search(f, "");
        // Clearing the keyword lists all four files again; the wait also covers rows that are not
        // yet bound.
        waitFor(() -> names(f).size() == 4 && !names(f).contains(null));
        List<String> all = names(f);

        // Select all changes the label to its clear-all text and adds the count of 4 to the import
        // label; a second click restores both.
        f.findViewById(R.id.tv_select_all).performClick();
        assertEquals("全不选", text(f, R.id.tv_select_all));
        assertEquals("导入文件(4)", text(f, R.id.tv_import));
        f.findViewById(R.id.tv_select_all).performClick();
        assertEquals("全选", text(f, R.id.tv_select_all));
        assertEquals("导入文件", text(f, R.id.tv_import));
        // Picking rows one at a time keeps the select-all text until the fourth row completes the
        // set.
        for (String name : all) {
            assertEquals("全选", text(f, R.id.tv_select_all));
            assertTrue(DeviceHost.clickText(f.getWindow().getDecorView(), name));
        }
        assertEquals("全不选", text(f, R.id.tv_select_all));

        // Type 0 lists video files, so only movie.mp4 appears.
        assertEquals(Arrays.asList("movie.mp4"), names(fileSelect(new Intent().putExtra("type", 0), 1)));
    }

    @Test
    public void collectUpdataFlipsTheStoredStateBothWays() {
        Music music = new Music();
        music.setPath(new File(media, "one.mp3").getPath());
        DBManager.get().getMusicDao().insert(music);
        // Flips collectStatus from 0 to 1 and sets a positive collect time; called again with the
        // stored record, it flips the status back to 0.
        DBUtil.collectUpdata(music);
        Music stored = DBManager.get().getMusicDao().load(music.getId());
        assertEquals(1, stored.getCollectStatus());
        assertTrue(stored.getCollectTime() > 0);
        DBUtil.collectUpdata(stored);
        assertEquals(0, DBManager.get().getMusicDao().load(music.getId()).getCollectStatus());
    }
}
