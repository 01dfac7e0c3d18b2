/*
 * Gives one FavoriteVideoDao per session, built from the master's configuration.
 */
package com.mj.videoclip.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.mj.videoclip.main.activity.favorite.bean.FavoriteVideo;



/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig favoriteVideoDaoConfig;

    private final FavoriteVideoDao favoriteVideoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The configuration is cloned so each session gets its own identity scope of the given
        // type instead of sharing the master's.
        favoriteVideoDaoConfig = daoConfigMap.get(FavoriteVideoDao.class).clone();
        favoriteVideoDaoConfig.initIdentityScope(type);

        favoriteVideoDao = new FavoriteVideoDao(favoriteVideoDaoConfig, this);

        // Registering the entity class lets the session's generic insert, update and load calls
        // find this DAO.
        registerDao(FavoriteVideo.class, favoriteVideoDao);
    }

    public FavoriteVideoDao getFavoriteVideoDao() {
        return favoriteVideoDao;
    }

}
