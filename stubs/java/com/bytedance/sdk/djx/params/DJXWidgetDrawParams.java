// Stand-in for the ByteDance short drama SDK (DJX): the drama feed widget's settings; nothing reads them.
package com.bytedance.sdk.djx.params;

import android.view.View;

import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public class DJXWidgetDrawParams {

    private DJXWidgetDrawParams() {
    }

    public static DJXWidgetDrawParams obtain() {
        return new DJXWidgetDrawParams();
    }

    public DJXWidgetDrawParams drawChannelType(int type) {
        return this;
    }

    public DJXWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        return this;
    }

    public DJXWidgetDrawParams detailConfig(DJXDramaDetailConfig config) {
        return this;
    }

    public DJXWidgetDrawParams topDramaId(long dramaId) {
        return this;
    }
}
