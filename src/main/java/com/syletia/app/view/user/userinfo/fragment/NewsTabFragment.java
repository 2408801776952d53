/*
 * Lists a user's articles in a header-padded tab and opens the tapped one. Tab 0 is filled by the
 * page through setInitialData. Other tabs fetch uid's homepage in onCreate, convert its articles
 * to this package's NewsEntity type and pass them to the same method. newsList backs the adapter
 * built in onCreateView, so data that arrives before the view exists is shown once the view is
 * built.
 */
package com.syletia.app.view.user.userinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.app.utils.stickheaderview.fragment.ScrollFragment;
import com.syletia.app.adapter.NewsListAdapter;
import com.syletia.app.bean.infor.UserHomePageNavBean;
import com.syletia.app.bean.news.NewsEntity;
import com.syletia.app.common.AdLaunchHelper;
import com.syletia.callback.HttpCallback;
import com.syletia.view.user.homepage.OtherHomePageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页标签页里的一列文章，顶部留出头部的高度；点一行打开文章。
 * 第一个标签的文章由页面用 setInitialData 给出，其它标签自己取用户 uid 的文章（程序的用户主页 homepage/userinfo）
 */
public class NewsTabFragment extends ScrollFragment implements AdapterView.OnItemClickListener {

    private final List<NewsEntity> newsList = new ArrayList<NewsEntity>();
    private int index;
    private String uid;
    private int headerHeight;
    private NewsListAdapter adapter;

    /**
     * @param index        第几个标签
     * @param nav          标签（标题取它的名字）
     * @param uid          主页的用户
     * @param headerHeight 列表顶部留白的高度（像素）
     */
    public static NewsTabFragment newInstance(int index, UserHomePageNavBean nav, String uid, int headerHeight) {
        NewsTabFragment fragment = new NewsTabFragment();
        // A null nav leaves the title null.
        fragment.setTitle(nav == null ? null : nav.getName());
        fragment.index = index;
        fragment.uid = uid;
        fragment.headerHeight = headerHeight;
        return fragment;
    }

    public void setInitialData(List<NewsEntity> list) {
        newsList.clear();
        if (list != null) {
            newsList.addAll(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 0 makes no request; its list comes only from setInitialData.
        if (index == 0) {
            return;
        }
        OtherHomePageActivity.loadHomePage(uid, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                OtherHomePageActivity.HomePageResult page = null;
                // A parse failure is only logged. page then stays null, and the check below
                // returns.
                try {
                    page = JSON.parseObject(result, OtherHomePageActivity.HomePageResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An error code, missing data or a missing article list each leave the current
                // rows unchanged.
                if (page == null || page.error != 0 || page.data == null || page.data.newsLists == null) {
                    return;
                }
                List<NewsEntity> list = new ArrayList<NewsEntity>();
                for (com.syletia.bean.NewsEntity news : page.data.newsLists) {
                    // The response holds the other NewsEntity class, so each item is converted
                    // with NewsEntity.from before display.
                    list.add(NewsEntity.from(news));
                }
                setInitialData(list);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = newListView(headerHeight);
        adapter = new NewsListAdapter(newsList, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the adapter the ListView holds, which counts any header
        // rows. The instanceof check skips rows whose item is not a NewsEntity, such as a null
        // header item.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof NewsEntity) {
            AdLaunchHelper.openNews((NewsEntity) item, getActivity(), "1");
        }
    }
}
