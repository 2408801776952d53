// Stand-in for the ByteDance short drama SDK (DJX): extra data that comes with a result.
package com.bytedance.sdk.djx.model;

public class DJXOthers {
}
