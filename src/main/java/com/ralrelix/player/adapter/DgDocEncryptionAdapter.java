/*
 * Binds each Video in a private document folder to one row. The row shows a file type tag, the
 * name, the date and the on-disk size, plus a tappable menu icon.
 */
package com.ralrelix.player.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.player.R;
import com.ralrelix.player.bean.Video;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of a private document folder: extension tag, name, date and size, with a menu button
 * (iv_del).
 */
public class DgDocEncryptionAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {
    public DgDocEncryptionAdapter(@Nullable List<Video> data) {
        super(R.layout.recy_dg_doc_encryption, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Video item) {
        String name = item.getFileName();
        String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date(item.getUpdateTime()));
        // The tag is the text after the last dot, upper-cased: "report.pdf" gives "PDF". A name
        // with no dot gives the whole name, because lastIndexOf returns -1. The size is read from
        // the file on disk at each bind, and File.length gives 0 for a missing file.
        helper.setText(R.id.tv_tag, name.substring(name.lastIndexOf(".") + 1).toUpperCase())
                .setText(R.id.tv_file_name, name)
                .setText(R.id.tv_desc, date + "  " + FileSelectAdapter.formatFileSize(new File(item.getPath()).length()));
        ThemeUtils.RenderIcon(helper.getView(R.id.iv_del),
                mContext.getResources().getColor(R.color.ylContentDivIconColor));
        helper.addOnClickListener(R.id.iv_del);
    }
}
