// Part of the stand-ins for the maker's prompt dialogs (PromptThemeDialog, PromptInputDialog and
// vlibrary's CustomCancelDialog): the white rounded card they share, with an optional bold title, a
// message, an optional single-line input and the "取消" / "确定" button row. Built in code.
package com.base.mclibrary.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PromptViews {

    private final Dialog dialog;
    private final LinearLayout card;
    private final int pad;

    /**
     * Call from the dialog's onCreate.
     */
    public PromptViews(Dialog dialog) {
        this.dialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = dialog.getContext().getResources().getDisplayMetrics().density;
        pad = (int) (20 * density);
        card = new LinearLayout(dialog.getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        card.setBackground(bg);
    }

    /**
     * A bold title (skipped when empty) and a message (skipped when null).
     */
    public PromptViews text(String title, String message) {
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = textView(title, "#333333", 17, Gravity.CENTER);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setPadding(pad, pad, pad, 0);
            card.addView(tvTitle, matchWidth());
        }
        if (message != null) {
            TextView tvMessage = textView(message, "#666666", 15, Gravity.CENTER);
            tvMessage.setPadding(pad, pad, pad, pad);
            card.addView(tvMessage, matchWidth());
        }
        return this;
    }

    public EditText input() {
        EditText etInput = new EditText(dialog.getContext());
        etInput.setSingleLine(true);
        etInput.setTextSize(15);
        LinearLayout.LayoutParams params = matchWidth();
        params.setMargins(pad, pad / 2, pad, pad / 2);
        card.addView(etInput, params);
        return etInput;
    }

    /**
     * The button row; each button closes the dialog, then runs its action (which may be null). The
     * card then becomes the dialog's content, 80% of the screen wide.
     */
    public void buttons(String leftText, Runnable onLeft, String rightText, Runnable onRight) {
        View line = new View(dialog.getContext());
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        card.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(dialog.getContext());
        buttons.addView(button(leftText, "#999999", onLeft), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        View divider = new View(dialog.getContext());
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(button(rightText, "#357AFC", onRight), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        card.addView(buttons, matchWidth());

        dialog.setContentView(card);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout((int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView button(String text, String color, final Runnable action) {
        TextView button = textView(text, color, 16, Gravity.CENTER);
        button.setPadding(0, pad / 2, 0, pad / 2);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
        return button;
    }

    private TextView textView(String text, String color, int sp, int gravity) {
        TextView textView = new TextView(dialog.getContext());
        textView.setText(text);
        textView.setTextColor(Color.parseColor(color));
        textView.setTextSize(sp);
        textView.setGravity(gravity);
        return textView;
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
