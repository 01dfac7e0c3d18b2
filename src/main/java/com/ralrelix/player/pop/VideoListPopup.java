/*
 * A popup that shows the given videos by file name, marks the one at currentPosition in the theme
 * colour, and on a tap hands the tapped video and its index to the listener before closing. The
 * constructor also scrolls to the current entry and sizes the window by orientation: 300 dp wide
 * and full height in landscape, 300 dp tall in portrait. The listener field is read at tap time,
 * so it may be set after construction.
 */
package com.ralrelix.player.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.utils.currency.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.player.R;
import com.ralrelix.player.bean.Video;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The play list; the playing video is marked. In landscape it is a panel along the side of the
 * screen, in portrait a list under the anchor.
 */
public class VideoListPopup extends BasePopupWindow {
    private OnChangeListener onChangeListener;

    public VideoListPopup(Context context, List<Video> list, int currentPosition, boolean isLandscape) {
        super(context);
        setContentView(R.layout.dg_pop_list);
        RecyclerView recyclerView = findViewById(R.id.recy_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The list goes to the adapter in its own order, so adapter positions match the list's
        // indices.
        BaseQuickAdapter<Video, BaseViewHolder> adapter = new BaseQuickAdapter<Video, BaseViewHolder>(R.layout.dg_pop_list_item, list) {
            @Override
            protected void convert(BaseViewHolder helper, Video item) {
                helper.setText(R.id.tv_name, item.getFileName());
                ((TextView) helper.getView(R.id.tv_name)).setTextColor(mContext.getResources()
                        .getColor(helper.getAdapterPosition() == currentPosition ? R.color.ylThemeColor : R.color.white));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onChangeListener != null) {
                    // position is the tapped row's index in the list passed to the constructor.
                    onChangeListener.onChange((Video) adapter.getItem(position), position);
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        // A negative currentPosition marks no row and is clamped to 0 here, so -1 leaves the list
        // at the top.
        recyclerView.scrollToPosition(Math.max(currentPosition, 0));
        // Landscape fixes the width and fills the height; portrait fixes only the height and
        // leaves the width to the popup's default.
        if (isLandscape) {
            setWidth(Utils.dp2Px(context, 300));
            setHeight(MATCH_PARENT);
        } else {
            setHeight(Utils.dp2Px(context, 300));
        }
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public interface OnChangeListener {
        void onChange(Video video, int position);
    }
}
