// Stand-in for the ByteDance content SDK (DP): the video feed widget's settings; nothing reads them.
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams {

    private DPWidgetDrawParams() {
    }

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        return this;
    }
}
