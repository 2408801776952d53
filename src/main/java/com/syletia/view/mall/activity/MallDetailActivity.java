/*
 * Shows one mall item and lets a logged-in user exchange coins for it. onCreate shows the list
 * thumbnail at once, then loadDetail fetches the full record and fills the texts and image pager;
 * the error page's click calls loadDetail again. The exchange button posts the goods id, and the
 * exchanging flag blocks a second post until the callback's onFinish clears it.
 */
package com.syletia.view.mall.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syletia.AppApplication;
import com.syletia.adapter.MallDetailPageAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.UserInfo;
import com.syletia.callback.HttpCallback;
import com.syletia.callback.JsonResultCallback;
import com.syletia.config.ApiUrls;
import com.syletia.customview.LoadView;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.LoginManager;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.http.ApiParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币商城商品详情（ApiUrls.goodsShowUrl）：图片、名称、所需金币、说明，登录后可兑换
 * （ApiUrls.integralExchangeUrl）。extras：id、image（列表里的缩略图，详情到达前先显示）。
 */
public class MallDetailActivity extends BaseActivity implements View.OnClickListener {

    private String goodsId;
    private ViewPager imagePager;
    private TextView titleText;
    private TextView integralText;
    private TextView descText;
    private TextView exchangeButton;
    private LoadView loadView;
    /**
     * True from the exchange post until its onFinish, so repeated taps send one request.
     */
    private boolean exchanging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_detail);
        setTitleText(getString(R.string.mall_detail_title));
        goodsId = getIntent().getStringExtra("id");
        imagePager = (ViewPager) findViewById(R.id.mall_detail_pager);
        titleText = (TextView) findViewById(R.id.text_mall_title);
        integralText = (TextView) findViewById(R.id.text_mall_integral);
        descText = (TextView) findViewById(R.id.text_mall_desc);
        exchangeButton = (TextView) findViewById(R.id.btn_mall_exchange);
        loadView = (LoadView) findViewById(R.id.loadView);
        exchangeButton.setOnClickListener(this);
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        // The thumbnail gives the pager a page before the detail arrives; it is replaced only when
        // the response carries a non-empty imgs array, otherwise it stays.
        String image = getIntent().getStringExtra("image");
        if (!TextUtils.isEmpty(image)) {
            List<String> images = new ArrayList<>();
            images.add(image);
            showImages(images);
        }
        loadDetail();
    }

    private void loadDetail() {
        loadView.showLoadPage();
        netUtils.send_get(ApiUrls.goodsShowUrl + goodsId, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // A parse failure leaves json null, which then takes the same no-network error
                // page as a failed request.
                JSONObject json = null;
                try {
                    json = JSONObject.parseObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-zero error field or a missing data object shows the server's msg text
                // instead.
                if (json == null || json.getIntValue("error") != 0 || json.getJSONObject("data") == null) {
                    loadView.showErrorPage(json == null ? getString(R.string.newsfragment_nonetwork) : json.getString("msg"));
                    return;
                }
                JSONObject data = json.getJSONObject("data");
                titleText.setText(data.getString("title"));
                // mall_integral is a format string filled with the integral value.
                integralText.setText(getString(R.string.mall_integral, data.getString("integral")));
                descText.setText(data.getString("desc"));
                JSONArray imgs = data.getJSONArray("imgs");
                if (imgs != null && !imgs.isEmpty()) {
                    showImages(imgs.toJavaList(String.class));
                }
                loadView.showSuccess();
            }

            @Override
            public void onError(HttpException error, String msg) {
                loadView.showErrorPage(getString(R.string.newsfragment_nonetwork));
            }
        });
    }

    /**
     * Builds a fresh adapter on each call, so the second call with the detail images replaces the
     * thumbnail page.
     */
    private void showImages(List<String> images) {
        List<ImageView> pages = new ArrayList<>();
        for (String url : images) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Images use the large-image display options and are scaled to fit inside the page.
            ImageLoader.getInstance().displayImage(url, imageView, ImageOptionsUtils.getBigImageOptions());
            pages.add(imageView);
        }
        imagePager.setAdapter(new MallDetailPageAdapter(pages));
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while an exchange is in progress.
        if (v.getId() != R.id.btn_mall_exchange || exchanging) {
            return;
        }
        // Logged-out users are sent to login and nothing is posted; they must tap again
        // afterwards.
        if (!AppApplication.getApp().isLogin()) {
            LoginManager.getInstence().login(this);
            return;
        }
        ApiParams params = new ApiParams();
        params.addBodyParameter("id", goodsId);
        exchanging = true;
        netUtils.post(params, ApiUrls.integralExchangeUrl, new JsonResultCallback() {
            @Override
            protected void onFinish() {
                exchanging = false;
            }

            @Override
            protected void onResult(JSONObject json) {
                // The server message is shown whether or not the exchange succeeded.
                ToastUtils.makeText(json.getString("msg"));
                JSONObject data = json.getJSONObject("data");
                UserInfo userInfo = AppApplication.getApp().getUserInfo();
                // The locally held gold balance changes only on error 0 with a gold field and a
                // loaded user.
                if (json.getIntValue("error") == 0 && data != null && data.containsKey("gold") && userInfo != null) {
                    userInfo.setGold(data.getString("gold"));
                }
            }
        });
    }
}
