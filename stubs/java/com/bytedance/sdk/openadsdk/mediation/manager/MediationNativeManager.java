// Stand-in for the CSJ (Pangle) mediation SDK: what a mediated feed ad tells about itself.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationNativeManager {

    boolean hasDislike();
}
