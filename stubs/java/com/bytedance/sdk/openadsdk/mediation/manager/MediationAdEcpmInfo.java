// Stand-in for the CSJ (Pangle) mediation SDK: the eCPM of the ad that was shown.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdEcpmInfo {

    String getEcpm();
}
