/*
 * Shows a message dialog with a left and a right button. The message is stored when the dialog is
 * built and placed into tv_message in onCreate. Clicks are routed by listener: if a ConfimListener
 * is set, it receives both buttons and the dialog does not dismiss itself. Otherwise the left
 * button only dismisses, and the right button dismisses and then calls the OnConfimListener, if
 * one is set.
 */
package com.ralrelix.player.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralrelix.player.R;

public class ConfimDialog extends Dialog {
    /**
     * Read only in onCreate, so it takes effect for the first show.
     */
    private String message;
    private OnConfimListener onConfimListener;
    /**
     * When this listener is non-null, it handles both buttons, and onConfimListener is then never
     * called.
     */
    private ConfimListener confimListener;

    public ConfimDialog(Context context, String message) {
        this(context, message, true);
    }

    /**
     * cancelable: whether back or a tap outside closes the dialog.
     */
    public ConfimDialog(Context context, String message, boolean cancelable) {
        super(context);
        this.message = message;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dg_dialog_confim);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confimListener != null) {
                    confimListener.onLeft(v, ConfimDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confimListener != null) {
                    confimListener.onRight(v, ConfimDialog.this);
                } else {
                    // The dialog is dismissed first, and the confim callback runs after that.
                    dismiss();
                    if (onConfimListener != null) {
                        onConfimListener.confim();
                    }
                }
            }
        });
    }

    public void setOnConfimListener(OnConfimListener onConfimListener) {
        this.onConfimListener = onConfimListener;
    }

    /**
     * This overload has the same name as the one above and differs only in its parameter type. A
     * bare null literal is therefore ambiguous and will not compile; cast it to choose which
     * listener to clear.
     */
    public void setOnConfimListener(ConfimListener confimListener) {
        this.confimListener = confimListener;
    }

    public interface OnConfimListener {
        void confim();
    }

    public interface ConfimListener {
        void onLeft(View v, ConfimDialog dialog);

        void onRight(View v, ConfimDialog dialog);
    }
}
