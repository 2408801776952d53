/*
 * One no-argument callback; each implementation decides what the press does.
 */
package com.syletia.callback;

/**
 * 无参数的点击回调，例如确认框的确定、取消按钮
 */
public interface SimpleCallback {
    void onClick();
}
