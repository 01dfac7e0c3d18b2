package com.mj.videoclip.encrypt.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The gesture table: the password of the app's software lock ("lock_password") with its type, once a
 * screen of this module has taken it over.
 */
public class PublicSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "videoclip_public.db";
    private static final String TABLE_GESTURE = "gesture";

    public PublicSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_GESTURE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pwd TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * True when a gesture password is stored.
     */
    public boolean queryGestureTableCount(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_GESTURE, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public void insertGestureInfo(SQLiteDatabase db, String pwd, String type) {
        db.execSQL("INSERT INTO " + TABLE_GESTURE + " (pwd, type) VALUES (?, ?)", new Object[]{pwd, type});
    }
}
