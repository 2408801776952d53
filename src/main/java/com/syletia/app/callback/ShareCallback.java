package com.syletia.app.callback;

/**
 * 同 ActionCallback：分享菜单里操作的过程
 */
public interface ShareCallback extends ActionCallback {
}
