/*
 * Callback contract that reports playback position and duration, play-state changes and
 * completion.
 */
package com.asha.md360player4android.callback;

public interface VideoCallBack {
    void setMediaTotalDuration(long currentDur, long totalDur, boolean isPlay);

    void onPlayStatusChanged();

    void playCompletion();
}
