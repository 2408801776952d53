// Stand-in for the CSJ (Pangle) ad SDK: the dislike reasons an ad offers.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {

    List<FilterWord> getFilterWords();
}
