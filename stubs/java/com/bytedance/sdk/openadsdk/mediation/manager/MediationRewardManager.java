// Stand-in for the CSJ (Pangle) mediation SDK: what a mediated reward video tells about itself.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationRewardManager {

    MediationAdEcpmInfo getShowEcpm();
}
