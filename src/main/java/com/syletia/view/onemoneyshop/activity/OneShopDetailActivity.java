/*
 * Shows one indiana phase. A header holds the goods image, title, phase number, join progress and,
 * once drawn, the lucky number and winner; below it is the list of users who joined. The phase id
 * can be any extra type and is turned into a string. onLoadPage adds the header and adapter on
 * first use, then posts homepage/phase. A valid reply fills the header through showPhase and
 * replaces dataList with the phase's users.
 */
package com.syletia.view.onemoneyshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syletia.adapter.IndianaUserAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.bean.IndianaGetBean;
import com.syletia.bean.UserIndianaList;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.http.ApiParams;

import java.util.ArrayList;

/**
 * 一期夺宝详情（ego homepage/phase）：商品、期号、进度或开奖结果，下面是参与记录。
 * extra intent_phase_id 为期次 id（数字或字符串均可）。
 */
public class OneShopDetailActivity extends BaseListActivity<UserIndianaList> {

    public static final String EXTRA_PHASE_ID = "intent_phase_id";

    private String phaseId;
    private IndianaUserAdapter adapter;
    private View header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras.get accepts any stored type, so a numeric or string id both work; for example,
        // 42L becomes "42". A missing extra gives an empty id.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get(EXTRA_PHASE_ID);
        phaseId = id == null ? "" : String.valueOf(id);
        dataList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPageName() {
        mPageName = getString(R.string.indiana_detail_title);
    }

    @Override
    protected void onLoadPage(int pageIndex) {
        // On the first call the refresh mode is set to pull-from-start only, and the header is
        // inflated hidden and added before the adapter is set. The header stays hidden until a
        // phase arrives.
        if (adapter == null) {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            header = getLayoutInflater().inflate(R.layout.indiana_detail_header, null);
            header.setVisibility(View.GONE);
            refreshListView.getRefreshableView().addHeaderView(header);
            adapter = new IndianaUserAdapter(dataList, this);
            refreshListView.setAdapter(adapter);
        }
        showState(2, null);
        ApiParams params = new ApiParams();
        params.addPublicParameter("homepage", "phase");
        // pageIndex is not sent; every load asks for the whole phase.
        params.addBodyParameter("phase_id", phaseId);
        netUtils.postEgoByVolley(this, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                IndianaGetBean bean = null;
                try {
                    bean = new Gson().fromJson(result, IndianaGetBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse failure, a non-zero error or missing data shows state 0 with the server
                // message when there is one.
                if (bean == null || bean.getError() != 0 || bean.getData() == null) {
                    showState(0, bean == null ? null : bean.getMsg());
                    return;
                }
                showPhase(bean.getData());
                // The users replace the old rows instead of being appended, so a refresh never
                // duplicates entries. A null users list leaves the list empty.
                dataList.clear();
                if (bean.getData().getUsers() != null) {
                    dataList.addAll(bean.getData().getUsers());
                }
                adapter.notifyDataSetChanged();
                loadView.showSuccess();
                // Ends the pull-to-refresh animation.
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onError(HttpException error, String msg) {
                showState(0, null);
            }
        });
    }

    private void showPhase(IndianaGetBean.DataBean phase) {
        // The header is made visible on the first successful load.
        header.setVisibility(View.VISIBLE);
        ((TextView) header.findViewById(R.id.text_indiana_title)).setText(phase.getTitle());
        ((TextView) header.findViewById(R.id.text_indiana_phase)).setText(
                getString(R.string.indiana_phase_sn, phase.getPhase_sn() == null ? "" : phase.getPhase_sn()));
        TextView progress = (TextView) header.findViewById(R.id.text_indiana_progress);
        TextView result = (TextView) header.findViewById(R.id.text_indiana_result);
        // Null counts show as "0"; for example, join 30 with a null need fills the two slots with
        // 30 and 0.
        progress.setText(getString(R.string.indiana_progress,
                phase.getJoin_num() == null ? "0" : phase.getJoin_num(),
                phase.getNeed_num() == null ? "0" : phase.getNeed_num()));
        // An empty lucky number means the phase has not been drawn, so the result line is hidden.
        // Otherwise it shows the number, winner and time, with nulls as empty text.
        if (TextUtils.isEmpty(phase.getNumber())) {
            result.setVisibility(View.GONE);
        } else {
            result.setVisibility(View.VISIBLE);
            result.setText(getString(R.string.indiana_result, phase.getNumber(),
                    phase.getWin_user() == null ? "" : phase.getWin_user(),
                    phase.getWin_time() == null ? "" : phase.getWin_time()));
        }
        ImageLoader.getInstance().displayImage(phase.getThumb(),
                (ImageView) header.findViewById(R.id.image_indiana_goods), ImageOptionsUtils.getBigImageOptions());
    }

    /**
     * Tapping a row does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
