package com.mj.videoclip.view;

import android.net.Uri;
import android.widget.ImageView;

import com.base.mclibrary.utils.currency.DateUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mj.videoclip.R;
import com.mj.videoclip.utils.PagingAdapter;
import com.mj.videoclip.video.vcvp.entity.SlideVideo;

import java.io.File;

/**
 * Grid cards: cover, duration, name, favourite mark and the more button. With paging on, pages of
 * 20 cards and a full-width "加载更多" item after them.
 */
public class Video2ColumnAdapter extends PagingAdapter<SlideVideo> {
    public Video2ColumnAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SlideVideo item) {
        helper.setText(R.id.tv_name, item.getVideoName())
                .setText(R.id.tv_duration, DateUtils.getTimesStr1(Long.parseLong(item.getVideoInfo().getDuration()) / 1000))
                .setGone(R.id.iv_favorite, item.isFavorite())
                .addOnClickListener(R.id.iv_more_h);
        Glide.with(mContext).load(Uri.fromFile(new File(item.getVideoUrl()))).into((ImageView) helper.getView(R.id.iv_cover));
    }
}
