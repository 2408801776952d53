package com.syletia.app.listener;

import com.syletia.app.bean.speak.ILaud;

/**
 * 点赞（或踩）请求的结果
 */
public interface LaudListener {
    void onLaudSuccess(ILaud laud);

    void onLaudFailed(ILaud laud);
}
