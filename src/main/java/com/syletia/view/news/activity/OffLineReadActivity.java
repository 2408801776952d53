/*
 * Lists the articles and photo albums that the offline download service has saved to disk, and
 * lets the user start or resume that download. onCreate registers a receiver for the progress
 * broadcast before doing the first load, so the screen shows whatever is already on disk.
 * loadOfflineNews fills newsList, and the adapter renders that same list, so a refill plus
 * notifyDataSetChanged is enough to update the screen. Progress broadcasts update a status line
 * and, on the final article of a run, reload the list. The receiver is unregistered in onDestroy
 * to pair with its registration in onCreate.
 */
package com.syletia.view.news.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.base.BaseListAdapter;
import com.syletia.bean.ChannelItem;
import com.syletia.bean.ChannelManage;
import com.syletia.bean.ImageBase;
import com.syletia.bean.ImgList;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.NewsListEntity;
import com.syletia.config.ApiUrls;
import com.syletia.service.OffLineDownLoadService;
import com.syletia.utils.AppFileUtils;
import com.syletia.utils.JumpHelper;
import com.syletia.utils.ParseUtils;
import com.syletia.view.user.UserPageFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线阅读：列出 OffLineDownLoadService 下载好的文章（按频道、每频道前两页）和图片频道的图集，点击阅读。
 * "下载"开始（或继续上次未完成的）离线下载，下载进度由广播 ACTION_OFFLINE_PROGRESS 显示。
 */
public class OffLineReadActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Shared with NewsAdapter and rebuilt by loadOfflineNews. Entries are ordered by channel
     * order, then by page 1 before page 2.
     */
    private final List<NewsEntity> newsList = new ArrayList<NewsEntity>();
    private NewsAdapter adapter;
    private TextView progressView;
    private TextView emptyView;

    private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0. With total 0 the reload check below never passes, so
            // only the text changes.
            int count = intent.getIntExtra("count", 0);
            // Example: with total 20, the broadcasts with count 0 to 18 only update the text. The
            // one with count 19 passes 19 + 1 >= 20 and reloads the list.
            int total = intent.getIntExtra("total", 0);
            String channelName = intent.getStringExtra("channelName");
            progressView.setVisibility(View.VISIBLE);
            progressView.setText(getString(R.string.user_offline_progress, channelName == null ? "" : channelName, count, total));
            // the service sends the count before counting the article, so the last one comes as total - 1
            if (total > 0 && count + 1 >= total) {
                loadOfflineNews();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_read);
        setTitleText(getString(R.string.user_offline_title));
        progressView = (TextView) findViewById(R.id.offline_progress);
        emptyView = (TextView) findViewById(R.id.offline_empty);
        findViewById(R.id.offline_download).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.offline_list);
        adapter = new NewsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The flag overload exists only from API 33. RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(progressReceiver, new IntentFilter(UserPageFragment.ACTION_OFFLINE_PROGRESS), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(progressReceiver, new IntentFilter(UserPageFragment.ACTION_OFFLINE_PROGRESS));
        }
        loadOfflineNews();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(progressReceiver);
        super.onDestroy();
    }

    /**
     * 读取已下载的新闻列表文件（与下载服务写入时同一个键：频道列表地址 + 页码，页码从 1 起）；
     * 图片频道第 1 页存的是图集列表
     */
    private void loadOfflineNews() {
        // Cleared first, because this also runs again after a download finishes. Without the
        // clear, every entry would appear twice.
        newsList.clear();
        for (ChannelItem channel : ChannelManage.defaultUserChannels) {
            // Only pages 1 and 2 of each channel are read. Any other pages the service may have
            // written are not shown.
            for (int page = 1; page <= 2; page++) {
                try {
                    // The file is looked up by the same list URL the download used for this
                    // channel and page. A missing file just skips that page.
                    File file = AppFileUtils.getNewOffFileByUrl(ApiUrls.getNewsList(channel.getId(), page));
                    if (file == null || !file.exists()) {
                        continue;
                    }
                    String content = AppFileUtils.file2String(file, "utf-8");
                    if (TextUtils.isEmpty(content)) {
                        continue;
                    }
                    // Only page 1 of the picture channel holds an album list. Its page 2 goes
                    // through the normal article path below.
                    if ("图片".equals(channel.getName()) && page == 1) {
                        addAlbums(JSONObject.parseObject(content, ImageBase.class));
                        continue;
                    }
                    NewsListEntity entity = JSONObject.parseObject(content, NewsListEntity.class);
                    if (entity != null && entity.getData() != null && entity.getData().getNewsLists() != null) {
                        newsList.addAll(entity.getData().getNewsLists());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty hint is shown whenever no file produced any entry, including before any
        // download has run.
        emptyView.setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 图集作为图集条目（is_img）列出，点击打开图集
     */
    private void addAlbums(ImageBase albums) {
        if (albums == null || albums.getData() == null || albums.getData().getNewsLists() == null) {
            return;
        }
        // Each album becomes a bare NewsEntity with only an id, a title and the attribute set. The
        // id string is converted with ParseUtils.toInt.
        for (ImgList album : albums.getData().getNewsLists()) {
            NewsEntity entry = new NewsEntity();
            entry.setId(ParseUtils.toInt(album.getId()));
            entry.setTitle(album.getTitle());
            entry.setNewsAttribute("is_img");
            newsList.add(entry);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.offline_download) {
            Intent intent = new Intent(this, OffLineDownLoadService.class);
            // A non-empty "offline_entities" config value is treated as a run left unfinished, so
            // the service is asked to continue rather than start over.
            String saved = AppApplication.getApp().getAppConfigFile().getString("offline_entities", "");
            intent.putExtra("state", TextUtils.isEmpty(saved) ? "state_start" : "state_goon");
            startService(intent);
            progressView.setVisibility(View.VISIBLE);
            // This text is only a placeholder. The first progress broadcast overwrites it with the
            // channel name and counts.
            progressView.setText(R.string.user_offline_started);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a position outside the list, for example if a click arrives while the
        // list is being rebuilt.
        if (position >= 0 && position < newsList.size()) {
            JumpHelper.jumpToNewsDetailActivity(this, newsList.get(position));
        }
    }

    private class NewsAdapter extends BaseListAdapter<NewsEntity> {
        NewsAdapter() {
            // The adapter is handed the activity's own list object, which is why loadOfflineNews
            // never passes new data to it.
            super(OffLineReadActivity.this, newsList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is. Both text views are overwritten for each position,
            // so no old text carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_item, parent, false);
            }
            NewsEntity news = newsList.get(position);
            ((TextView) convertView.findViewById(R.id.user_item_title)).setText(news.getTitle());
            ((TextView) convertView.findViewById(R.id.user_item_desc)).setText(news.getTimeAgo());
            return convertView;
        }
    }
}
