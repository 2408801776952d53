// Stand-in for the CSJ (Pangle) ad SDK: the constants the app uses.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    int VERTICAL = 1;
}
