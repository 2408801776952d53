// Stand-in for the ByteDance short drama SDK (DJX): a widget; its fragment is a support-library Fragment, as the app uses.
package com.bytedance.sdk.djx;

import android.support.v4.app.Fragment;

public interface IDJXWidget {

    Fragment getFragment();
}
