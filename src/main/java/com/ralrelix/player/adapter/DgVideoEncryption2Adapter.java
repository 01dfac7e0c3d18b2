/*
 * Binds Video items to rows showing a thumbnail loaded from the path, the file name without a
 * trailing ".mp4", and tinted delete and play icons whose clicks go to the adapter's child click
 * callback. A static helper formats a timestamp string given in seconds as a date.
 */
package com.ralrelix.player.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.player.R;
import com.ralrelix.player.bean.Video;
import com.yl.vlibrary.utils.GlideLoadUtils;
import com.yl.vlibrary.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DgVideoEncryption2Adapter extends BaseQuickAdapter<Video, BaseViewHolder> {
    public DgVideoEncryption2Adapter(@Nullable List<Video> data) {
        super(R.layout.recy_dg_video_encryption2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Video item) {
        GlideLoadUtils.loadResource(mContext, item.getPath(), helper.getView(R.id.iv_thumbPath));
        String fileName = item.getFileName();
        if (!TextUtils.isEmpty(fileName)) {
            // The suffix is cut only when something precedes it: "clip.mp4" shows as "clip", while
            // a name of just ".mp4", or "clip.MP4", is shown unchanged.
            if (!item.getFileName().equals(".mp4") && item.getFileName().endsWith(".mp4")) {
                fileName = item.getFileName().substring(0, item.getFileName().length() - 4);
                helper.setText(R.id.tv_file_name, fileName);
            } else {
                fileName = item.getFileName();
                helper.setText(R.id.tv_file_name, fileName);
            }

        } else {
            helper.setText(R.id.tv_file_name, "");
        }

        ThemeUtils.RenderIcon(helper.getView(R.id.iv_del),
                mContext.getResources().getColor(R.color.ylContentDivIconColor));
        ThemeUtils.RenderIcon(helper.getView(R.id.iv_player),
                mContext.getResources().getColor(R.color.white));
        // Registered on each bind, so the host handles delete and play through the adapter's child
        // click callback, which carries the row position.
        helper.addOnClickListener(R.id.iv_del);
        helper.addOnClickListener(R.id.iv_player);
    }

    /**
     * Treats the input as seconds: appending "000" multiplies it by 1000, e.g. "42" becomes 42000
     * ms. Null, empty or the literal "null" yields an empty string. A null or empty format falls
     * back to the full date-time pattern, and non-numeric input makes Long.valueOf throw
     * NumberFormatException.
     */
    public static String timeStamp2Date(String timestampString, String formats) {

        if (null == timestampString || timestampString.isEmpty() || timestampString.equals("null")) {
            return "";
        }
        String format = "yyyy-MM-dd HH:mm:ss";
        if (null != formats && !formats.isEmpty()) {
            format = formats;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Long timestamp = Long.valueOf(timestampString + "000");
        String date = sdf.format(new Date(timestamp));
        return date;
    }
}
