/*
 * Shows the goods name and thumbnail passed in the extras and, on the commit button, posts
 * Order/comment. The request carries the order, goods and rec ids from the extras, the rounded
 * star rating and the trimmed text. A sending flag set just before the post, and cleared in the
 * callback's onFinish, drops taps while the request is pending. On success it shows a toast and
 * finishes with RESULT_OK.
 */
package com.syletia.view.shop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.callback.JsonResultCallback;
import com.syletia.utils.ImageOptionsUtils;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.http.ApiParams;

/**
 * 评价订单里的一件商品（Order/comment）。extras：order_id、goods_id、goods_name、goods_thumb、rec_id。
 * 提交成功返回 RESULT_OK。
 */
public class ShoppingCommitPJActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentEdit;
    private RatingBar ratingBar;
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_commit_pj);
        setTitleText(getString(R.string.shop_comment_title));
        ((TextView) findViewById(R.id.text_goods_name)).setText(getIntent().getStringExtra("goods_name"));
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("goods_thumb"),
                (ImageView) findViewById(R.id.image_goods), ImageOptionsUtils.getWhiteBgOptions());
        contentEdit = (EditText) findViewById(R.id.edit_comment);
        ratingBar = (RatingBar) findViewById(R.id.rating_goods);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps on any view other than the commit button, and taps made while a request is pending,
        // both do nothing.
        if (v.getId() != R.id.btn_commit || sending) {
            return;
        }
        String content = contentEdit.getText().toString().trim();
        // Text made only of spaces is trimmed to empty and rejected before any request is made.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.makeText(getString(R.string.shop_comment_empty));
            return;
        }
        ApiParams params = new ApiParams();
        params.addPublicParameter("Order", "comment");
        params.addBodyParameter("order_id", getIntent().getStringExtra("order_id"));
        params.addBodyParameter("goods_id", getIntent().getStringExtra("goods_id"));
        params.addBodyParameter("rec_id", getIntent().getStringExtra("rec_id"));
        // getRating returns a float; Math.round sends a whole number of stars, e.g. 3.5 becomes 4
        // and 2.4 becomes 2.
        params.addBodyParameter("star", Math.round(ratingBar.getRating()));
        params.addBodyParameter("content", content);
        sending = true;
        netUtils.post_shop(params, new JsonResultCallback() {
            @Override
            protected void onFinish() {
                sending = false;
            }

            @Override
            protected void onOk(JSONObject json) {
                ToastUtils.makeText(getString(R.string.shop_comment_done));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
