/*
 * Callback for like or dislike requests in which all four methods have defaults: success falls
 * through to onLaud and failure to onUnlaud, and both of those do nothing.
 */
package com.syletia.app.listener;

import com.syletia.app.bean.speak.ILaud;

/**
 * 点赞（或踩）请求的结果：实现 onLaudSuccess、onLaudFailed，或实现它们默认交给的 onLaud、onUnlaud
 */
public interface LaudListener {
    default void onLaudSuccess(ILaud laud) {
        onLaud(laud);
    }

    default void onLaudFailed(ILaud laud) {
        onUnlaud(laud);
    }

    default void onLaud(ILaud laud) {
    }

    default void onUnlaud(ILaud laud) {
    }
}
