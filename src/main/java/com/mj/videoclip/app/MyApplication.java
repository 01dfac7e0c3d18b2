package com.mj.videoclip.app;

import android.app.Application;
import android.content.Context;

import com.mj.videoclip.db.DaoMaster;
import com.mj.videoclip.db.DaoSession;
import com.yl.vlibrary.app.LApp;

public class MyApplication extends Application {
    private static final String DB_NAME = "videoclip.db";
    private static Context dbContext;
    private static DaoSession daoSession;

    /**
     * One session for every instance, on the database opened with the app's context; a new start of
     * the app opens it again.
     */
    public DaoSession getDaoSession() {
        synchronized (MyApplication.class) {
            if (daoSession == null || dbContext != LApp.getContext()) {
                dbContext = LApp.getContext();
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(dbContext, DB_NAME);
                daoSession = new DaoMaster(helper.getWritableDb()).newSession();
            }
            return daoSession;
        }
    }
}
