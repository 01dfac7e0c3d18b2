/*
 * Builds a popup menu for one video card and reports the tapped row to the Success callback as a
 * number from 1 to 4. The constructor inflates the menu and sets the favourite row's label from
 * the video's current state. Each row gets a listener that closes the popup before it calls back.
 */
package com.mj.videoclip.video.vcvp.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mj.videoclip.R;
import com.mj.videoclip.video.vcvp.entity.SlideVideo;

/**
 * The more menu of a grid card: favourite (or unfavourite), encrypt, rename, delete.
 */
public class ClipVideoScanMorePw extends PopupWindow {

    public interface Success {
        /**
         * typeFlag: 1 favourite toggle, 2 encrypt, 3 rename, 4 delete.
         */
        void Success(int typeFlag);
    }

    public ClipVideoScanMorePw(Context context, SlideVideo slideVideo, Success success) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pw_clip_video_scan_more, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // the popup or the back key close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) view.findViewById(R.id.tv_favorite)).setText(slideVideo.isFavorite() ? "取消收藏" : "收藏");
        int[] ids = {R.id.tv_favorite, R.id.tv_encrypt, R.id.tv_rename, R.id.tv_delete};
        for (int i = 0; i < ids.length; i++) {
            // The flag is the row's index plus one, so the order of ids must match the numbering
            // in Success. For example, tv_rename sits at index 2 and sends 3.
            final int typeFlag = i + 1;
            view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    success.Success(typeFlag);
                }
            });
        }
    }
}
