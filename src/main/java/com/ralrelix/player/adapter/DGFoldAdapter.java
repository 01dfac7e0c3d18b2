/*
 * Binds a grid of folder paths in which a null entry stands for an "add" tile rather than a
 * folder. For a folder it shows a cached cover image when one exists, otherwise a tinted default
 * folder icon, and uses the folder's last path segment as its title.
 */
package com.ralrelix.player.adapter;

import androidx.annotation.Nullable;

import com.base.mclibrary.views.RoundImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.player.R;
import com.ralrelix.player.utils.CoverCacheUtils;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.List;

public class DGFoldAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DGFoldAdapter(@Nullable List<String> data) {
        super(R.layout.recy_dg_fold, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null item hides the folder layout and shows only the add layout.
        if (item != null) {
            helper.setGone(R.id.ll_fold, true);
            helper.setGone(R.id.ll_add, false);
            String imagUrl = CoverCacheUtils.getValue(item);
            if (imagUrl != null) {
                // Views are recycled, so a tint left by the icon branch must be cleared before a
                // cover image loads into the same view.
                ThemeUtils.clearFilter(helper.getView(R.id.iv_fold));
                Glide.with(mContext)
                        .load(imagUrl)
                        .into((RoundImageView) helper.getView(R.id.iv_fold));

            } else {
                ThemeUtils.RenderIcon(helper.getView(R.id.iv_fold), mContext.getResources().getColor(R.color.ylContentIconColor));
                helper.setImageResource(R.id.iv_fold, R.drawable.dg_icon_fold);
            }
            // Only the last path segment is shown, e.g. "/storage/Movies/Trip" gives "Trip".
            helper.setText(R.id.tv_title, new File(item).getName());
        } else {
            helper.setGone(R.id.ll_fold, false);
            helper.setGone(R.id.ll_add, true);
        }
    }
}
