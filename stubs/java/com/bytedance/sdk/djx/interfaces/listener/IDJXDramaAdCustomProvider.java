// Stand-in for the ByteDance short drama SDK (DJX): supplies the app's own banner view to the drama screen.
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;

public interface IDJXDramaAdCustomProvider {

    View getDetailAdBannerView();
}
