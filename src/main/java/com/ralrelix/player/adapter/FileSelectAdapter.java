/*
 * Lists files of one kind, chosen at construction, with single selection: a row tap makes that
 * item the only selected one and rebinds every row. The layout and the decoration of each row
 * depend on type. Video rows load a thumbnail and a play icon, audio rows a fixed icon, and
 * document rows a tag built from the file extension. The ad slot is always hidden.
 */
package com.ralrelix.player.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.base.mclibrary.bean.FileBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.player.R;
import com.yl.vlibrary.utils.GlideLoadUtils;
import com.yl.vlibrary.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FileSelectAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    Calendar cal;
    public List<FileBean> selectList = null;

    public interface OnSelectChangeListener {
        void selectList(List<FileBean> lis);
    }


    public FileSelectAdapter(@Nullable List<FileBean> data, int type) {
        // Type 2 uses the document layout, 0 the video layout, and any other value the general
        // file layout.
        super(type == 2 ? R.layout.recy_file_item_doc : (type == 0) ? R.layout.recy_file_item_video : R.layout.recy_file_item, data);
        this.type = type;
        cal = Calendar.getInstance();
        selectList = new ArrayList<>();
    }

    /**
     * 0 视频
     * 1 音频
     * 2 文档
     */
    int type;

    @Override
    protected void convert(final BaseViewHolder helper, final FileBean item) {
        if (type == 0) {
            GlideLoadUtils.loadResource(mContext, item.getPath(), helper.getView(R.id.iv_logo));
            helper.setImageResource(R.id.iv_player, R.drawable.dg_icon_play);
            ThemeUtils.RenderIcon(helper.getView(R.id.iv_player),
                    mContext.getResources().getColor(R.color.white));
        } else if (type == 1) {
            helper.setImageResource(R.id.iv_logo, R.drawable.dg_music_2);
        } else if (type == 2) {
            try {
                // Text after the last dot becomes the tag, e.g. "/docs/report.pdf" gives "PDF";
                // with no dot lastIndexOf returns -1, so the whole path is uppercased.
                int i = item.getPath().lastIndexOf(".") + 1;
                String type = item.getPath().substring(i, item.getPath().length()).toUpperCase();
                helper.setText(R.id.tv_tag, type);
            } catch (Exception e) {
                e.printStackTrace();
                helper.setText(R.id.tv_tag, "未知");
            }
        }
        helper.setImageResource(R.id.iv_check,
                selectList.contains(item) ? R.drawable.vlibrary_icon_checked : R.drawable.vlibrary_icon_uncheck);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        cal.setTimeInMillis(item.getModified() * 1000L);
        String date = simpleDateFormat.format(cal.getTime());
        String fileSize = formatFileSize(item.getSize());
        helper.setText(R.id.tv_file_name, item.getDisplayName())
                .setText(R.id.tv_desc, date + "  " + fileSize);
        helper.setOnClickListener(R.id.cl_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list replaces the old one on every tap, so code holding the earlier list
                // object does not see the change and must read selectList again after a tap.
                selectList = new ArrayList<>();
                selectList.add(item);
                // Every row is rebound because the check mark on the previously selected row must
                // clear too.
                FileSelectAdapter.this.notifyDataSetChanged();
            }
        });

        helper.setGone(R.id.ll_ad, false);
        ThemeUtils.RenderIcon(helper.getView(R.id.iv_check),
                mContext.getResources().getColor(R.color.ylContentDivIconColor));
    }

    /**
     * 格式化文件大小：Byte-->KB-->MB-->GB
     *
     * @param size 文件字节大小
     */
    public static String formatFileSize(long size) {
        // Same binary scaling as the multi-select file list: 2048 gives "2.0 KB" and 500 gives
        // "500 B".
        if (size < 1024) {    // [0, 1KB)
            return String.format("%d B", size);
        } else if (size < 1024 * 1024) { // [1KB, 1MB)
            return String.format("%.1f KB", (float) size / 1024);
        } else if (size < 1024 * 1024 * 1024) { // [1MB, 1GB)
            return String.format("%.1f MB", (float) size / 1024 / 1024);
        } else { // >= 1GB
            return String.format("%.1f GB", (float) size / 1024 / 1024 / 1024);
        }
    }
}
