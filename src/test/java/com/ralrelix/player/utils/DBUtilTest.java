/*
 * Checks DBUtil's video and music helpers against the greenDAO database that DBManager provides,
 * with Robolectric supplying the Android runtime. Each test adds rows built from FileBean values,
 * changes collect or history state through DBUtil, and reads rows back by file name. The ordering
 * checks rely on time stamps, so later sleeps between steps that must get distinct times.
 */
package com.ralrelix.player.utils;

import com.base.mclibrary.bean.FileBean;
import com.ralrelix.player.bean.Video;
import com.ralrelix.player.storage.db.DBManager;
import com.ralrelix.player.storage.db.greendao.VideoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * DBUtil's video calls on the greenDAO database.
 */
@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

    @Test
    public void addStoresNewRowsAndDeleteRemovesThem() {
        // bean's values land in the columns checked below: the video id from the id, a path under
        // /m/, size 2048, modified 100 and duration 5000.
        DBUtil.videoAdd(Arrays.asList(bean(1, "a.mp4"), bean(2, "b.mp4")));
        Video a = video("a.mp4");
        assertEquals(1, a.getVideoId());
        assertEquals("/m/a.mp4", a.getPath());
        assertEquals(2048, a.getFileSize());
        assertEquals(5000, a.getDuration());
        assertEquals(100, a.getModified());
        // Adding a row also stamps it with a positive creation time.
        assertTrue(a.getCreateTime() > 0);

        // A second add of a stored path keeps that row and its collect state; so does music's.
        DBUtil.videoCollectAdd(Collections.singletonList(a));
        // Id 7 on the repeated bean is ignored: the stored row still reads id 1 and collect status
        // 1, and no third row appears.
        DBUtil.videoAdd(Collections.singletonList(bean(7, "a.mp4")));
        assertEquals(2, DBManager.get().getVideoDao().count());
        assertEquals(1, video("a.mp4").getVideoId());
        assertEquals(1, video("a.mp4").getCollectStatus());
        // For music, the check is that the collect list still holds exactly one entry after the
        // repeated add.
        DBUtil.audioAdd(Collections.singletonList(bean(1, "a.mp3")));
        DBUtil.audioCollectAdd(DBManager.get().getMusicDao().loadAll());
        DBUtil.audioAdd(Collections.singletonList(bean(7, "a.mp3")));
        assertEquals(1, DBUtil.audioCollectList().size());

        // Deleting takes Video rows and removes them from the table entirely.
        DBUtil.videoDelete(Arrays.asList(video("a.mp4"), video("b.mp4")));
        assertEquals(0, DBManager.get().getVideoDao().count());
    }

    @Test
    public void collectListIsNewestCollectedFirstAndUncollectKeepsTheRow() {
        DBUtil.videoAdd(Arrays.asList(bean(1, "a.mp4"), bean(2, "b.mp4"), bean(3, "c.mp4")));
        // b is collected before a, and later makes a's collect time strictly later, so the list
        // puts a first.
        DBUtil.videoCollectAdd(Collections.singletonList(video("b.mp4")));
        later();
        DBUtil.videoCollectAdd(Collections.singletonList(video("a.mp4")));
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), names(DBUtil.videoCollectList()));
        // isVideoCollect looks up by video id: 2 is b, which is collected, and 3 is c, which never
        // was.
        assertTrue(DBUtil.isVideoCollect(2));
        assertFalse(DBUtil.isVideoCollect(3));

        long collectTime = video("a.mp4").getCollectTime();
        // Uncollecting drops a from the list and clears its status, but leaves the row and its
        // collect time unchanged.
        DBUtil.videoCollectDelete(Collections.singletonList(video("a.mp4")));
        assertEquals(Arrays.asList("b.mp4"), names(DBUtil.videoCollectList()));
        assertFalse(DBUtil.isVideoCollect(1));
        assertEquals(collectTime, video("a.mp4").getCollectTime());
    }

    @Test
    public void historyHoldsPlayedVideosNewestFirstWithLimitAndItsDeleteKeepsTheRow() {
        DBUtil.videoAdd(Arrays.asList(bean(1, "a.mp4"), bean(2, "b.mp4"), bean(3, "c.mp4")));
        // No video has been played yet, so history is empty. A limit of -1 returns every played
        // row, as the next check shows with two.
        assertTrue(DBUtil.videoHistoryList(-1).isEmpty());
        Video c = video("c.mp4");
        // videoProgress stores the progress set on the row and puts the row into history.
        c.setProgress(1500);
        DBUtil.videoProgress(c);
        later();
        DBUtil.videoProgress(video("a.mp4"));
        assertEquals(Arrays.asList("a.mp4", "c.mp4"), names(DBUtil.videoHistoryList(-1)));
        // A limit of 1 keeps only the most recently played video.
        assertEquals(Arrays.asList("a.mp4"), names(DBUtil.videoHistoryList(1)));
        assertEquals(1500, video("c.mp4").getProgress());

        // Removing a video from history keeps its row in the table, so the count stays 3.
        DBUtil.videoHistoryDelete(Collections.singletonList(video("a.mp4")));
        assertEquals(Arrays.asList("c.mp4"), names(DBUtil.videoHistoryList(5)));
        assertEquals(3, DBManager.get().getVideoDao().count());
    }

    private static FileBean bean(int id, String name) {
        // The arguments are id, name, path, size, modified time and duration, as the first test's
        // assertions map them.
        return new FileBean(id, name, "/m/" + name, 2048, 100, 5000);
    }

    private static Video video(String name) {
        // greenDAO's unique returns null when no row matches and throws when several do, so each
        // test keeps its file names distinct.
        return DBManager.get().getVideoDao().queryBuilder().where(VideoDao.Properties.FileName.eq(name)).unique();
    }

    private static List<String> names(List<Video> videos) {
        List<String> names = new ArrayList<>();
        for (Video video : videos) {
            names.add(video.getFileName());
        }
        return names;
    }

    /** Lets the wall clock move on, so the next time stamp is later. */
    private static void later() {
        try {
            // Five milliseconds is enough for a millisecond clock to tick between two steps.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
