// Stand-in for hjq Toast's ToastUtils: shows an android Toast through the application context;
// setMessageColor colours the text of the toasts that follow.
package com.hjq.toast;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.vlibrary.app.LApp;

public final class ToastUtils {

    private static Integer messageColor;

    public static void setMessageColor(int color) {
        messageColor = color;
    }

    public static void show(int id) {
        show(LApp.getContext().getText(id));
    }

    public static void show(CharSequence text) {
        Context context = LApp.getContext();
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        if (messageColor != null) {
            TextView textView = new TextView(context);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setBackgroundColor(0xCC000000);
            textView.setTextColor(messageColor);
            textView.setText(text);
            toast.setView(textView);
        }
        toast.show();
    }
}
