/*
 * A singleton that holds the cart in memory: a goods count, a list of cart entries and one change
 * listener. setGoods_nums is the only place the count is written; it clamps at zero and notifies
 * the listener, and cleanShoppingCar, removeShopping and flushCountNum all go through it. The jump
 * methods turn a link type into an Intent for the goods detail page, a category or home
 * ShoppingActivity, or a given web URL. The cart requests post to the shop API with a new
 * HttpManager each and turn server error codes into callback.onError calls.
 */
package com.syletia.view.shop.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.bean.ShoppingCarEntity;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.ParseUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.syletia.view.shop.activity.ShoppingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城跳转和购物车：按类型打开商城页面，记录购物车商品数，改数量和删除购物车商品（/shop/index.php）。
 */
public class ShopCartManager {

    /** 商品详情 */
    public static final int TYPE_GOODS_DETAIL = 1;
    /** 分类（专辑）商品列表，id 为 cat_id */
    public static final int TYPE_CATEGORY = 2;
    /** 商城首页 */
    public static final int TYPE_SHOP_HOME = 5;

    /** 商品详情页（商城 H5） */
    private static final String GOODS_DETAIL_URL = "https://api.app.example/shop/index.php?controller=Goods&action=detail&goods_id=";

    /**
     * 购物车数变化时通知（商城页角标）
     */
    public interface OnCartNumChangeListener {
        void onCartNumChange(int num);
    }

    private static ShopCartManager instance;

    /**
     * Never negative, since only setGoods_nums writes it.
     */
    private int goods_nums;
    private final List<ShoppingCarEntity> cartGoods = new ArrayList<>();
    /**
     * Only one listener is held; setting another replaces it, and null stops notifications.
     */
    private OnCartNumChangeListener cartNumChangeListener;

    private ShopCartManager() {
    }

    /**
     * Synchronized so that two threads calling first at the same moment still share one instance.
     */
    public static synchronized ShopCartManager getInstence() {
        if (instance == null) {
            instance = new ShopCartManager();
        }
        return instance;
    }

    public int getGoods_nums() {
        return goods_nums;
    }

    public void setGoods_nums(int goods_nums) {
        // Clamping means removing more than was counted gives 0: 2 minus 3 is -1, which is stored
        // as 0.
        this.goods_nums = Math.max(goods_nums, 0);
        if (cartNumChangeListener != null) {
            // The listener is told on every call, even when the value did not change.
            cartNumChangeListener.onCartNumChange(this.goods_nums);
        }
    }

    public void setOnCartNumChangeListener(OnCartNumChangeListener listener) {
        this.cartNumChangeListener = listener;
    }

    /**
     * 购物车里的商品，删除成功后从这里移除
     */
    public List<ShoppingCarEntity> getCartGoods() {
        // Returns the list itself, not a copy, so changes made by callers change the manager's
        // list.
        return cartGoods;
    }

    /**
     * 注销时清空购物车数字
     */
    public void cleanShoppingCar() {
        cartGoods.clear();
        setGoods_nums(0);
    }

    public void jumpToShoppingDetail(Context context, int id, int type) {
        jumpToShoppingDetail(context, id, type, null);
    }

    /**
     * 按类型打开商城：1 商品详情，2 分类商品列表（id 为 cat_id），5 商城首页；
     * 其它类型有 http 链接时在网页中打开，否则进商城首页。
     */
    public void jumpToShoppingDetail(Context context, int id, int type, String url) {
        // A null context returns at once and opens nothing.
        if (context == null) {
            return;
        }
        Intent intent;
        if (type == TYPE_GOODS_DETAIL) {
            intent = new Intent(context, PayDetailsActivity.class);
            // The goods id is appended as the goods_id query value of the detail page address.
            intent.putExtra("url", GOODS_DETAIL_URL + id);
        } else if (type == TYPE_CATEGORY) {
            intent = new Intent(context, ShoppingActivity.class);
            intent.putExtra(ShoppingActivity.EXTRA_CAT_ID, id);
        } else if (type != TYPE_SHOP_HOME && !TextUtils.isEmpty(url) && url.startsWith("http")) {
            intent = new Intent(context, PayDetailsActivity.class);
            intent.putExtra("url", url);
        } else {
            intent = new Intent(context, ShoppingActivity.class);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK; an Activity context does not.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 修改购物车商品数量（Cart/editCart）。成功时回调服务器确认的数量。
     */
    public void editShgoppingCar(Context context, final ShoppingCarEntity entity, final HttpCallback callback) {
        ApiParams params = new ApiParams();
        params.addPublicParameter("Cart", "editCart");
        params.addBodyParameter("rec_id", entity.getRec_id());
        params.addBodyParameter("goods_id", entity.getGoods_id());
        params.addBodyParameter("goods_number", entity.getGoods_number());
        new HttpManager().post_shop(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = parse(result);
                if (json == null) {
                    // Both a body that cannot be parsed and a server error reach onError with a
                    // null HttpException.
                    callback.onError(null, "服务器异常");
                } else if (json.getIntValue("error") != 0) {
                    callback.onError(null, json.getString("msg"));
                } else {
                    JSONObject data = json.getJSONObject("data");
                    // If data has no goods_number, the number that was sent is returned, so
                    // onSuccess gets a number string rather than the raw body; the cart count is
                    // not changed here.
                    String number = data != null && data.containsKey("goods_number")
                            ? data.getString("goods_number") : String.valueOf(entity.getGoods_number());
                    callback.onSuccess(number);
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                // Every network failure is reported with the same no-network message, whatever msg
                // the request gave.
                callback.onError(error, "没有可用网络");
            }
        });
    }

    /**
     * 从购物车删除一件商品（Cart/deleteCart）
     */
    public void removeShopping(Context context, final ShoppingCarEntity entity, final HttpCallback callback) {
        ApiParams params = new ApiParams();
        params.addPublicParameter("Cart", "deleteCart");
        params.addBodyParameter("rec_id", entity.getRec_id());
        new HttpManager().post_shop(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = parse(result);
                if (json == null || json.getIntValue("error") != 0) {
                    callback.onError(null, json == null ? "服务器异常" : json.getString("msg"));
                    return;
                }
                // Only after a successful delete: the entry is removed from cartGoods by equals
                // and its quantity subtracted, e.g. a count of 5 minus an entry of 2 leaves 3.
                cartGoods.remove(entity);
                setGoods_nums(goods_nums - entity.getGoods_number());
                // Unlike editShgoppingCar, the raw response body is passed on.
                callback.onSuccess(result);
            }

            @Override
            public void onError(HttpException error, String msg) {
                callback.onError(error, "没有可用网络");
            }
        });
    }

    /**
     * 从服务器重新取购物车商品数（商城首页接口带 cart_num）
     */
    public void flushCountNum() {
        ApiParams params = new ApiParams();
        params.addPublicParameter("homepage", "new_index");
        // The home page request for page 1 of category 0 is sent only to read data.cart_num from
        // its response.
        params.addBodyParameter("page", 1);
        params.addBodyParameter("cat_id", 0);
        new HttpManager().post_shop(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = parse(result);
                if (json != null && json.getIntValue("error") == 0 && json.getJSONObject("data") != null) {
                    // A parse failure, a nonzero error, missing data or a network error all leave
                    // the count unchanged.
                    setGoods_nums(ParseUtils.toInt(json.getJSONObject("data").getString("cart_num")));
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
            }
        });
    }

    /**
     * Returns null when fastjson throws, so callers test for null instead of catching the
     * exception.
     */
    private static JSONObject parse(String result) {
        try {
            return JSONObject.parseObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
