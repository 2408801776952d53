/*
 * Lists the user's collected articles, with a swipe-out delete button on each row.
 * BaseListActivity2 drives paging by calling loadData(refresh) and shares the dataList, adapter,
 * page and listView fields with this class. Signed-in users get pages from the server, with
 * article types that have no route filtered out. When the user is logged out or the request fails,
 * rows come from CollectManager's local store, paged by the number of rows already shown. A delete
 * removes the row from the list at once and then asks CollectManager to delete that article id.
 */
package com.syletia.app.view.user.userinfo.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.app.utils.swipemenulistview.SwipeMenu;
import com.app.utils.swipemenulistview.SwipeMenuCreator;
import com.app.utils.swipemenulistview.SwipeMenuItem;
import com.app.utils.swipemenulistview.SwipeMenuListView;
import com.app.utils.util.ViewUtil;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.app.adapter.ArticleReadUtil;
import com.syletia.app.base.BaseListActivity2;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.news.NewsEntity;
import com.syletia.app.common.AdLaunchHelper;
import com.syletia.app.helper.CollectManager;
import com.syletia.callback.HttpCallback;
import com.syletia.app.manager.UserManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class describe：我的收藏列表
 */
public class MyHomePageCollectionActicity extends BaseListActivity2<NewsEntity> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, which sets up the base list screen this text goes
        // into.
        setTitleText("我的收藏");
    }

    @Override
    protected void initListView() {
        // Each row's menu holds exactly one item, a 90 dp delete button, so it is always menu
        // index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(R.color.common_bg_color_3);
                openItem.setWidth(ViewUtil.dp2px(MyHomePageCollectionActicity.this, 90.0F));
                openItem.setIcon(R.drawable.common_delete_icon);
                menu.addMenuItem(openItem);
            }
        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only index 0 exists, so every other index is ignored.
                switch (index) {
                    case 0:
                        removeItem(position);
                        break;
                }
            }
        });
    }

    private void removeItem(int position) {
        NewsEntity entity = null;
        // Bounds check. With 3 rows and position 3 nothing is removed, entity stays null, and the
        // method returns before any delete call, though the adapter is still notified.
        if (dataList != null && dataList.size() > position) {
            entity = dataList.get(position);
            dataList.remove(position);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // Removing the last row switches straight to the empty state without reloading.
        if (dataList != null && dataList.isEmpty()) {
            showEmptyState(4, R.drawable.empty_icon_collect, getString(R.string.empty_collection2), getString(R.string.empty_collection));
        }

        if (entity == null)
            return;

        // The stored collection is deleted by article id after the row is already gone from the
        // screen. The list is not restored if the deletion fails.
        CollectManager.getInstance().deleteCollection(entity.getArticleId());
    }

    @Override
    protected void loadData(final boolean refresh) {
        // Logged-out users skip the network and read only local collections.
        if (UserManager.getInstance().isLogin()) {
            Map params = new HashMap<>();
            params.put("uid", UserManager.getInstance().getUserInfor().getUid());
            // The page counter belongs to the base class and is sent as text. On an error or an
            // empty load-more page it is decremented, so a failed request for page 3 leaves page
            // at 2.
            params.put("page", page + "");
            // The anonymous TypeToken subclass keeps the full generic type, so the response can be
            // parsed into a DataBean holding a list of NewsEntity.
            Type type = new TypeToken<DataBean<ArrayList<NewsEntity>>>() {
            }.getType();
            requestData("http://api.news.example/my/collectionList", type, params, new HttpCallback() {
                @Override
                public void onSuccess(Object t) {
                    // The cast assumes requestData parsed the response with the type passed above.
                    handleResponse((DataBean) t);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    setLoadingState(2, null);
                }

                @Override
                public void onError(VolleyError error) {
                    // A network failure falls back to local collections with the same refresh
                    // flag.
                    loadLocalCollections(refresh);
                }

                public void handleResponse(DataBean<ArrayList<NewsEntity>> newsListDataBean) {
                    // A response that reports an error shows the network error text, and in
                    // load-more mode rolls the page back.
                    if (!newsListDataBean.noError()) {//异常
                        setLoadingState(1, getResources().getString(R.string.neterror));
                        if (!refresh) {
                            page--;
                        }
                    } else {//请求成功
                        List<NewsEntity> list = newsListDataBean.getData();
                        if (list != null && list.size() != 0) {
                            if (dataList == null) {
                                dataList = new ArrayList<>();
                            }
                            // The old rows are cleared only after a non-empty page has arrived, so
                            // a refresh that returns nothing keeps what was shown.
                            if (refresh) {
                                dataList.clear();
                            }
                            removeInvalidItems(list);
                            dataList.addAll(list);
                            // The adapter is created on the first non-empty batch and notified for
                            // each later batch.
                            if (adapter == null) {
                                adapter = new ArticleReadUtil(dataList, activity, null);
                                listView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            finishLoading(false, null);
                        } else {// 没有更多
                            // An empty page means "no more" when rows are already shown, and the
                            // empty state when there are none.
                            if (dataList != null && dataList.size() > 0) {
                                setLoadingState(3, getResources().getString(R.string.nomore_collection));
                            } else {
                                showEmptyState(4, R.drawable.empty_icon_collect, getString(R.string.empty_collection2), getString(R.string.empty_collection));
                            }
                            if (!refresh) {
                                page--;
                            }
                        }
                    }
                }
            });
        } else {
            loadLocalCollections(refresh);
        }
    }

    private void removeInvalidItems(@NonNull List<NewsEntity> list) {
        // Items are removed in place, and i is stepped back so the element shifted into slot i is
        // checked. For example, in [A, B, C] with A invalid, A is removed, i becomes -1, and the
        // next pass checks B at index 0.
        for (int i = 0; i < list.size(); i++) {
            String link = AdLaunchHelper.getArticleRoute(list.get(i).getArticleType());
            if (TextUtils.isEmpty(link)) {
                list.remove(i);
                i--;
            }
        }
    }

    private void loadLocalCollections(boolean refresh) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        // Local paging uses the current list size as the offset (0 on refresh), in batches of 20.
        // For example, with 40 rows shown, the next batch starts at row 40.
        List<NewsEntity> list = CollectManager.getInstance().getCollections(refresh ? 0 : dataList.size(), 20);
        // Shows the empty state only when the local batch and the current list are both empty, and
        // rolls the page back for a load-more.
        if ((list == null || list.size() == 0) && (dataList == null || dataList.size() == 0)) {
            showEmptyState(4, R.drawable.empty_icon_collect, getString(R.string.empty_collection2), getString(R.string.empty_collection));
            if (!refresh)
                page--;
            return;
        }

        // On refresh the list is cleared before the new batch is appended, so it restarts from
        // offset 0.
        if (refresh) {
            dataList.clear();
        }

        if (list != null && list.size() > 0) {
            dataList.addAll(list);
            if (adapter == null) {
                adapter = new ArticleReadUtil(dataList, activity, null);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        // An empty batch with rows already shown ends loading with the "no more" message.
        if (list != null && list.size() != 0) {
            finishLoading(false, null);
        } else {
            //没有更多
            finishLoading(false, getResources().getString(R.string.nomore_collection));
        }
    }

    //列表点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dataList == null)
            return;

        // A position at or past the data size is treated as the footer row and triggers loadMore.
        // A negative position is clamped to the first row.
        if (position >= dataList.size()) {
            loadMore();
            return;
        } else if (position < 0) {
            position = 0;
        }

        NewsEntity nei = dataList.get(position);
        if (nei == null)
            return;

        // Opens the article through AdLaunchHelper, which also supplies the per-type routes used
        // by removeInvalidItems.
        AdLaunchHelper.openArticle(nei, this, "1");
    }
}
