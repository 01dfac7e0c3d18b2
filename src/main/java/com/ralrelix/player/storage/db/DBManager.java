/*
 * Hands out one greenDAO session over "player.db" holding the video and music tables, rebuilt
 * whenever the application context from LApp changes, and exposes the two DAOs from that session.
 */
package com.ralrelix.player.storage.db;

import android.content.Context;

import com.ralrelix.player.storage.db.greendao.DaoMaster;
import com.ralrelix.player.storage.db.greendao.DaoSession;
import com.ralrelix.player.storage.db.greendao.MusicDao;
import com.ralrelix.player.storage.db.greendao.VideoDao;
import com.yl.vlibrary.app.LApp;

public class DBManager {
    private static final String DB_NAME = "player.db";
    private static DBManager instance;

    private final Context context;
    private final DaoSession daoSession;

    private DBManager(Context context) {
        this.context = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        // Opening the writable database creates both tables on first run; through DevOpenHelper a
        // raised schema version drops and recreates them, and their rows are lost.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * One database per application; a new application (a new start of the app) opens it again.
     */
    public static synchronized DBManager get() {
        // The context is compared by reference, so any different LApp context object causes a new
        // manager and a new session.
        if (instance == null || instance.context != LApp.getContext()) {
            instance = new DBManager(LApp.getContext());
        }
        return instance;
    }

    public VideoDao getVideoDao() {
        return daoSession.getVideoDao();
    }

    public MusicDao getMusicDao() {
        return daoSession.getMusicDao();
    }
}
