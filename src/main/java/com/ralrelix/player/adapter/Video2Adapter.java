/*
 * Binds Video items to rows of the dg_recy_video_2 layout. Each row shows a cover, duration, name,
 * a favorite icon, a delete icon and a now-playing marker. When shouldPaging is on, getItemCount
 * caps the list at page × pageCount rows. convert then shows a load-more label on the last visible
 * row while mData still holds more, and tapping it raises page and rebinds. The favorite and
 * delete icons each open a ConfimDialog whose confirm callback writes through DBUtil and then
 * updates the adapter, so the database and the in-memory item change together.
 */
package com.ralrelix.player.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.base.mclibrary.utils.currency.DateUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.player.R;
import com.ralrelix.player.bean.Video;
import com.ralrelix.player.dialog.ConfimDialog;
import com.ralrelix.player.utils.DBUtil;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class Video2Adapter extends BaseQuickAdapter<Video, BaseViewHolder> {


    /**
     * Number of pages revealed so far; it starts at 1 and only the load-more click raises it.
     */
    int page = 1;
    int pageCount = 20;
    public boolean shouldPaging = false;
    public String path = "";


    public Video2Adapter(List<Video> data) {
        super(R.layout.dg_recy_video_2, data);

    }

    /**
     * With paging, returns the smaller of mData's size and page × pageCount, or 0 for null or
     * empty data. For 45 items it returns 20, then 40, then 45 once page reaches 3 (45 < 60).
     * Without paging it defers to the base count.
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

    /**
     * Does not notify the adapter and does not reset page, so the caller must refresh for the new
     * count to take effect.
     */
    public void setShouldPaging(boolean shouldPaging) {
        this.shouldPaging = shouldPaging;
    }


    @Override
    protected void convert(BaseViewHolder helper, Video item) {
        // Filled icon only when collectStatus is 1; any other value gets the outline icon.
        helper.setImageResource(R.id.iv_collect_tag, item.getCollectStatus() == 1 ? R.drawable.icon_collection : R.drawable.icon_un_collection);
        // Type 2 videos load their separate cover file; every other type passes the video file
        // itself to Glide.
        if (item.getType() == 2) {
            Glide.with(mContext)
                    .load(Uri.fromFile(new File(item.getCoverPath()))).into((ImageView) helper.getView(R.id.iv_cover));
        } else {
            Glide.with(mContext)
                    .load(Uri.fromFile(new File(item.getPath()))).into((ImageView) helper.getView(R.id.iv_cover));
        }
        // RenderIcon runs after setImageResource, so it works on the drawable just set for this
        // item.
        ThemeUtils.RenderIcon(helper.getView(R.id.iv_collect_tag), mContext.getResources().getColor(R.color.ylContentDivIconColor));
        ThemeUtils.RenderIcon(helper.getView(R.id.iv_delete), mContext.getResources().getColor(R.color.ylContentDivIconColor));

        // Duration is divided by 1000 with integer division before DateUtils formats it.
        helper.setText(R.id.tv_time, DateUtils.getTimesStr1(item.getDuration() / 1000))
                .setText(R.id.tv_name, item.getFileName());

        helper.setOnClickListener(R.id.iv_collect_tag, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {


                    // The prompt asks to confirm removing or adding the favorite, chosen from the
                    // status at tap time.
                    ConfimDialog confimDialog = new ConfimDialog(mContext, item.getCollectStatus() == 1 ? "确认取消收藏？" : "确认添加收藏？");
                    confimDialog.setOnConfimListener(new ConfimDialog.OnConfimListener() {
                        @Override
                        public void confim() {

                            // Status is read again when the user confirms. The database is changed
                            // before the in-memory flag flips, and notifyDataSetChanged then
                            // redraws the icon.
                            if (item.getCollectStatus() == 1) {
                                DBUtil.videoCollectDelete(Arrays.asList(item));
                                item.setCollectStatus(0);
                            } else {
                                DBUtil.videoCollectAdd(Arrays.asList(item));
                                item.setCollectStatus(1);
                            }
                            notifyDataSetChanged();
                        }
                    });
                    confimDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        helper.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt asks the user to confirm deleting this video.
                ConfimDialog confimDialog = new ConfimDialog(mContext, "确认删除该条视频？");
                confimDialog.setOnConfimListener(new ConfimDialog.OnConfimListener() {
                    @Override
                    public void confim() {
                        try {
                            // Order is file on disk, then database row, then the list row at its
                            // current adapter position. An exception at any step is printed and
                            // skips the steps after it.
                            new File(item.getPath()).delete();
                            DBUtil.videoDelete(Arrays.asList(item));
                            remove(helper.getAdapterPosition());


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                confimDialog.show();
            }
        });
        // The now-playing label shows only when this item's path equals the path field set by the
        // caller.
        helper.setGone(R.id.tv_playing, item.getPath().equals(path));
        // Shows only on the last visible row, with paging on and mData longer than the visible
        // count. With 45 items on page 1 it shows at position 19; on page 3 all 45 are visible, so
        // it shows nowhere.
        helper.setGone(R.id.tv_load_more, getItemCount() == helper.getAdapterPosition() + 1 && mData.size() > getItemCount() && shouldPaging);
        helper.setOnClickListener(R.id.tv_load_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reveals one more page; notifyDataSetChanged makes RecyclerView read getItemCount
                // again.
                page++;
                notifyDataSetChanged();
            }
        });
    }


}
