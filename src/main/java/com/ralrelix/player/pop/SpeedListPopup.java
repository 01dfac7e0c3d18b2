/*
 * A popup list of six fixed playback speeds, built entirely in the constructor: a RecyclerView
 * with a quick adapter draws each speed, colours the row equal to the current speed with the theme
 * colour, and on a tap reports the chosen speed to the listener and closes itself. The listener
 * field is read at tap time, so it may be set after construction.
 */
package com.ralrelix.player.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.player.R;

import java.util.Arrays;

import razerdp.basepopup.BasePopupWindow;

/**
 * Playback speeds to pick from; the current one is marked. In landscape the list is dark over the
 * video, in portrait light.
 */
public class SpeedListPopup extends BasePopupWindow {
    private OnChangeListener onChangeListener;

    public SpeedListPopup(Context context, float currentSpeed, boolean isLandscape) {
        super(context);
        setContentView(R.layout.dg_pop_list);
        if (!isLandscape) {
            // Only portrait paints the content white; landscape keeps the layout's own background.
            getContentView().setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Colour of the unselected rows, picked once here so convert need not check the
        // orientation again.
        int textColor = isLandscape ? R.color.white : R.color.ylTitleBarTitleColor;
        RecyclerView recyclerView = findViewById(R.id.recy_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<Float, BaseViewHolder> adapter = new BaseQuickAdapter<Float, BaseViewHolder>(R.layout.dg_pop_list_item,
                Arrays.asList(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f)) {
            @Override
            protected void convert(BaseViewHolder helper, Float item) {
                // Float's string form gives labels such as "0.5X", "1.0X" and "2.0X".
                helper.setText(R.id.tv_name, String.format("%sX", item));
                ((TextView) helper.getView(R.id.tv_name)).setTextColor(mContext.getResources()
                        .getColor(item == currentSpeed ? R.color.ylThemeColor : textColor));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, a tap only closes the popup.
                if (onChangeListener != null) {
                    onChangeListener.onChange((Float) adapter.getItem(position));
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public interface OnChangeListener {
        void onChange(float speed);
    }
}
