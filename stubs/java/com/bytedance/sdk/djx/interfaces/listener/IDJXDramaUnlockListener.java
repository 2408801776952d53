// Stand-in for the ByteDance short drama SDK (DJX): the episode-unlock listener; the stand-in SDK never starts, so never calls it.
package com.bytedance.sdk.djx.interfaces.listener;

public interface IDJXDramaUnlockListener {
}
