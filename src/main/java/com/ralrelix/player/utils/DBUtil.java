/*
 * Static helpers over the video and music tables, reached through the DAOs from DBManager. Scan
 * results arrive as FileBean lists and become new rows. Collect and play-history state are flags
 * and timestamps on each row: they are changed on the entities in memory and then written back in
 * one transaction. Collect status 1 marks a collected row and 0 an uncollected one. A video is in
 * the history while its UpdateTime is nonzero, so removing it from the history resets that field
 * and keeps the row.
 */
package com.ralrelix.player.utils;

import com.base.mclibrary.bean.FileBean;
import com.ralrelix.player.bean.Video;
import com.ralrelix.player.music.model.Music;
import com.ralrelix.player.storage.db.DBManager;
import com.ralrelix.player.storage.db.greendao.MusicDao;
import com.ralrelix.player.storage.db.greendao.VideoDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBUtil {

    /**
     * 视频扫描添加
     */
    public static void videoAdd(List<FileBean> list) {
        List<Video> videos = new ArrayList<>();
        for (FileBean fileBean : list) {
            // A path already stored keeps its row, with its collect state, progress and history.
            if (DBManager.get().getVideoDao().queryBuilder().where(VideoDao.Properties.Path.eq(fileBean.getPath())).count() > 0) {
                continue;
            }
            Video video = new Video();
            video.setVideoId(fileBean.getId());
            video.setPath(fileBean.getPath());
            video.setFileName(fileBean.getDisplayName());
            video.setFileSize(fileBean.getSize());
            video.setDuration(fileBean.getDuration());
            video.setModified(fileBean.getModified());
            // VideoPlayerListView orders its table reads by this insert time before re-sorting
            // them.
            video.setCreateTime(System.currentTimeMillis());
            videos.add(video);
        }
        // Only paths not yet stored are written; within one list a repeated path keeps its last row.
        DBManager.get().getVideoDao().insertOrReplaceInTx(videos);
    }

    /**
     * 视频库删除
     */
    public static void videoDelete(List<Video> videos) {
        DBManager.get().getVideoDao().deleteInTx(videos);
    }

    /**
     * 视频收藏添加
     */
    public static void videoCollectAdd(List<Video> videos) {
        for (Video video : videos) {
            video.setCollectTime(System.currentTimeMillis());
            video.setCollectStatus(1);
        }
        // updateInTx writes each entity back by its key in one transaction, so the objects passed
        // in should be rows loaded from this table.
        DBManager.get().getVideoDao().updateInTx(videos);
    }

    /**
     * 视频收藏删除
     */
    public static void videoCollectDelete(List<Video> videos) {
        for (Video video : videos) {
            // CollectTime is left as it is. The collect list filters on status alone, so the stale
            // time has no effect until the row is collected again and gets a new time.
            video.setCollectStatus(0);
        }
        DBManager.get().getVideoDao().updateInTx(videos);
    }

    /**
     * 视频播放进度更新
     */
    public static void videoProgress(Video item) {
        // A nonzero UpdateTime is what puts the row into videoHistoryList, with the latest played
        // first.
        item.setUpdateTime(System.currentTimeMillis());
        DBManager.get().getVideoDao().updateInTx(item);
    }

    /**
     * 视频播放历史，limit 小于 0 时返回全部
     */
    public static List<Video> videoHistoryList(int limit) {
        QueryBuilder<Video> videoQueryBuilder = DBManager.get().getVideoDao().queryBuilder()
                .where(VideoDao.Properties.UpdateTime.notEq(0))
                .orderDesc(VideoDao.Properties.UpdateTime);
        // Passing -1 returns every history row. Passing 5 returns the five most recently played
        // rows.
        if (limit < 0) {
            return videoQueryBuilder.list();
        }
        return videoQueryBuilder.limit(limit).list();
    }

    /**
     * 视频播放历史删除
     */
    public static void videoHistoryDelete(List<Video> videos) {
        for (Video video : videos) {
            // The row stays in the table; only the history query stops matching it.
            video.setUpdateTime(0L);
        }
        DBManager.get().getVideoDao().updateInTx(videos);
    }

    /**
     * 当前视频是否已收藏
     */
    public static boolean isVideoCollect(long videoId) {
        QueryBuilder<Video> videoQueryBuilder = DBManager.get().getVideoDao().queryBuilder()
                .where(VideoDao.Properties.VideoId.eq(videoId),
                        VideoDao.Properties.CollectStatus.eq('1' )
                );
        return videoQueryBuilder.count() > 0;
    }

    /**
     * 音乐扫描添加
     */
    public static void audioAdd(List<FileBean> list) {
        List<Music> musics = new ArrayList<>();
        for (FileBean fileBean : list) {
            // As for videos, a stored path keeps its row and its collect state.
            if (DBManager.get().getMusicDao().queryBuilder().where(MusicDao.Properties.Path.eq(fileBean.getPath())).count() > 0) {
                continue;
            }
            Music music = new Music();
            music.setSongId(fileBean.getId());
            music.setType(0);
            music.setPath(fileBean.getPath());
            music.setTitle(fileBean.getDisplayName());
            music.setFileSize(fileBean.getSize());
            music.setDuration(fileBean.getDuration());
            music.setCreateTime(System.currentTimeMillis());
            musics.add(music);
        }
        DBManager.get().getMusicDao().insertOrReplaceInTx(musics);
    }

    /**
     * 音乐收藏添加
     */
    public static void audioCollectAdd(List<Music> musics) {
        for (Music music : musics) {
            music.setCollectTime(System.currentTimeMillis());
            music.setCollectStatus(1);
        }
        DBManager.get().getMusicDao().updateInTx(musics);
    }

    /**
     * 音乐收藏删除
     */
    public static void audioCollectDelete(List<Music> musics) {
        for (Music music : musics) {
            music.setCollectStatus(0);
        }
        DBManager.get().getMusicDao().updateInTx(musics);
    }

    /**
     * 音乐收藏切换
     */
    public static void collectUpdata(Music music) {
        // Status 1 becomes 0 and keeps its old collect time. Any other value becomes 1 with a
        // fresh time, so the row moves to the top of audioCollectList.
        if (music.getCollectStatus() == 1) {
            music.setCollectStatus(0);
        } else {
            music.setCollectTime(System.currentTimeMillis());
            music.setCollectStatus(1);
        }
        DBManager.get().getMusicDao().update(music);
    }

    /**
     * 音乐记录删除
     */
    public static void deleteSingleAudio(Music music) {
        // Removes the whole row, so its collect state goes with it. A later audioAdd of the same
        // path inserts it again as uncollected.
        DBManager.get().getMusicDao().delete(music);
    }

    /**
     * 视频收藏列表
     */
    public static List<Video> videoCollectList() {
        // The newest collected rows come first, since CollectTime is refreshed each time a row is
        // collected.
        return DBManager.get().getVideoDao().queryBuilder().where(VideoDao.Properties.CollectStatus.eq(1))
                .orderDesc(VideoDao.Properties.CollectTime).list();
    }

    /**
     * 音乐收藏列表
     */
    public static List<Music> audioCollectList() {
        return DBManager.get().getMusicDao().queryBuilder().where(MusicDao.Properties.CollectStatus.eq(1))
                .orderDesc(MusicDao.Properties.CollectTime).list();
    }

}
