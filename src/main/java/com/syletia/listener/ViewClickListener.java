/*
 * Receives the clicked View through a single method, like View.OnClickListener.
 */
package com.syletia.listener;

import android.view.View;

public interface ViewClickListener {

    void onClick(View view);
}
