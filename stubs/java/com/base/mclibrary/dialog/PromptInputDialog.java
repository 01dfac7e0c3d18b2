// Stand-in for com.base.mclibrary's PromptInputDialog: a title, an EditText and "取消" (onClose) /
// "确定" (onSure with the trimmed input). Built in code.
package com.base.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

public class PromptInputDialog extends Dialog {

    private String title;
    private PromptClickSureListener listener;

    public PromptInputDialog(Context context, String title, PromptClickSureListener listener) {
        super(context);
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PromptViews views = new PromptViews(this).text(title, null);
        final EditText etInput = views.input();
        views.buttons("取消", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        }, "确定", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSure(etInput.getText().toString().trim());
                }
            }
        });
    }

    public interface PromptClickSureListener {
        void onSure(String input);

        void onClose();
    }
}
