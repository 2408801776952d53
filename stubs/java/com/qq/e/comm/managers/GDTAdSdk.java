// Stand-in for the GDT (Youlianghui) ad SDK: start-up does nothing; its loaders find no ads anyway.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {

    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
    }
}
