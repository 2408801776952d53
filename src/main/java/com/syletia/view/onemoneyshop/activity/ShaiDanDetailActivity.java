/*
 * Loads one share post by its sid extra through Order/shareDetail and fills the title, poster line
 * and HTML body. The LoadView shows loading while the request runs. On failure it shows an error
 * page with the server message or a no-network text, and tapping that page repeats the request.
 */
package com.syletia.view.onemoneyshop.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.callback.HttpCallback;
import com.syletia.customview.LoadView;
import com.syletia.utils.http.ApiParams;

/**
 * 晒单详情（ego Order/shareDetail）：标题、晒单人、时间、正文。extra sid 为晒单 id。
 */
public class ShaiDanDetailActivity extends BaseActivity {

    private LoadView loadView;
    private String sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shaidan_detail);
        setTitleText(getString(R.string.shaidan_title));
        // sid may be stored as any type; String.valueOf turns 7 into "7", and a missing extra
        // sends an empty sid.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("sid");
        sid = id == null ? "" : String.valueOf(id);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        loadDetail();
    }

    private void loadDetail() {
        loadView.showLoadPage();
        ApiParams params = new ApiParams();
        params.addPublicParameter("Order", "shareDetail");
        params.addBodyParameter("sid", sid);
        netUtils.postEgoByVolley(this, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = null;
                try {
                    json = JSONObject.parseObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reply counts only when it parses, has error 0 and contains a data object. An
                // unparsable reply shows the no-network text; any other failure shows the server's
                // msg.
                JSONObject data = json == null ? null : json.getJSONObject("data");
                if (json == null || json.getIntValue("error") != 0 || data == null) {
                    loadView.showErrorPage(json == null ? getString(R.string.newsfragment_nonetwork) : json.getString("msg"));
                    return;
                }
                ((TextView) findViewById(R.id.text_shaidan_title)).setText(data.getString("title"));
                ((TextView) findViewById(R.id.text_shaidan_user)).setText(
                        getString(R.string.shaidan_user, nonNull(data.getString("nick_name")), nonNull(data.getString("datetime"))));
                ((TextView) findViewById(R.id.text_shaidan_content)).setText(Html.fromHtml(nonNull(data.getString("content"))));
                // Shown only after all three views are filled.
                loadView.showSuccess();
            }

            @Override
            public void onError(HttpException error, String msg) {
                loadView.showErrorPage(getString(R.string.newsfragment_nonetwork));
            }
        });
    }

    /**
     * Turns null fields into empty strings so the formatting and Html.fromHtml calls never get
     * null.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
