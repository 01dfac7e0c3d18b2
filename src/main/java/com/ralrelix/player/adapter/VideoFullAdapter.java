/*
 * Binds Video items to rows of the dg_recy_video_full layout. Each cover is sized to half the
 * screen width, and its height follows the image's aspect ratio. Paging works as in Video2Adapter:
 * with shouldPaging set, getItemCount caps rows at page × pageCount, and a load-more label on the
 * last visible row raises page. Taps on the more icon are passed to the adapter's item-child click
 * listener rather than handled here.
 */
package com.ralrelix.player.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.base.mclibrary.utils.currency.DateUtils;
import com.base.mclibrary.utils.currency.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.player.R;
import com.ralrelix.player.bean.Video;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.List;

public class VideoFullAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {
    /**
     * Pages revealed so far; the load-more click is the only place that raises it.
     */
    int page = 1;
    int pageCount = 20;
    public boolean shouldPaging = false;
    public String path = "";

    public VideoFullAdapter(List<Video> data) {
        super(R.layout.dg_recy_video_full, data);
    }

    /**
     * Paged count is min(mData size, page × pageCount): 30 items give 20 rows on page 1 and 30 on
     * page 2. Null or empty data gives 0.
     */
    @Override
    public int getItemCount() {
        if (shouldPaging) {
            if (mData == null || mData.size() == 0) {
                return 0;
            } else if (mData.size() < page * pageCount) {
                return mData.size();
            } else {
                return pageCount * page;
            }
        } else {
            return super.getItemCount();
        }
    }

    public void setShouldPaging(boolean shouldPaging) {
        this.shouldPaging = shouldPaging;
    }


    @Override
    protected void convert(BaseViewHolder helper, Video item) {
        helper.setImageResource(R.id.iv_collect_tag, item.getCollectStatus() == 1 ? R.drawable.icon_collection : R.drawable.icon_un_collection);
        // Type 2 items load their cover file; others load the video file itself. The target is
        // tied to the row's cover view, so a recycled row drops its earlier load.
        Glide.with(mContext)
                .load(Uri.fromFile(new File(item.getType() == 2 ? item.getCoverPath() : item.getPath()))).override(Target.SIZE_ORIGINAL)
                .into(new CustomViewTarget<ImageView, Drawable>(helper.getView(R.id.iv_cover)) {
            // A failed load leaves the cover view as it was.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            // When Glide clears this request, such as on row reuse, the cover shows the
            // placeholder rather than a stale image.
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                helper.setImageDrawable(R.id.iv_cover, placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                helper.setImageDrawable(R.id.iv_cover, resource);
                // SIZE_ORIGINAL above keeps these at the decoded image's full size, so the ratio
                // matches the source.
                int width = resource.getIntrinsicWidth();//图片宽度
                int height = resource.getIntrinsicHeight();//图片高度
                int screenWidthPx = ScreenUtils.getScreenWidth(mContext) / 2;
                // Height is height × target width / width, multiplied first to keep integer
                // precision. A 1920×1080 image on a 1080 px wide screen gets 540 × 303 (583200 /
                // 1920 = 303.75, truncated).
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                        screenWidthPx, height * screenWidthPx / width
                );
                helper.getView(R.id.iv_cover).setLayoutParams(layoutParams);
            }
        });
        // The more icon is rendered with white.
        ThemeUtils.RenderIcon(helper.getView(R.id.iv_more), mContext.getResources().getColor(R.color.white));
        helper.setText(R.id.tv_time, DateUtils.getTimesStr1(item.getDuration() / 1000))
                .setText(R.id.tv_name, item.getFileName());
        // Registers iv_more so BaseQuickAdapter forwards its taps to the OnItemChildClickListener
        // set on this adapter.
        helper.addOnClickListener(R.id.iv_more);
        // Shown only on the last visible row, while paging is on and mData holds more items than
        // are shown.
        helper.setGone(R.id.tv_load_more, getItemCount() == helper.getAdapterPosition() + 1 && mData.size() > getItemCount() && shouldPaging);
        helper.setOnClickListener(R.id.tv_load_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reveals one more page and rebinds so the count is read again.
                page++;
                notifyDataSetChanged();
            }
        });
    }


}
