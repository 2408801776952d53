/*
 * Abstract BaseAdapter that adds nothing; subclasses supply all adapter methods.
 */
package com.syletia.view.user.homepage;

import android.widget.BaseAdapter;

public abstract class HomeAdapter extends BaseAdapter {
}
