/*
 * Shows a 100 dp popup menu of two or three text rows built from a list of labels, and reports the
 * tapped row to a Success callback before closing itself. The constructor fills the rows: the
 * first label on top, the second in the middle only when the list has more than two entries, and
 * the last label at the bottom. onViewClicked maps the tapped row back to a list index.
 */
package com.ralrelix.player.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrelix.player.R;

import java.util.List;

public class CustomAudioPwMore extends PopupWindow {
    Context mContext;
    List<String> list;
    TextView tvTop;
    TextView tvCenter;
    TextView tvBottom;
    Success listener;
    String type;

    /**
     * list needs at least one entry. With exactly one, top and bottom both show it and both report
     * index 0.
     */
    public CustomAudioPwMore(Context context, List<String> list, Success listener ) {
        super(context);
        this.list = list;
        mContext = context;
        this.listener = listener;

        final View view = LayoutInflater.from(context).inflate(R.layout.dg_custom_audio_pw_more, null);
        setContentView(view);

        tvTop = view.findViewById(R.id.tv_top);
        tvTop.setOnClickListener(this::onViewClicked);
        tvTop.setText(list.get(0));
        tvCenter = view.findViewById(R.id.tv_center_1);
        // With four or more labels, only indexes 0, 1 and the last one are shown.
        if(list.size()>2){
            tvCenter.setVisibility(View.VISIBLE);
            tvCenter.setOnClickListener(this::onViewClicked);
            tvCenter.setText(list.get(1));
        }else{
            tvCenter.setVisibility(View.GONE);
        }
        tvBottom = view.findViewById(R.id.tv_bottom);
        tvBottom.setOnClickListener(this::onViewClicked);
        tvBottom.setText(list.get(list.size()-1));


        //设置PopupWindow的宽
        setWidth(Dp2Px(100));
        //设置PopupWindow的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //获取焦点
        setFocusable(true);
        //点击外部取消
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        //拦截外部触摸事件
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_OUTSIDE marks touches outside the window as handled by
                // the interceptor; all other touches are passed on.
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });

    }

    /**
     * Rounds to the nearest pixel: 100 dp at density 2.75 gives 275 + 0.5 = 275.5, which truncates
     * to 275.
     */
    public int Dp2Px(float dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public interface Success{
        void Success(int index);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_top) {
            listener.Success(0);
        } else if (id == R.id.tv_center_1) {
            listener.Success(1);
        } else if (id == R.id.tv_bottom) {
            // Reports the last index, matching the label set in the constructor. With a two-item
            // list this is 1, the same value the hidden centre row would have reported.
            listener.Success(list.size()-1);

        }
        // Closes the popup after every call, including calls whose view id matches none of the
        // three rows.
        dismiss();
    }
}
