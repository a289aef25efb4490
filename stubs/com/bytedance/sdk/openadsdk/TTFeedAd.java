// Stand-in for the Pangle (bytedance) SDK's TTFeedAd: only held in a cache map by AdManager.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
}
