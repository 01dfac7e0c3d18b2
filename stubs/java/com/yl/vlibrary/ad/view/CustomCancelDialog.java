// Stand-in for the maker's CustomCancelDialog: a message with "取消" / "确定"; type "input" adds an
// EditText whose trimmed text goes to Listener_Input.callBack. "确定" calls back, both buttons close it.
// Built in code.
package com.yl.vlibrary.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomCancelDialog extends Dialog {

    private String type;
    private String message;
    private Listener listener;
    private Listener_Input listenerInput;

    public CustomCancelDialog(Context context, String type, String message, Listener listener) {
        super(context);
        this.type = type;
        this.message = message;
        this.listener = listener;
    }

    public CustomCancelDialog(Context context, String type, String message, Listener_Input listenerInput) {
        super(context);
        this.type = type;
        this.message = message;
        this.listenerInput = listenerInput;
    }

    public CustomCancelDialog(Context context, String message, Listener listener) {
        this(context, "del", message, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = getContext().getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);

        TextView tvMessage = new TextView(getContext());
        tvMessage.setText(message);
        tvMessage.setTextColor(Color.parseColor("#333333"));
        tvMessage.setTextSize(16);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(pad, pad, pad, pad);
        root.addView(tvMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final EditText etInput = new EditText(getContext());
        if ("input".equals(type)) {
            etInput.setSingleLine(true);
            etInput.setTextSize(15);
            LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            etParams.setMargins(pad, 0, pad, pad / 2);
            root.addView(etInput, etParams);
        }

        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvCancel = new TextView(getContext());
        tvCancel.setText("取消");
        tvCancel.setTextColor(Color.parseColor("#999999"));
        tvCancel.setTextSize(16);
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setPadding(0, pad / 2, 0, pad / 2);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvSure = new TextView(getContext());
        tvSure.setText("确定");
        tvSure.setTextColor(Color.parseColor("#357AFC"));
        tvSure.setTextSize(16);
        tvSure.setGravity(Gravity.CENTER);
        tvSure.setPadding(0, pad / 2, 0, pad / 2);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.callBack();
                }
                if (listenerInput != null) {
                    listenerInput.callBack(etInput.getText().toString().trim());
                }
            }
        });
        buttons.addView(tvSure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface Listener {
        void callBack();
    }

    public interface Listener_Input {
        void callBack(String text);
    }
}
