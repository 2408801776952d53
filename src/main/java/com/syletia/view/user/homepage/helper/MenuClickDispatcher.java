/*
 * Holds one process-wide click handler for user-center menu items, reached through a lazily
 * created singleton. Callers register a handler with setOnNativeClick(listener), and code that
 * fires a menu click calls clickHandler.setOnNativeClick(bean). The last non-null listener
 * registered wins and replaces any earlier one. The int constants are the nativeType codes a menu
 * item can carry.
 */
package com.syletia.view.user.homepage.helper;

import com.syletia.view.user.homepage.bean.UserMenu;

/**
 * 把"我的"页面菜单项的点击交给当前的处理者（UserCenterFragment）。
 * 菜单项的 nativeType 取下面的值，服务端下发。
 */
public class MenuClickDispatcher {

    /**
     * Zero means the item has no native action; codes run from 0 to 15.
     */
    public static final int NO_ACTION = 0;
    public static final int FIGHT_CENTER = 1;
    public static final int SAVE = 2;
    public static final int MY_ARTICLE = 3;
    public static final int DRAFTS = 4;
    public static final int NIGHT_MODE = 5;
    public static final int OFFLINE_READ = 6;
    public static final int READ_HISTORY = 7;
    public static final int VIP_PRIVILEGE = 8;
    public static final int COMMENT = 9;
    public static final int PRAISE = 10;
    public static final int FOLLOW = 11;
    public static final int SYSTEM_MESSAGE = 12;
    public static final int SHOPPING_ORDER = 13;
    public static final int WALLET = 14;
    public static final int ACCOUNT_INFO = 15;

    /** 草稿箱菜单项（显示草稿数） */
    public static final int draftsNativeType = DRAFTS;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static MenuClickDispatcher instance;

    /** 当前的点击处理者；未设置时点击无反应 */
    public MenuClickListener clickHandler = new MenuClickListener() {
        @Override
        public void setOnNativeClick(UserMenu.DataBean.ListBean.MenuListBean bean) {
        }
    };

    public interface MenuClickListener {
        void setOnNativeClick(UserMenu.DataBean.ListBean.MenuListBean bean);
    }

    private MenuClickDispatcher() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized MenuClickDispatcher getInstance() {
        if (instance == null) {
            instance = new MenuClickDispatcher();
        }
        return instance;
    }

    /**
     * A null listener is ignored, so clickHandler is never null and callers can invoke it without
     * a check.
     */
    public void setOnNativeClick(MenuClickListener listener) {
        if (listener != null) {
            clickHandler = listener;
        }
    }
}
