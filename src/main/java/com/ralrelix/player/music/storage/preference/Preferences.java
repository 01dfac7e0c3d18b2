/*
 * Stores the music play mode as an int under one key in a private SharedPreferences file. Values
 * written here are read back through PlayModeEnum.valueOf(int), which falls back to LOOP.
 */
package com.ralrelix.player.music.storage.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.yl.vlibrary.app.LApp;

/**
 * 播放设置，保存在 SharedPreferences 中
 */
public class Preferences {
    private static final String NAME = "music_preferences";
    private static final String PLAY_MODE = "play_mode";

    public static int getPlayMode() {
        // Defaults to 0 when nothing has been saved, which PlayModeEnum reads as LOOP.
        return getPreferences().getInt(PLAY_MODE, 0);
    }

    public static void savePlayMode(int mode) {
        // apply writes asynchronously, but a getPlayMode call right after already sees the new
        // value in memory.
        getPreferences().edit().putInt(PLAY_MODE, mode).apply();
    }

    private static SharedPreferences getPreferences() {
        return LApp.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
