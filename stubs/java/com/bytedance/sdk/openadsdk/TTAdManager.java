// Stand-in for the CSJ (Pangle) ad SDK: the ad manager; its loaders answer through their error callback.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);
}
