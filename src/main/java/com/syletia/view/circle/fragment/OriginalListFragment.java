/*
 * Shows a paged, pull-to-refresh list of original articles under an optional banner image, fetched
 * from the list API and drawn by OriginalAdapter. initView sets up the header and a text-size
 * event. loadData posts the page request, and its callback clears or extends the shared newsList,
 * then creates the adapter or calls notifyDataSetChanged. showState maps each request phase onto
 * the state page, the refresh indicator and a short message banner, reading newsList to decide
 * what to cover. Item clicks open a video or article detail screen, then record the item in the
 * read-history table on an IO thread.
 */
package com.syletia.view.circle.fragment;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syletia.AppApplication;
import com.syletia.adapter.OriginalAdapter;
import com.syletia.app.R;
import com.syletia.config.AppData;
import com.syletia.config.ExtraKeys;
import com.syletia.base.BaseListFragment;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.Original;
import com.syletia.callback.HttpCallback;
import com.syletia.room.AppDatabase;
import com.syletia.room.bean.ReadHistory;
import com.syletia.utils.http.HttpManager;
import com.syletia.utils.http.ApiParams;
import com.syletia.view.news.activity.DetailsOriginalActivity;
import com.syletia.view.news.activity.DetailsVideoActivity;
import com.syletia.view.news.activity.PayDetailsActivity;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OriginalListFragment extends BaseListFragment<Original.DataBean.NewsListsBean> {

    private View headerView;//头部
    private ImageView headerImage;
    private ListView listView;//刷新从listview
    /**
     * Target of the banner tap; it is set only on a refresh whose response carries a top-nav
     * entry, and left unchanged otherwise.
     */
    private String topNavUrl;
    /**
     * Items gathered across pages: a refresh clears it before adding, and a later page appends;
     * showState checks its size to decide whether a state page should cover the list.
     */
    private List<Original.DataBean.NewsListsBean> newsList = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        // Shifts content down by 40 dp, converted to pixels for the device density.
        contentLayout.setPadding(0, SizeUtils.dp2px(40), 0, 0);
        headerView = LayoutInflater.from(context).inflate(R.layout.original_header, null);
        headerImage = headerView.findViewById(R.id.ivImage);
        listView = refreshListView.getRefreshableView();
        // The header becomes row 0 of the ListView, which is why onItemClick subtracts the header
        // count from the clicked position.
        listView.addHeaderView(headerView);
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until a refresh has supplied a non-empty banner URL.
                if (!StringUtils.isEmpty(topNavUrl)) {
                    Intent intent = new Intent(activity, PayDetailsActivity.class);
                    intent.putExtra("url", topNavUrl);
                    activity.startActivity(intent);
                }
            }
        });
        // Bound to the host activity's lifecycle rather than the fragment's; only a non-null true
        // redraws rows, and only once an adapter exists.
        LiveEventBus.get("changeTextSize", Boolean.class).observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean s) {
                if (s != null && s && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 网络请求 加载数据
     *
     * @param isRefresh 是否刷新
     */
    @Override
    protected void loadData(final boolean isRefresh) {
        ApiParams params = new ApiParams();
        params.addPublicParameter("Spec", "newslist");
        params.addBodyParameter("apiVersion", "v1");
        // currentPage comes from the base class and picks which page the server returns.
        params.addBodyParameter("page", currentPage);
        HttpManager.getInstance().post(params, new HttpCallback() {
            @Override
            public void onStart() {
                // The loading page only covers the screen when nothing is listed yet, so loading
                // another page keeps the existing rows visible.
                showState(2, "");
            }

            @Override
            public void onError(HttpException e, String msg) {
                showState(0, AppApplication.getApp().getString(R.string.neterror_click));
            }

            @Override
            public void onSuccess(String result) {
                Original response = null;
                // A parse failure is swallowed and leaves response null, which falls through to
                // the data-error branch below.
                try {
                    response = GsonUtils.fromJson(result, Original.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null && response.noError() && response.getData() != null) {
                    Original.DataBean data = response.getData();
                    if (data == null) return;
                    Original.DataBean.TopNavBean topNavBean = data.getTopNav();
                    // The banner is only updated on a refresh; loading more pages leaves it as it
                    // was.
                    if (isRefresh) {
                        if (topNavBean == null) {
                            headerImage.setVisibility(View.GONE);
                        } else {
                            // The URL is kept even when the image is empty and the banner is
                            // hidden, so a tap target can exist without a visible image.
                            topNavUrl = topNavBean.getUrl();
                            if (StringUtils.isEmpty(topNavBean.getImg())) {
                                headerImage.setVisibility(View.GONE);
                            } else {
                                headerImage.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(topNavBean.getImg(), headerImage);
                            }
                        }
                    }
                    List<Original.DataBean.NewsListsBean> list = data.getNewsLists();
                    if (list.size() > 0) {
                        if (newsList == null) {
                            newsList = new ArrayList<>();
                        }
                        // A refresh replaces the list and a later page appends to it: with 10
                        // items listed, a refresh returning 10 leaves 10, while a next page of 10
                        // makes 20.
                        if (isRefresh) {
                            newsList.clear();
                        }
                        newsList.addAll(list);
                        // The adapter is created on the first non-empty page and reused after
                        // that.
                        if (adapter == null) {
                            adapter = new OriginalAdapter(newsList, getActivity());
                            refreshListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        showState(3, null);
                    } else {
                        // An empty refresh empties the list so the empty page can show; an empty
                        // later page keeps the existing rows and only flashes the no-more-data
                        // text.
                        if (isRefresh && newsList != null) {
                            newsList.clear();
                        }
                        if (newsList == null || newsList.size() == 0) {
                            showState(1, "暂无数据");
                        } else {
                            showState(3, "沒有更多数据了..");
                        }
                    }
                } else {
                    // With a parsed response that failed noError or had no data, the server's own
                    // msg is shown instead of the generic data error.
                    if (response == null)
                        showState(1, AppApplication.getApp().getString(R.string.data_error));
                    else
                        showState(1, response.msg);
                }
            }
        });
    }

    /**
     * 状态控制
     *
     * @param state   0 错误  1 空  2 加载 3 成功
     * @param message 提示信息
     */
    @Override
    protected void showState(int state, String message) {
        // Error, empty and loading pages show only while the list is empty; success always hides
        // the state page. With items present, only the message banner appears.
        if (state != 2) {
            // Every state except loading clears loadingMore.
            loadingMore = false;
        }
        switch (state) {
            case 0:
                if (newsList == null || newsList.size() == 0) {
                    stateView.showErrorPage();
                }
                refreshListView.onRefreshComplete();
                break;
            case 1:
                if (newsList == null || newsList.size() == 0) {
                    stateView.showErrorPage(message);
                }
                refreshListView.onRefreshComplete();
                break;
            case 2:
                if (newsList == null || newsList.size() == 0) {
                    stateView.showLoadPage();
                }
                break;
            case 3:
                stateView.showSuccess();
                refreshListView.onRefreshComplete();
                break;
        }
        // Any non-empty message also flashes in the banner for 1000 ms, even when the state page
        // shows it too; state 3 with a null message shows nothing, while the no-more-data text
        // flashes over the list.
        if (message != null && !"".equals(message)) {
            messageText.setText(message);
            messageLayout.setVisibility(View.VISIBLE);
            //postDelayed方法表示1秒后执行Runnable对象
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    messageLayout.setVisibility(View.GONE);
                }
            }, 1000);//显示时间
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the header row, so subtracting the header count maps, for example,
        // position 1 to adapter item 0.
        Original.DataBean.NewsListsBean entity = (Original.DataBean.NewsListsBean) adapter.getItem(position - listView.getHeaderViewsCount());
        if (entity == null) return;
        NewsEntity home = new NewsEntity();
        // The string id is parsed to int; the entity built here is also what gets saved to
        // history.
        home.setId(Integer.parseInt(entity.getId()));
        home.setTitle(entity.getTitle());
        home.setPicList(entity.getPicList());
        home.setTagImgs(entity.getTagImgs());
        home.setCommentNum(entity.getCommentNum());
        // Video items reach the video screen with only the id and an original flag; other items
        // carry the full entity with fixed parameters.
        if ("is_original_video".equals(entity.getNewsAttribute())) {
            home.setNewsShowType(18);
            home.setNewsAttribute("is_original_video");
            Intent intent = new Intent(activity, DetailsVideoActivity.class);
            intent.putExtra("newsid", "" + entity.getId());
            intent.putExtra(ExtraKeys.Keys.isOriginalKey, true);
            activity.startActivity(intent);
        } else {
            home.setNewsShowType(17);
            home.setNewsAttribute("is_original");
            Intent intent = new Intent(activity, DetailsOriginalActivity.class);
            intent.putExtra("parameter1", "generalDetail");
            intent.putExtra("parameter2", "1017");
            intent.putExtra("news", home);
            activity.startActivity(intent);
        }
        // History is written after the screen is started, in both branches.
        saveReadHistory(home);
    }

    @SuppressLint("CheckResult")
    private void saveReadHistory(final NewsEntity entity) {
        // Reads every history row on an IO thread; the delete and insert inside the consumer run
        // on that same thread.
        AppDatabase.getInstance().getDB().userDao().getReadList()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<ReadHistory>>() {
                    @Override
                    public void accept(List<ReadHistory> readHistories) throws Exception {
                        // Stays -1 when there are no rows; otherwise it ends as the id of the last
                        // row in query order.
                        int lastId = -1;
                        int size = readHistories.size();
                        for (int i = 0; i < size; i++) {
                            String json = readHistories.get(i).getHistory();
                            NewsEntity news = GsonUtils.fromJson(json, NewsEntity.class);
                            // Each row stores a NewsEntity as JSON; a matching id ends the whole
                            // call, so an item already read is not stored twice.
                            if (news.getId() == entity.getId()) return;
                            if (i == size - 1) {
                                lastId = readHistories.get(i).getId();
                            }
                        }
                        // When the table is full, the last row is deleted before inserting: with
                        // maxCacheCount 50 and 50 rows, one row goes and the new one brings the
                        // count back to 50.
                        if (size >= AppData.maxCacheCount) {
                            AppDatabase.getInstance().getDB().userDao().delete(lastId);
                        }
                        ReadHistory history = new ReadHistory();
                        history.setHistory(GsonUtils.toJson(entity));
                        AppDatabase.getInstance().getDB().userDao().insert(history);
                    }
                });
    }
}
