package com.syletia.app.callback;

import java.util.ArrayList;

/**
 * 分享菜单里操作的过程：开始、成功、失败，以及操作改变了页面（如切换夜间模式）
 */
public interface ActionCallback {
    /**
     * Each stage receives the same kind of untyped list, so the implementor must know the element
     * order and types for each action.
     */
    void handleStart(ArrayList<Object> results);

    void handleSuccess(ArrayList<Object> results);

    void handleFail(ArrayList<Object> results);

    void changeView(ArrayList<Object> results);
}
