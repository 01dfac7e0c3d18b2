/*
 * Plays audio through one shared MediaPlayer, holding a play list, the current position and a set
 * of listeners. init must run before any other call, because it creates the list, the player and
 * the main-thread Handler. play(position) resets the player, sets the song path and starts async
 * preparation. onPrepared then starts playback, which posts a progress callback every 300 ms. When
 * a track completes, next() picks the following track using the play mode stored in Preferences.
 */
package com.ralrelix.player.music.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.ralrelix.player.music.enums.PlayModeEnum;
import com.ralrelix.player.music.model.Music;
import com.ralrelix.player.music.storage.preference.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 音乐播放器：持有播放列表和 MediaPlayer，播放时每 300 ms 发布一次进度
 */
public class AudioPlayer {
    /**
     * State flow: play sets PREPARING; onPrepared moves it to PLAYING; playPause toggles between
     * PLAYING and PAUSE, and during PREPARING it stops the player and returns to IDLE. A failed
     * setDataSource also leaves the state at IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    private static final long TIME_UPDATE = 300L;

    private MediaPlayer mediaPlayer;
    private Handler handler;
    private List<Music> musicList;
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private Music playMusic;
    /**
     * A value of -1 means nothing has been played yet; playPause treats that as position 0.
     */
    private int playPosition = -1;
    private int state = STATE_IDLE;

    /**
     * The nested holder class creates the instance on the first call to get, under the JVM's class
     * initialization lock.
     */
    public static AudioPlayer get() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static AudioPlayer instance = new AudioPlayer();
    }

    private AudioPlayer() {
    }

    public void init(Context context) {
        musicList = new ArrayList<>();
        mediaPlayer = new MediaPlayer();
        handler = new Handler(Looper.getMainLooper());
        // Completion always goes through next, so in SINGLE mode the same track restarts and in
        // LOOP mode the list wraps around.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                next();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only if the state is still PREPARING when preparation finishes.
                if (isPreparing()) {
                    startPlayer();
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                for (OnPlayerEventListener listener : listeners) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        // Duplicates are ignored, so each listener is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns the live list, so changes to it shift the indices that playPosition refers to.
     */
    public List<Music> getMusicList() {
        return musicList;
    }

    /**
     * 播放列表中的第 position 首，越界时首尾相接
     */
    public void play(int position) {
        if (musicList.isEmpty()) {
            return;
        }
        // The position wraps by at most one step. For example, with 5 songs, -1 becomes 4, and
        // both 5 and 7 become 0.
        if (position < 0) {
            position = musicList.size() - 1;
        } else if (position >= musicList.size()) {
            position = 0;
        }
        playPosition = position;
        playMusic = musicList.get(position);
        try {
            // A MediaPlayer must be reset to its idle state before a new data source can be set.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playMusic.getPath());
            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, playPosition and playMusic have already moved to the new song, and
            // onChange below still fires.
            state = STATE_IDLE;
        }
        // onChange fires as soon as preparation begins; onPlayerStart comes later, from
        // onPrepared.
        for (OnPlayerEventListener listener : listeners) {
            listener.onChange(playMusic);
        }
    }

    /**
     * 播放一首歌，不在列表中时加到列表末尾（按路径比较）
     */
    public void play(Music music) {
        // Songs are matched by path equality in a linear scan, so an equal path replays the
        // existing entry instead of adding a duplicate.
        for (int i = 0; i < musicList.size(); i++) {
            if (musicList.get(i).getPath().equals(music.getPath())) {
                play(i);
                return;
            }
        }
        musicList.add(music);
        play(musicList.size() - 1);
    }

    public void playPause() {
        // Tapping while a track is preparing cancels it, tapping while playing pauses, and tapping
        // while paused resumes.
        if (isPreparing()) {
            stopPlayer();
        } else if (isPlaying()) {
            pausePlayer();
        } else if (isPausing()) {
            startPlayer();
        } else {
            // From IDLE, the current position is replayed, or the first song if nothing has played
            // yet.
            play(playPosition < 0 ? 0 : playPosition);
        }
    }

    /**
     * 下一首：列表循环取下一首，随机播放任取一首，单曲循环重播当前
     */
    public void next() {
        if (musicList.isEmpty()) {
            return;
        }
        // The mode is read from Preferences on every call, so a change takes effect on the next
        // track switch.
        PlayModeEnum mode = PlayModeEnum.valueOf(Preferences.getPlayMode());
        switch (mode) {
            case SHUFFLE:
                // Any index can be drawn, including the current one, so shuffle may repeat the
                // same song.
                play(new Random().nextInt(musicList.size()));
                break;
            case SINGLE:
                // If nothing has played yet, playPosition is -1, and play wraps it to the last
                // song.
                play(playPosition);
                break;
            case LOOP:
            default:
                // For example, with 3 songs at position 2, play(3) wraps to 0.
                play(playPosition + 1);
                break;
        }
    }

    /**
     * 上一首：列表循环取上一首，随机播放任取一首，单曲循环重播当前
     */
    public void prev() {
        if (musicList.isEmpty()) {
            return;
        }
        PlayModeEnum mode = PlayModeEnum.valueOf(Preferences.getPlayMode());
        switch (mode) {
            case SHUFFLE:
                play(new Random().nextInt(musicList.size()));
                break;
            case SINGLE:
                play(playPosition);
                break;
            case LOOP:
            default:
                // For example, at position 0, play(-1) wraps to the last song.
                play(playPosition - 1);
                break;
        }
    }

    public void seekTo(int msec) {
        // Seeking is allowed only while playing or paused. Listeners receive the target position
        // right away instead of waiting for the next progress tick.
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(msec);
            for (OnPlayerEventListener listener : listeners) {
                listener.onPublish(msec);
            }
        }
    }

    private void startPlayer() {
        mediaPlayer.start();
        state = STATE_PLAYING;
        // Removing the callback before posting it keeps a single progress loop running even if
        // start is called repeatedly.
        handler.removeCallbacks(mPublishRunnable);
        handler.post(mPublishRunnable);
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerStart();
        }
    }

    private void pausePlayer() {
        mediaPlayer.pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(mPublishRunnable);
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerPause();
        }
    }

    private void stopPlayer() {
        // Reset discards the prepared source, so the next playPause from IDLE goes through play
        // again. Listeners get onPlayerPause because the interface has no stop event.
        mediaPlayer.reset();
        state = STATE_IDLE;
        handler.removeCallbacks(mPublishRunnable);
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerPause();
        }
    }

    /**
     * Reschedules itself only while the state is PLAYING, so the loop ends by itself once playback
     * pauses or stops.
     */
    private Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                for (OnPlayerEventListener listener : listeners) {
                    listener.onPublish(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, TIME_UPDATE);
            }
        }
    };

    public Music getPlayMusic() {
        return playMusic;
    }

    public long getAudioPosition() {
        // Returns 0 while idle or preparing, because the player's position is read only after
        // preparation has finished.
        if (isPlaying() || isPausing()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }
}
