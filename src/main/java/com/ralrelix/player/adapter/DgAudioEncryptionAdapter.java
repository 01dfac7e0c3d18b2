/*
 * Binds each Video in a private audio folder to one row: the file name, a line with length and
 * date, and a tappable menu icon.
 */
package com.ralrelix.player.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.player.R;
import com.ralrelix.player.bean.Video;
import com.yl.vlibrary.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of a private audio folder: name, length and date, with a menu button (iv_del).
 */
public class DgAudioEncryptionAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {
    public DgAudioEncryptionAdapter(@Nullable List<Video> data) {
        super(R.layout.recy_dg_audio_encryption, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Video item) {
        // The duration is divided down from milliseconds: 185000 gives 185 s and the text "03:05".
        // Minutes are not capped, so an hour or more shows as 60 or above.
        long second = item.getDuration() / 1000;
        String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date(item.getUpdateTime()));
        helper.setText(R.id.tv_file_name, item.getFileName())
                .setText(R.id.tv_desc, String.format("%02d:%02d", second / 60, second % 60) + "  " + date);
        ThemeUtils.RenderIcon(helper.getView(R.id.iv_del),
                mContext.getResources().getColor(R.color.ylContentDivIconColor));
        // Registering the icon sends its taps to the child click listener that the screen sets on
        // this adapter.
        helper.addOnClickListener(R.id.iv_del);
    }
}
