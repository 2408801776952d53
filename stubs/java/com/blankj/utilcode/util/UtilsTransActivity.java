// Stand-in for blankj utilcode's UtilsTransActivity (support-library flavour): only the type this app names.
package com.blankj.utilcode.util;

import android.app.Activity;

/**
 * The transparent helper activity of the library. The app only names it as a parameter type of
 * PermissionUtils.OnRationaleListener.
 */
public class UtilsTransActivity extends Activity {
}
