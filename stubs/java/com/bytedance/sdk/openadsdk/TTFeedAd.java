// Stand-in for the Pangle ad SDK's TTFeedAd: the app only passes the type around and null-checks it.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
}
