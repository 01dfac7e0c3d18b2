// Stand-in for com.base.mclibrary's PromptThemeDialog: an optional title, a message and two buttons
// (left "取消" -> onClose, right "确定" -> onSure; the 6-arg form names its own buttons). Built in code.
package com.base.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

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
        new PromptViews(this).text(title, message).buttons(leftText, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        }, rightText, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSure();
                }
            }
        });
    }

    public interface PromptClickSureListener {
        void onSure();

        void onClose();
    }
}
