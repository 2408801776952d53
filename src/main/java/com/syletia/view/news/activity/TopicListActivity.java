package com.syletia.view.news.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.norrano.news.adapter.ArticleListAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.bean.NewsEntity;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.utils.ImageLoader;
import com.syletia.utils.JumpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题（"sid"）：topic_list 给出专题介绍 sepec{title,summary,picOne} 和文章列表 list，
 * 介绍显示在列表头部，点文章按文章类型打开详情。
 */
public class TopicListActivity extends BaseListActivity<NewsEntity> {

    private String topicId;
    private View header;
    private ArticleListAdapter adapter;

    @Override
    protected void initPageName() {
        topicId = getIntent().getStringExtra("sid");
        mPageName = getString(R.string.topic_title);
    }

    @Override
    protected void onLoadPage(final int pageIndex) {
        showState(2, null);
        netUtils.send_get(ApiUrls.getTopicList(topicId, pageIndex), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject data = null;
                try {
                    JSONObject object = JSON.parseObject(result);
                    data = object.getJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data == null) {
                    showState(0, null);
                    return;
                }
                if (pageIndex == 0) {
                    showHeader(data.getJSONObject("sepec"));
                }
                JSONArray array = data.getJSONArray("list");
                List<NewsEntity> list = array == null ? new ArrayList<NewsEntity>()
                        : JSON.parseArray(array.toJSONString(), NewsEntity.class);
                if (dataList == null) {
                    dataList = new ArrayList<NewsEntity>();
                } else if (pageIndex == 0) {
                    dataList.clear();
                }
                dataList.addAll(list);
                if (adapter == null) {
                    adapter = new ArticleListAdapter(dataList, TopicListActivity.this);
                    refreshListView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
                showState(dataList.size() == 0 && header == null ? 1 : 3, null);
            }

            @Override
            public void onError(HttpException error, String msg) {
                showState(0, null);
            }
        });
    }

    private void showHeader(JSONObject sepec) {
        if (sepec == null) {
            return;
        }
        if (header == null) {
            header = getLayoutInflater().inflate(R.layout.topic_list_header, null);
            refreshListView.getRefreshableView().addHeaderView(header);
        }
        ((TextView) header.findViewById(R.id.topic_title_text)).setText(sepec.getString("title"));
        ((TextView) header.findViewById(R.id.topic_summary_text)).setText(sepec.getString("summary"));
        ImageView image = (ImageView) header.findViewById(R.id.topic_image);
        String pic = sepec.getString("picOne");
        if (TextUtils.isEmpty(pic)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadBigImage(image, pic);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsEntity item = itemAt(position);
        if (item == null) {
            return;
        }
        JumpHelper.jumpToNewsDetailActivity(this, item);
    }
}
