/*
 * Builds the two DAOs for one session: it copies each registered DaoConfig, gives the copy its own
 * identity scope of the requested type, and registers each DAO under its entity class, so
 * session-wide calls on a Video or Music object reach the right table.
 */
package com.ralrelix.player.storage.db.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.ralrelix.player.bean.Video;
import com.ralrelix.player.music.model.Music;



/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig videoDaoConfig;
    private final DaoConfig musicDaoConfig;

    private final VideoDao videoDao;
    private final MusicDao musicDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from the master's shared config map
        // and from other sessions.
        videoDaoConfig = daoConfigMap.get(VideoDao.class).clone();
        videoDaoConfig.initIdentityScope(type);

        musicDaoConfig = daoConfigMap.get(MusicDao.class).clone();
        musicDaoConfig.initIdentityScope(type);

        videoDao = new VideoDao(videoDaoConfig, this);
        musicDao = new MusicDao(musicDaoConfig, this);

        // Without this mapping, generic session calls with a Video entity would find no DAO.
        registerDao(Video.class, videoDao);
        registerDao(Music.class, musicDao);
    }

    public VideoDao getVideoDao() {
        return videoDao;
    }

    public MusicDao getMusicDao() {
        return musicDao;
    }

}
