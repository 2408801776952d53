/*
 * A singleton that forwards both jumpToShoppingDetail overloads unchanged to ShopCartManager's
 * singleton, so the mapping from type to screen is kept in one place; it holds no state of its
 * own.
 */
package com.syletia.view.shop.control;

import android.app.Activity;

import com.syletia.view.shop.manager.ShopCartManager;

/**
 * 装备等文章页里的商城入口，跳转规则同 ShopCartManager。
 */
public class ShopControl {

    private static ShopControl instance;

    private ShopControl() {
    }

    public static synchronized ShopControl getInstence() {
        if (instance == null) {
            instance = new ShopControl();
        }
        return instance;
    }

    public void jumpToShoppingDetail(Activity activity, int id, int type) {
        ShopCartManager.getInstence().jumpToShoppingDetail(activity, id, type);
    }

    public void jumpToShoppingDetail(Activity activity, int id, int type, String url) {
        ShopCartManager.getInstence().jumpToShoppingDetail(activity, id, type, url);
    }
}
