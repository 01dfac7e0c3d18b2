// Stand-in for the ad library's native (feed) ad object kept in FileBean.gmNativeAd: no ad is ever loaded.
package com.yl.vlibrary.ad.bean;

public class NativeAd {

    public void destroy() {
    }
}
