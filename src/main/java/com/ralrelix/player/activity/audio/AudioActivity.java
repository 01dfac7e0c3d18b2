/*
 * Shows and controls the shared AudioPlayer's current track: title, cover, play state, seek bar
 * and play mode. initView readies the player; when a "path" extra is given, it builds a Music from
 * that file and plays it. setOthers then registers this screen as a player listener and fills the
 * views once from the current track. After that, player callbacks keep the views in step, and
 * onDestroy removes the listener. The buttons forward straight to the player, except the mode
 * button, which cycles the mode and saves it.
 */
package com.ralrelix.player.activity.audio;

import android.view.View;
import android.widget.SeekBar;

import com.hjq.toast.ToastUtils;
import com.ralrelix.player.R;
import com.ralrelix.player.base.BaseActivity;
import com.ralrelix.player.databinding.ActivityAudioDgBinding;
import com.ralrelix.player.music.enums.PlayModeEnum;
import com.ralrelix.player.music.model.Music;
import com.ralrelix.player.music.service.AudioPlayer;
import com.ralrelix.player.music.service.OnPlayerEventListener;
import com.ralrelix.player.music.storage.preference.Preferences;
import com.ralrelix.player.music.utils.CoverLoader;
import com.ralrelix.player.utils.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * 音乐播放详情：控制当前播放的音乐；带 "path" 时播放该文件
 */
public class AudioActivity extends BaseActivity<ActivityAudioDgBinding> implements OnPlayerEventListener {
    /**
     * True while the user holds the seek bar thumb. onPublish skips its updates during that time
     * so the thumb does not jump back under the finger.
     */
    private boolean isDraggingProgress;

    @Override
    protected ActivityAudioDgBinding getViewBinding() {
        return ActivityAudioDgBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // The player's music list is null until init has run, so the shared player is only set up
        // on first use.
        if (AudioPlayer.get().getMusicList() == null) {
            AudioPlayer.get().init(this);
        }
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            Music music = new Music();
            music.setPath(path);
            music.setTitle(new File(path).getName());
            // The title is the bare file name, and the length is read from the file itself rather
            // than from a media library entry.
            music.setDuration(FileUtils.getVideoDuration(path));
            AudioPlayer.get().play(music);
        }
    }

    @Override
    public void setListener() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayer.get().playPause();
            }
        });
        binding.ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayer.get().next();
            }
        });
        binding.ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayer.get().prev();
            }
        });
        binding.ivMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPlayMode();
            }
        });
        binding.sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs both when the user drags and when the player sets the progress, so the
                // current-time label follows both.
                binding.tvCurrentTime.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDraggingProgress = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isDraggingProgress = false;
                // A seek is only sent while a track is playing or paused. With nothing loaded, the
                // thumb snaps back to 0.
                if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
                    AudioPlayer.get().seekTo(seekBar.getProgress());
                } else {
                    seekBar.setProgress(0);
                }
            }
        });
    }

    @Override
    public void setOthers() {
        AudioPlayer.get().addOnPlayEventListener(this);
        // Fills the views at once from the current track instead of waiting for the next track
        // change. onChange ignores a null track.
        onChange(AudioPlayer.get().getPlayMusic());
        binding.ivMode.setImageLevel(Preferences.getPlayMode());
    }

    private void switchPlayMode() {
        // Cycles LOOP to SHUFFLE to SINGLE and back to LOOP, showing a toast for the new mode. The
        // mode's number is saved and is also used as the image level of the mode button, which is
        // how setOthers restores the icon.
        PlayModeEnum mode = PlayModeEnum.valueOf(Preferences.getPlayMode());
        switch (mode) {
            case LOOP:
                mode = PlayModeEnum.SHUFFLE;
                ToastUtils.show(R.string.mode_shuffle);
                break;
            case SHUFFLE:
                mode = PlayModeEnum.SINGLE;
                ToastUtils.show(R.string.mode_one);
                break;
            case SINGLE:
                mode = PlayModeEnum.LOOP;
                ToastUtils.show(R.string.mode_loop);
                break;
        }
        Preferences.savePlayMode(mode.value());
        binding.ivMode.setImageLevel(mode.value());
    }

    @Override
    public void onChange(Music music) {
        if (music == null) return;
        binding.tvTitle.setText(music.getTitle());
        binding.ivCover.setImageBitmap(CoverLoader.get().loadThumb(music));
        // A track that is still preparing already shows the button as playing.
        binding.ivPlay.setSelected(AudioPlayer.get().isPlaying() || AudioPlayer.get().isPreparing());
        // The bar's range is the track length, so progress values are in milliseconds, as
        // formatTime expects.
        binding.sbProgress.setMax((int) music.getDuration());
        binding.sbProgress.setProgress((int) AudioPlayer.get().getAudioPosition());
        binding.tvTotalTime.setText(formatTime(music.getDuration()));
    }

    @Override
    public void onPlayerStart() {
        binding.ivPlay.setSelected(true);
    }

    @Override
    public void onPlayerPause() {
        binding.ivPlay.setSelected(false);
    }

    @Override
    public void onPublish(int progress) {
        if (!isDraggingProgress) {
            binding.sbProgress.setProgress(progress);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    /**
     * Turns milliseconds into minutes and seconds: 125000 gives 125 s, shown as 02:05. Minutes are
     * not capped at 59, so 3725000 shows as 62:05.
     */
    private String formatTime(long time) {
        long second = time / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", second / 60, second % 60);
    }

    @Override
    protected void onDestroy() {
        AudioPlayer.get().removeOnPlayEventListener(this);
        super.onDestroy();
    }
}
