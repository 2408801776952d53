// Stand-in for the CSJ (Pangle) ad SDK: one reason a reader can give for disliking an ad.
package com.bytedance.sdk.openadsdk;

public class FilterWord {

    private String name;

    public String getName() {
        return name;
    }
}
