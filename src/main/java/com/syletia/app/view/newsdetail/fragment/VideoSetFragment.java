/*
 * Fragment for one episode of a video collection, shown in a pager under a shared header. It shows
 * news items in a list, requests that episode's items only when none were supplied, and opens an
 * item when it is tapped. While it is the pager's current page, it turns its scroll position into
 * a header offset for the host activity.
 */
package com.syletia.app.view.newsdetail.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.app.utils.base.BaseHeaderPagerActivity;
import com.app.utils.stickheaderview.fragment.ScrollFragment;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.adapter.NewsListAdapter;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.news.NewsEntity;
import com.syletia.app.bean.news.VideoRoomNewsList;
import com.syletia.app.common.AdLaunchHelper;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.http.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频专区（videoId）的一集（setNum）：没有给出视频时向服务器要这一集的；列表顶部留出头部的高度，
 * 是当前页时把滚过的距离交给页面的 onHeaderScroll 移动头部；点一个视频打开它
 */
public class VideoSetFragment extends ScrollFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private final List<NewsEntity> newsList = new ArrayList<NewsEntity>();
    private int index;
    private String videoId;
    private String setNum;
    private int headerHeight;
    private NewsListAdapter adapter;

    /**
     * Values go both into fields and into the argument bundle; onCreateView reads them back from
     * the bundle, so a fragment recreated by the system, which keeps only its arguments, still
     * knows its episode.
     */
    public static VideoSetFragment newInstance(int index, String videoId, String setNum, int headerHeight) {
        VideoSetFragment fragment = new VideoSetFragment();
        fragment.index = index;
        fragment.videoId = videoId;
        fragment.setNum = setNum;
        fragment.headerHeight = headerHeight;
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("videoId", videoId);
        args.putString("setNum", setNum);
        args.putInt("headerHeight", headerHeight);
        fragment.setArguments(args);
        return fragment;
    }

    public void setNewsList(List<NewsEntity> list) {
        // Appends rather than replaces; calling it with a non-empty list before the view is
        // created skips the network load.
        newsList.addAll(list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            index = args.getInt("index");
            videoId = args.getString("videoId");
            setNum = args.getString("setNum");
            headerHeight = args.getInt("headerHeight");
        }
        ListView listView = newListView(headerHeight);
        adapter = new NewsListAdapter(newsList, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // An empty list at view creation triggers loadSet; a list filled through setNewsList is
        // shown as it is.
        if (newsList.isEmpty()) {
            loadSet();
        }
        return listView;
    }

    private void loadSet() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", videoId);
        params.put("setNum", setNum);
        HttpManager.getInstance().postForType("http://news.example/video/svideoList",
                new TypeToken<DataBean<VideoRoomNewsList>>() {
                }.getType(), getClass().getName(), params, new HttpCallback<DataBean<VideoRoomNewsList>>() {
                    @Override
                    public void onSuccess(DataBean<VideoRoomNewsList> data) {
                        if (data.noErrorData() && data.getData().getNewsList() != null) {
                            // Results are appended to whatever is already in the list; on a
                            // network error or an error response, nothing changes.
                            newsList.addAll(data.getData().getNewsList());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is fetched through the list view, which maps positions past any header rows the
        // list carries.
        AdLaunchHelper.openNews((NewsEntity) parent.getItemAtPosition(position), getActivity(), "1");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list's direct parent must be the ViewPager and the host must be a
        // BaseHeaderPagerActivity; only the current page reports, so hidden pages do not move the
        // shared header.
        if (view.getChildCount() > 0 && ((ViewPager) view.getParent()).getCurrentItem() == index) {
            // While the first row is visible, the offset is how far its top sits above the list
            // top (a top of -120 gives 120); once it is off screen, the full header height is
            // reported.
            int scrolled = firstVisibleItem == 0 ? -view.getChildAt(0).getTop() : headerHeight;
            ((BaseHeaderPagerActivity) getActivity()).onHeaderScroll(scrolled);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
