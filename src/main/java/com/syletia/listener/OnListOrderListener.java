package com.syletia.listener;

/**
 * 列表排序方式切换：isHot 为 true 时按热度，否则按时间
 */
public interface OnListOrderListener {
    void onChange(boolean isHot);
}
