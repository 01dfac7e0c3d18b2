// Stand-in for the maker's feed-ad helper: there is no ad service here, so no ad is shown and a
// listener is told at once that no ad came (success(null)).
package com.yl.vlibrary.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;

public class Ad_Feed_Utils {

    public Ad_Feed_Utils() {
    }

    public void show_ad(Context context, FrameLayout container, String tag, int position) {
        show_ad(context, container, tag, position, null);
    }

    public void show_ad(Context context, FrameLayout container, String tag, int position, Listener listener) {
        if (listener != null) {
            listener.success(null);
        }
    }

    public static void cancelTag(String tag) {
    }

    public interface Listener {
        void success(TTFeedAd ad);
    }
}
