// Stand-in for the ByteDance content SDK (DP): a widget; its fragment is a support-library Fragment, as the app uses.
package com.bytedance.sdk.dp;

import android.support.v4.app.Fragment;

public interface IDPWidget {

    Fragment getFragment();

    void destroy();
}
