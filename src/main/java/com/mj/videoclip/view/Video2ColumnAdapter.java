package com.mj.videoclip.view;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.base.mclibrary.utils.currency.DateUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mj.videoclip.R;
import com.mj.videoclip.video.vcvp.entity.SlideVideo;

import java.io.File;

/**
 * Grid cards: cover, duration, name, favourite mark and the more button. With paging on, pages of
 * 20 cards and a full-width "加载更多" item after them.
 */
public class Video2ColumnAdapter extends BaseQuickAdapter<SlideVideo, BaseViewHolder> {
    private static final int PAGE_VIEW = 0x00000666;

    int page = 1;
    int pageCount = 20;
    boolean shouldPaging = false;

    public Video2ColumnAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setShouldPaging(boolean shouldPaging) {
        this.shouldPaging = shouldPaging;
    }

    private int shownCount() {
        return shouldPaging ? Math.min(mData.size(), page * pageCount) : mData.size();
    }

    /**
     * The "加载更多" item after the shown cards, while more are left.
     */
    public boolean isPageItem(int position) {
        return shouldPaging && position == shownCount() && mData.size() > shownCount();
    }

    @Override
    public int getItemCount() {
        if (!shouldPaging) {
            return super.getItemCount();
        }
        return shownCount() + (mData.size() > shownCount() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isPageItem(position) ? PAGE_VIEW : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == PAGE_VIEW) {
            BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mj_item_page, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    page++;
                    notifyDataSetChanged();
                }
            });
            return holder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder.getItemViewType() != PAGE_VIEW) {
            super.onBindViewHolder(holder, position);
        }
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
