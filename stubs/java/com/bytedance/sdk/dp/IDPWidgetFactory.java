// Stand-in for the ByteDance content SDK (DP): makes the content widgets.
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {

    IDPWidget createDraw(DPWidgetDrawParams params);
}
