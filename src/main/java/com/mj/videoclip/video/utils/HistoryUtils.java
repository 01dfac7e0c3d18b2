/*
 * Keeps a most-recent-first play history as one JSON array string in shared preferences under
 * "video_history".
 */
package com.mj.videoclip.video.utils;

import android.content.Context;

import com.base.mclibrary.utils.currency.SPUtils;
import com.mj.videoclip.video.bean.VideoInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryUtils {
    private static final String KEY_HISTORY = "video_history";

    /**
     * Puts the video first in the play history (one entry per path), kept as JSON under
     * "video_history".
     */
    public static void addHistory(Context context, VideoInfo videoInfo) {
        try {
            // The "[]" default makes the first call parse to an empty array.
            JSONArray old = new JSONArray(SPUtils.getString(context, KEY_HISTORY, "[]"));
            JSONArray history = new JSONArray();
            // "time" is stored, but order comes only from array position.
            history.put(new JSONObject()
                    .put("path", videoInfo.getPath())
                    .put("title", videoInfo.getTitle())
                    .put("displayName", videoInfo.getDisplayName())
                    .put("duration", videoInfo.getDuration())
                    .put("size", videoInfo.getSize())
                    .put("time", System.currentTimeMillis()));
            for (int i = 0; i < old.length(); i++) {
                // Drops older entries with the same path; for example, history [B, A] after
                // playing A becomes [A, B].
                if (!videoInfo.getPath().equals(old.getJSONObject(i).optString("path"))) {
                    history.put(old.getJSONObject(i));
                }
            }
            SPUtils.saveString(context, KEY_HISTORY, history.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
