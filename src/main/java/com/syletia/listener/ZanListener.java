/*
 * Receives the object that was liked, typed only as Object.
 */
package com.syletia.listener;

/**
 * 点赞回调：回传被点赞的对象
 */
public interface ZanListener {
    void onZan(Object obj);
}
