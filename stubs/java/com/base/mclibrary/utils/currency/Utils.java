// Stand-in for com.base.mclibrary's Utils: list check, trimmed text of a TextView, dp to px.
package com.base.mclibrary.utils.currency;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

public class Utils {

    public static boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }

    public static String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    public static int dp2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
