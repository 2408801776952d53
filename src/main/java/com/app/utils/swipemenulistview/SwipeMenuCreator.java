package com.app.utils.swipemenulistview;

/**
 * 为每一行创建侧滑菜单: 在 create 中向 menu 添加菜单项.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
