// Stand-in for the maker's interstitial (screen) ad helper: there is no ad service here, so nothing is shown.
package com.yl.vlibrary.ad;

import android.app.Activity;

public class Ad_Screen_Utils {

    public Ad_Screen_Utils() {
    }

    public void init(Activity activity) {
    }
}
