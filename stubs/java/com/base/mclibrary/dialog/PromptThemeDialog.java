// Stand-in for com.base.mclibrary's PromptThemeDialog: an optional title, a message and two buttons
// (left "取消" -> onClose, right "确定" -> onSure; the 6-arg form names its own buttons). Built in code.
package com.base.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromptThemeDialog extends Dialog {

    private String title;
    private String message;
    private String leftText = "取消";
    private String rightText = "确定";
    private PromptClickSureListener listener;

    public PromptThemeDialog(Context context, String message, PromptClickSureListener listener) {
        super(context);
        this.message = message;
        this.listener = listener;
    }

    public PromptThemeDialog(Context context, String title, String message, PromptClickSureListener listener) {
        super(context);
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    public PromptThemeDialog(Context context, String message, String title, String leftText, String rightText, PromptClickSureListener listener) {
        super(context);
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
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

        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(getContext());
            tvTitle.setText(title);
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvTitle.setTextSize(17);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setPadding(pad, pad, pad, 0);
            root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        TextView tvMessage = new TextView(getContext());
        tvMessage.setText(message);
        tvMessage.setTextColor(Color.parseColor("#666666"));
        tvMessage.setTextSize(15);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(pad, pad, pad, pad);
        root.addView(tvMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvLeft = new TextView(getContext());
        tvLeft.setText(leftText);
        tvLeft.setTextColor(Color.parseColor("#999999"));
        tvLeft.setTextSize(16);
        tvLeft.setGravity(Gravity.CENTER);
        tvLeft.setPadding(0, pad / 2, 0, pad / 2);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        buttons.addView(tvLeft, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvRight = new TextView(getContext());
        tvRight.setText(rightText);
        tvRight.setTextColor(Color.parseColor("#357AFC"));
        tvRight.setTextSize(16);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(0, pad / 2, 0, pad / 2);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSure();
                }
            }
        });
        buttons.addView(tvRight, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface PromptClickSureListener {
        void onSure();

        void onClose();
    }
}
