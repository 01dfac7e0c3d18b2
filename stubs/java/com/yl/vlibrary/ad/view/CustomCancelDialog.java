// Stand-in for the maker's CustomCancelDialog: a message with "取消" / "确定"; type "input" adds an
// EditText whose trimmed text goes to Listener_Input.callBack. "确定" calls back, both buttons close it.
// Built in code.
package com.yl.vlibrary.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.base.mclibrary.dialog.PromptViews;

/**
 * The three-argument constructor fixes the type to "del". Each constructor sets only one listener,
 * so "确定" runs just that one, and an input listener gets "" unless the type is "input".
 */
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
        PromptViews views = new PromptViews(this).text(null, message);
        final EditText etInput = "input".equals(type) ? views.input() : null;
        views.buttons("取消", null, "确定", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.callBack();
                }
                if (listenerInput != null) {
                    listenerInput.callBack(etInput == null ? "" : etInput.getText().toString().trim());
                }
            }
        });
    }

    public interface Listener {
        void callBack();
    }

    public interface Listener_Input {
        void callBack(String text);
    }
}
