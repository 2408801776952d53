// Stand-in for the ByteDance short drama SDK (DJX): one drama.
package com.bytedance.sdk.djx.model;

public class DJXDrama {

    public long id;
}
