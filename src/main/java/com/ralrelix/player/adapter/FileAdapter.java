/*
 * Lists video or audio files with a check mark, a date and a readable size, and keeps a
 * multi-selection that toggles on each row tap. After every toggle the row is rebound and the
 * listener receives the live selection list. Rows whose adapter position appears in adLocation
 * also show a feed ad slot filled by Ad_Feed_Utils.
 */
package com.ralrelix.player.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.base.mclibrary.bean.FileBean;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.player.R;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FileAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    /**
     * One Calendar is reused across binds to turn each item's modified time into a Date.
     */
    Calendar cal;
    /**
     * Membership is tested with contains, so it follows FileBean equality; the listener receives
     * this same list object, not a copy.
     */
    public List<FileBean> selectList = null;
    OnSelectChangeListener onSelectChangeListener;
    /**
     * Adapter positions, not item indices, at which the ad slot is shown.
     */
    public int[] adLocation = {0, 9};//广告位置

    /**
     * Passes the live list, so the listener sees later toggles unless it copies it.
     */
    public void callData() {
        if (onSelectChangeListener != null) {
            onSelectChangeListener.selectList(selectList);
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    public interface OnSelectChangeListener {
        void selectList(List<FileBean> lis);
    }

    public FileAdapter(@Nullable List<FileBean> data, int type) {
        super(R.layout.recy_file_item, data);
        this.type = type;
        cal = Calendar.getInstance();
        selectList = new ArrayList<>();
    }

    /**
     * 0 视频
     * 1 音频
     */
    int type;

    @Override
    protected void convert(final BaseViewHolder helper, final FileBean item) {
        // Any type other than 0 or 1 leaves whatever logo the recycled view already had.
        if (type == 0) {
            helper.setImageResource(R.id.iv_logo, R.drawable.dg_video_1);
        } else if (type == 1) {
            helper.setImageResource(R.id.iv_logo, R.drawable.dg_music_2);
        }
        helper.setImageResource(R.id.iv_check,
                selectList.contains(item) ? R.drawable.vlibrary_icon_checked : R.drawable.vlibrary_icon_uncheck);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        // Modified time is stored in seconds and scaled to milliseconds.
        cal.setTimeInMillis(item.getModified() * 1000L);
        String date = simpleDateFormat.format(cal.getTime());
        String fileSize = formatFileSize(item.getSize());
        helper.setText(R.id.tv_file_name, item.getDisplayName())
                .setText(R.id.tv_desc, date + "  " + fileSize);
        helper.setOnClickListener(R.id.cl_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectList.contains(item)) {
                    selectList.remove(item);
                } else {
                    selectList.add(item);
                }
                // Rebinding only this row updates its check mark; the listener is notified after
                // the change.
                notifyItemChanged(helper.getAdapterPosition());
                callData();
            }
        });
        // getAdapterPosition returns -1 while the row has no position, and then no ad slot is
        // shown.
        boolean adLo = isAdLocation(helper.getAdapterPosition());
        helper.setGone(R.id.ll_ad, adLo);
        // The slot is made visible before the ad loads; the callback only sets it visible again
        // once an ad arrives.
        if (adLo) {
            new Ad_Feed_Utils().show_ad(mContext,
                    helper.getView(R.id.fl_ad), "dg_file", 20,
                    new Ad_Feed_Utils.Listener() {
                        @Override
                        public void success(TTFeedAd ad) {
                            if (ad != null) {
                                helper.setGone(R.id.ll_ad, true);
                            }
                        }
                    });
        }
        ThemeUtils.RenderIcon(helper.getView(R.id.iv_check),
                mContext.getResources().getColor(R.color.ylContentDivIconColor));
        ThemeUtils.RenderIcon(helper.getView(R.id.iv_logo),
                mContext.getResources().getColor(R.color.ylContentDivIconColor));
    }

    private boolean isAdLocation(int position) {
        for (int i = 0; i < adLocation.length; i++) {
            if (position == adLocation[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * 格式化文件大小：Byte-->KB-->MB-->GB
     *
     * @param size 文件字节大小
     */
    public static String formatFileSize(long size) {
        // Uses binary units with one decimal above bytes: 1023 gives "1023 B", 1536 gives "1.5 KB"
        // and 3145728 gives "3.0 MB". Float division makes results for very large sizes
        // approximate.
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
