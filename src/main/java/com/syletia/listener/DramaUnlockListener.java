/*
 * Holds the activity, the number of episodes each unlock grants, and the reward ad type and code
 * id, all fixed by the constructor, and serves as the short-drama SDK's unlock listener.
 */
package com.syletia.listener;

import android.app.Activity;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

/**
 * 短剧解锁：免费集数看完后，每看一次激励视频解锁 unlockCount 集。广告类型和代码位来自配置
 * （duanjuAdType、duanjuAdId）。短剧 SDK 在需要解锁时回调它。
 */
public class DramaUnlockListener implements IDJXDramaUnlockListener {

    private final Activity activity;
    private final int unlockCount;
    private final String rewardAdType;
    private final String rewardAdCodeId;

    public DramaUnlockListener(Activity activity, int unlockCount, String rewardAdType, String rewardAdCodeId) {
        this.activity = activity;
        this.unlockCount = unlockCount;
        this.rewardAdType = rewardAdType;
        this.rewardAdCodeId = rewardAdCodeId;
    }
}
