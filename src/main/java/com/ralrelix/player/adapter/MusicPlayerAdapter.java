/*
 * Binds Music items to rows and marks the one whose path matches the shared AudioPlayer's current
 * track. A player listener added in the constructor redraws every row on each track change, so the
 * highlight moves with playback. The other player events are ignored.
 */
package com.ralrelix.player.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.player.R;
import com.ralrelix.player.music.model.Music;
import com.ralrelix.player.music.service.AudioPlayer;
import com.ralrelix.player.music.service.OnPlayerEventListener;

import java.util.List;

/**
 * 音乐列表：标题、收藏、移除，正在播放的一行高亮并显示播放标记
 */
public class MusicPlayerAdapter extends BaseQuickAdapter<Music, BaseViewHolder> {

    public MusicPlayerAdapter(@Nullable List<Music> data, Context context) {
        super(R.layout.recy_music_item_dg, data);
        // 切歌时刷新播放标记
        AudioPlayer.get().addOnPlayEventListener(new OnPlayerEventListener() {
            @Override
            public void onChange(Music music) {
                notifyDataSetChanged();
            }

            @Override
            public void onPlayerStart() {
            }

            @Override
            public void onPlayerPause() {
            }

            @Override
            public void onPublish(int progress) {
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Music item) {
        Music playMusic = AudioPlayer.get().getPlayMusic();
        // Tracks are matched by path, not by object, so a separate Music with the same path still
        // counts as playing.
        boolean playing = playMusic != null && playMusic.getPath().equals(item.getPath());
        helper.setText(R.id.tv_title, item.getTitle());
        ((TextView) helper.getView(R.id.tv_title)).setTextColor(mContext.getResources()
                .getColor(playing ? R.color.ylThemeColor : R.color.ylTitleBarTitleColor));
        helper.setGone(R.id.iv_playing, playing);
        // A collect status of 1 means collected; any other value shows the uncollected icon.
        helper.setImageResource(R.id.iv_collect,
                item.getCollectStatus() == 1 ? R.drawable.dg_music_collected : R.drawable.dg_music_uncollected);
        // Both icons send their taps to the screen's child click listener.
        helper.addOnClickListener(R.id.iv_collect);
        helper.addOnClickListener(R.id.iv_delete);
    }
}
