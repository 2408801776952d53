/*
 * Callback contract with a single no-argument, no-result method, onOprationEnd.
 */
package com.syletia.app.bean.interactive;

public interface BaseOprationListener {
    void onOprationEnd();
}
