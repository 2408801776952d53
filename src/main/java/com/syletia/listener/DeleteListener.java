/*
 * Receives the deleted object, typed only as Object, after a delete.
 */
package com.syletia.listener;

/**
 * 删除回调：回传被删除的对象
 */
public interface DeleteListener {
    void onDelete(Object obj);
}
