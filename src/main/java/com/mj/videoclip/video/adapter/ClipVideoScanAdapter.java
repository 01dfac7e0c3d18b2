package com.mj.videoclip.video.adapter;

import android.text.TextUtils;
import android.text.format.Formatter;

import com.base.mclibrary.utils.currency.DateUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mj.videoclip.R;
import com.mj.videoclip.utils.PagingAdapter;
import com.mj.videoclip.video.bean.VideoInfo;

/**
 * Video rows: name, duration and size, the favourite mark and its action panel, shown while the
 * item's onClick flag is set. With paging on, pages of 20 rows and a "加载更多" row after them.
 */
public class ClipVideoScanAdapter extends PagingAdapter<VideoInfo> {
    public ClipVideoScanAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {
        String duration = TextUtils.isEmpty(item.getDuration()) ? "" : DateUtils.getTimesStr1(Long.parseLong(item.getDuration()) / 1000);
        String size = TextUtils.isEmpty(item.getSize()) ? "" : Formatter.formatFileSize(mContext, Long.parseLong(item.getSize()));
        helper.setText(R.id.tv_title, item.getDisplayName())
                .setText(R.id.tv_info, (duration + "  " + size).trim())
                .setGone(R.id.ll_panel, item.isOnClick())
                .addOnClickListener(R.id.tv_title)
                .addOnClickListener(R.id.iv_more_h)
                .addOnClickListener(R.id.ll_more_h)
                .addOnClickListener(R.id.rl_video)
                .addOnClickListener(R.id.ll_del)
                .addOnClickListener(R.id.ll_update_name)
                .addOnClickListener(R.id.ll_encrypt)
                .addOnClickListener(R.id.ll_favorite);
        // Only the list of all videos marks favourites; in the favourites list every row is one.
        if (helper.getView(R.id.iv_favorite) != null) {
            helper.setGone(R.id.iv_favorite, item.isFavorite())
                    .setText(R.id.tv_favorite, item.isFavorite() ? "取消收藏" : "收藏");
        }
    }
}
