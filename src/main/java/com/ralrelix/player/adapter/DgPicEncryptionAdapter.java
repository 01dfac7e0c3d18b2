/*
 * Binds each image path in a private picture folder to a tile. The tile shows the picture, loaded
 * through GlideLoadUtils, and a white-tinted menu icon whose taps go to the screen's child click
 * listener.
 */
package com.ralrelix.player.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.player.R;
import com.yl.vlibrary.utils.GlideLoadUtils;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.List;

/**
 * Grid of a private picture folder; items are absolute paths. Each tile has a menu button
 * (iv_del).
 */
public class DgPicEncryptionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DgPicEncryptionAdapter(@Nullable List<String> data) {
        super(R.layout.recy_dg_pic_encryption, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The path string goes straight to the loader, so each item must be a path the loader can
        // open.
        GlideLoadUtils.loadResource(mContext, item, helper.getView(R.id.iv_pic));
        ThemeUtils.RenderIcon(helper.getView(R.id.iv_del),
                mContext.getResources().getColor(R.color.white));
        helper.addOnClickListener(R.id.iv_del);
    }
}
