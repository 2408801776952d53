// Stand-in for the CSJ (Pangle) mediation SDK: the fallback network a splash request names; nothing reads it.
package com.bytedance.sdk.openadsdk.mediation.ad;

public abstract class MediationSplashRequestInfo {

    public MediationSplashRequestInfo(String adnName, String adnSlotId, String appId, String appKey) {
    }
}
