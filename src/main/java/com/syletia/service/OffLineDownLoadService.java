/*
 * Walks the user channels in order and, for each, saves the news list pages and every plain news
 * article to offline files, or for the picture channel its album list, album details and images.
 * Each step starts the next from its HTTP callback or worker thread: startChannel, then
 * loadNewsPage for page 1 and then page 2, then onNewsPageLoaded. From there the chain runs either
 * downloadNewsContent, or loadAlbumList, preloadAlbumImages, downloadAlbumImages and
 * downloadImageList. The last step of a channel calls startChannel with channelIndex raised by
 * one. The counters, page and entity list are fields shared by these callbacks and threads, and
 * onDestroy clears isRunning so that the guarded steps stop the chain.
 */
package com.syletia.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syletia.AppApplication;
import com.syletia.bean.ChannelManage;
import com.syletia.bean.ImageBase;
import com.syletia.bean.ImageDetailBase;
import com.syletia.bean.ImageDetailBean;
import com.syletia.bean.ImgList;
import com.syletia.bean.NewsContentBase;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.NewsListEntity;
import com.syletia.db.DataCallback;
import com.syletia.config.ApiUrls;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.AppFileUtils;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.ParseUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.user.UserPageFragment;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Downloads news lists and article contents (for the picture channel, its albums) for offline
 * reading, one channel of ChannelManage.defaultUserChannels at a time. Progress is saved to the
 * config prefs in onDestroy and continued by starting with state "state_goon".
 */
public class OffLineDownLoadService extends Service {

    /**
     * Created anew in every onStartCommand, together with configPrefs and gson.
     */
    HttpManager requester;
    SharedPreferences configPrefs;
    Gson gson;

    NewsListEntity newsListResponse;
    /**
     * Articles of the current channel that passed the "is_news" filter. downloadCount indexes the
     * next one to fetch, and both are saved in onDestroy for a resume.
     */
    public List<NewsEntity> newsEntities = new ArrayList<NewsEntity>();
    /**
     * Also reused as the album counter for the picture channel, reset to 0 at the first album.
     */
    public int downloadCount = 0;
    /**
     * Page of the latest news list request, saved as offline_mpage.
     */
    public int currentPage = 0;

    int channelIndex = 0;
    public int channelId;
    public String channelName;
    /**
     * Set false only in onDestroy; each step that checks it then returns, ending the chain.
     */
    boolean isRunning = true;
    /**
     * True for a channel started from scratch, so list pages add their items to newsEntities.
     * False on resume, where the restored list is kept and pages are only written to files again.
     */
    boolean isFreshDownload = true;

    ImageBase imageBase = null;
    List<ImgList> imgLists = new ArrayList<>();
    List<ImageDetailBean> imageDetails = new ArrayList<ImageDetailBean>();
    /**
     * Counts images fetched by downloadImageList and is compared with that call's total.
     */
    int loadedImageCount;
    /**
     * Created on first use by initImageStore.
     */
    DataCallback<ImageDetailBean> imageDetailStore;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requester = new HttpManager();
        configPrefs = AppApplication.getApp().getAppConfigFile();
        gson = new Gson();

        String state = null;
        try {
            // A null intent makes this call throw; the catch leaves state null, and no download
            // starts.
            state = intent.getStringExtra("state");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("state_start".equals(state)) {
            // The chain is started on a new thread rather than on the thread that delivers
            // onStartCommand.
            new Thread() {
                public void run() {
                    channelIndex = 0;
                    startChannel(channelIndex);
                }
            }.start();
        } else if ("state_goon".equals(state)) {
            Type type = new TypeToken<List<NewsEntity>>() {
            }.getType();
            // An empty or unparsable saved list leaves list null and falls back to a fresh start
            // from the first channel.
            String str = configPrefs.getString("offline_entities", "");
            List<NewsEntity> list = null;
            try {
                list = gson.fromJson(str, type);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (list == null) {
                new Thread() {
                    public void run() {
                        channelIndex = 0;
                        startChannel(channelIndex);
                    }
                }.start();
            } else {
                // Restores the values onDestroy saved; a missing key is read as "0", and the
                // channel name falls back to "推荐".
                downloadCount = ParseUtils.toInt(configPrefs.getString("offline_count", "0"));
                channelId = ParseUtils.toInt(configPrefs.getString("offline_channelid", "0"));
                channelName = configPrefs.getString("offline_channelname", "推荐");
                channelIndex = ParseUtils.toInt(configPrefs.getString("offline_icount", "0"));

                //更新数据
                newsEntities.clear();
                newsEntities.addAll(list);

                new Thread() {
                    public void run() {
                        // Resumes at the saved channel index, requesting the saved page instead of
                        // page 1.
                        resumeChannel(channelIndex);
                    }
                }.start();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // Saved even after the last channel. channelIndex then equals the channel count, so a
        // later "state_goon" returns at once in resumeChannel.
        SharedPreferences.Editor editor = configPrefs.edit();
        editor.putString("offline_count", downloadCount + "");
        editor.putString("offline_channelid", channelId + "");
        editor.putString("offline_channelname", channelName);
        editor.putString("offline_icount", channelIndex + "");
        editor.putString("offline_mpage", currentPage + "");
        editor.putString("offline_entities", gson.toJson(newsEntities));
        NumberFormat numberFormat = new DecimalFormat("0");
        // Percent of entities done, for example 9 downloaded of 10 entities gives 9 / 10 * 100 =
        // 90. An empty list gives 0. The result is capped at 100.
        Double objN2 = new Double(newsEntities.size() > 0 ? downloadCount * 1.0 / newsEntities.size() * 100 : 0);
        if (objN2.doubleValue() > 100) {
            // 到这里说明有异常情况了
            objN2 = 100D;
        }
        // DecimalFormat("0") rounds to a whole number: 2 of 3 gives 66.67, which is saved as "67"
        // and as the int downloadProgress.
        String progress = numberFormat.format(objN2);
        editor.putString("tv_progress", progress);
        editor.putInt("downloadProgress", ParseUtils.toInt(progress));
        // commit writes synchronously, so the values are stored before the service goes away.
        editor.commit();
        super.onDestroy();
    }

    /**
     * 启动频道下载
     */
    private void startChannel(int index) {
        if (!isRunning) return;
        // Past the last channel the chain simply ends; this is how the whole download finishes.
        if (index >= ChannelManage.defaultUserChannels.size()) return;
        // A fresh channel resets the counter and the list, so its articles are indexed from 0.
        downloadCount = 0;
        newsEntities.clear();
        isFreshDownload = true;
        // A channel with an empty name keeps channelName and channelId from the previous channel,
        // and loadNewsPage requests with that id.
        if (ChannelManage.defaultUserChannels.get(index).getName() != null && !TextUtils.isEmpty(ChannelManage.defaultUserChannels.get(index).getName())) {
            channelName = ChannelManage.defaultUserChannels.get(index).getName();
            channelId = ChannelManage.defaultUserChannels.get(index).getId();
        }

        loadFirstPage(index);
    }

    /**
     * 恢复频道下载
     */
    private void resumeChannel(int index) {
        if (!isRunning) return;
        if (index >= ChannelManage.defaultUserChannels.size()) return;
        isFreshDownload = false;
        // A saved page of 1 fetches both pages again, and a saved page of 2 fetches only page 2.
        // The restored downloadCount then picks up the articles, e.g. 4 of 10 done resumes at
        // index 4.
        loadNewsPage(index, ParseUtils.toInt(configPrefs.getString("offline_mpage", "0")));
    }

    /**
     * 下载频道第一页
     */
    private void loadFirstPage(int index) {
        loadNewsPage(index, 1);
    }

    /**
     * 加载新闻列表
     *
     * @param page 第几页
     */
    private void loadNewsPage(int index, int page) {
        if (!isRunning) return;
        // Only pages 1 and 2 are fetched per channel (the feed counts pages from 1). Page 1's
        // answer requests page 2, and page 2 moves on to the contents.
        if (page > 2) return;

        // 频道 9 跳过，直接下载下一个频道
        if (9 == channelId) {
            channelIndex++;
            // Skipping recurses straight into the next channel on the current thread, without any
            // request.
            startChannel(channelIndex);
        } else {
            ApiParams params = new ApiParams();
            params.addBodyParameter("controller", "News");
            params.addBodyParameter("action", "newslist");
            params.addBodyParameter("apiVersion", "v1");
            params.addBodyParameter("page", page + "");
            params.addBodyParameter("channel", channelId + "");
            params.addBodyParameter("offline", "1");
            params.addBodyParameter("net_state", HttpManager.getNetworkType(AppApplication.getApp()));
            // Recorded before the request so that onDestroy saves the page in progress.
            currentPage = page;
            requester.postDelay(params, new HttpCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String result) {
                    // Reset first so that a parse failure leaves null and the page is handled as
                    // empty.
                    newsListResponse = null;
                    try {
                        newsListResponse = JSONObject.parseObject(result, NewsListEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An empty page, or an answer without a list, still moves on, as onError does.
                    if (newsListResponse != null && newsListResponse.getData() != null && newsListResponse.getData().getNewsLists() != null) {
                        if (newsListResponse.getData().getNewsLists().size() > 0) {
                            // Removal goes through the iterator so the list can change while it is
                            // walked; only entries whose newsAttribute is "is_news" stay.
                            for (Iterator<NewsEntity> i = newsListResponse.getData().getNewsLists().iterator(); i.hasNext(); ) {
                                NewsEntity newsEntity = i.next();
                                if (!"is_news".equals(newsEntity.getNewsAttribute())) {
                                    i.remove();
                                }
                            }
                            if (isFreshDownload) {
                                newsEntities.addAll(newsListResponse.getData().getNewsLists());
                            }

                            try {
                                // The offline file is named after the list API URL for this
                                // channel's id and page, and it holds the filtered list.
                                String urlString = ApiUrls.getNewsList(ChannelManage.defaultUserChannels.get(index).getId(), page);
                                File newFile = AppFileUtils.getNewOffFileByUrl(urlString);
                                AppFileUtils.string2File(JSONObject.toJSONString(newsListResponse), newFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (page == 1) {
                        loadNewsPage(index, 2);
                    } else {
                        onNewsPageLoaded(page);
                    }
                }

                @Override
                public void onError(com.lidroid.xutils.exception.HttpException error, String msg) {
                    // A failed page moves on as an empty one does.
                    if (page == 1) {
                        loadNewsPage(index, 2);
                    } else {
                        onNewsPageLoaded(page);
                    }
                }
            });
        }

    }

    /**
     * 新闻页面加载完毕
     */
    private void onNewsPageLoaded(int page) {
        if (!isRunning) return;
        // Only page 2 leads on. Any other page ends the chain here, such as 0 read from a missing
        // offline_mpage on resume.
        if (page == 2) {
            // The picture channel is recognised by its name "图片" and takes the album path instead
            // of articles.
            if ("图片".equals(channelName)) {
                loadAlbumList(channelIndex);
            } else {
                // downloadCount is 0 for a fresh channel and the restored count on resume.
                downloadNewsContent(downloadCount);
            }
        }
    }

    /**
     * 下载图片频道的图集列表(第一页), 存在该频道第 1 页的离线文件里, 再下载各图集
     */
    private void loadAlbumList(final int index) {
        if (!isRunning) return;
        ApiParams params = new ApiParams();
        params.addPublicParameter("album", "cms_album_list");
        params.addBodyParameter("page", "1");
        requester.post(params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                imgLists.clear();
                try {
                    imageBase = JSONObject.parseObject(result, ImageBase.class);
                    // Only an answer with error 0 and a list is kept and written to the offline
                    // file of the channel's page 1. A failed or empty answer leaves imgLists
                    // empty.
                    if (imageBase != null && imageBase.error == 0 && imageBase.getData() != null && imageBase.getData().getNewsLists() != null) {
                        imgLists.addAll(imageBase.getData().getNewsLists());
                        String urlString = ApiUrls.getNewsList(ChannelManage.defaultUserChannels.get(index).getId(), 1);
                        AppFileUtils.string2File(result, AppFileUtils.getNewOffFileByUrl(urlString));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success and failure both go on; with no albums, downloadAlbumImages moves to the
                // next channel.
                preloadAlbumImages();
            }

            @Override
            public void onError(HttpException error, String msg) {
                imgLists.clear();
                preloadAlbumImages();
            }
        });
    }

    /**
     * 下载新闻内容
     */
    private void downloadNewsContent(final int index) {
        if (!isRunning) return;
        // A channel without plain news moves on to the next channel. An index past the end returns.
        if (newsEntities.size() <= 0) {
            channelIndex++;
            startChannel(channelIndex);
            return;
        }
        if (index > newsEntities.size() - 1) return;
        ApiParams params = new ApiParams();
        params.addPublicParameter("article", "cms_article");
        params.addBodyParameter("aid", newsEntities.get(index).getId());
        requester.post(params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                // Progress is sent before the count rises, so with 10 entities the first article
                // reports 0 of 10 and the last reports 9 of 10.
                sendProgress(channelName, downloadCount, newsEntities.size());
                try {
                    NewsContentBase newsContent = JSONObject.parseObject(result, NewsContentBase.class);
                    // Article contents are filed under the list URL built from the article's id
                    // and page 1.
                    String urlString = ApiUrls.getNewsList(newsEntities.get(index).getId(), 1);
                    File newFile = AppFileUtils.getNewOffFileByUrl(urlString);
                    AppFileUtils.string2File(JSONObject.toJSONString(newsContent), newFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A failed parse or write still counts, so a bad answer does not stall the
                // channel.
                downloadCount++;
                // Equality ends the channel: with 10 entities, the tenth answer raises the count
                // to 10 and starts the next channel.
                if (downloadCount == newsEntities.size()) {
                    //如果下载完毕
                    // 执行下一个频道
                    channelIndex++;
                    startChannel(channelIndex);
                } else {
                    // 下载内容
                    downloadNewsContent(downloadCount);
                }
            }


            @Override
            public void onError(HttpException error, String msg) {
                // A failed request is counted like a success, so the next article or channel still
                // follows.
                sendProgress(channelName, downloadCount, newsEntities.size());
                downloadCount++;
                // 如果下载完毕
                if (downloadCount == newsEntities.size()) {
                    // 执行下一个频道
                    channelIndex++;
                    startChannel(channelIndex);
                } else {
                    // 下载内容
                    downloadNewsContent(downloadCount);
                }
            }
        });

    }

    /**
     * Broadcasts the channel name with count and total under
     * UserPageFragment.ACTION_OFFLINE_PROGRESS; articles, albums and images all report through it.
     */
    private void sendProgress(String channelName, int count, int total) {
        Intent intent = new Intent();
        intent.setAction(UserPageFragment.ACTION_OFFLINE_PROGRESS);
        intent.putExtra("count", count);
        intent.putExtra("total", total);
        intent.putExtra("channelName", channelName);
        sendBroadcast(intent);
    }

    /**
     * 预加载相册图片
     */
    private void preloadAlbumImages() {
        if (imgLists.size() > 0) {
            // The thumbnail loads run on their own thread while downloadAlbumImages(0) starts at
            // once on the calling thread. Each loadImageSync blocks until its image is loaded with
            // the small-image options.
            new Thread() {
                public void run() {
                    for (int i = 0; i < imgLists.size(); i++) {
                        ImgList list = imgLists.get(i);
                        if (imgLists != null && list.getImgurls() != null && list.getImgurls().size() > 0) {
                            for (int j = 0; j < list.getImgurls().size(); j++) {
                                ImageLoader.getInstance().loadImageSync(list.getImgurls().get(j), ImageOptionsUtils.getSmallImgOptions());
                            }
                        }
                    }
                }
            }.start();
        }

        // 下载相册
        downloadAlbumImages(0);
    }

    /**
     * 下载相册所有图片
     */
    private void downloadAlbumImages(final int index) {
        if (index == 0) {
            downloadCount = 0; //每个频道下载完后会重置此值
        }
        // A channel without albums moves on to the next channel.
        if (imgLists.size() <= 0) {
            channelIndex++;
            startChannel(channelIndex);
            return;
        }
        // An index past the end returns; this ends the extra call made after the last album.
        if (index > imgLists.size() - 1) return;

        ApiParams params = new ApiParams();
        params.addPublicParameter("album", "cms_album_arc");
        params.addBodyParameter("arc_id", imgLists.get(index).getId());
        requester.post(params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                //保存
                try {
                    // If parseObject returns null, the next line throws, the catch takes it, and
                    // the album still counts.
                    ImageDetailBase base = JSONObject.parseObject(result, ImageDetailBase.class);
                    final ImageDetailBean imageDetailBean = base.getData();
                    // getData() may be null, so null can be added here; countImageUrls and
                    // downloadImageList skip nulls. contains relies on ImageDetailBean's equals.
                    if (!imageDetails.contains(imageDetailBean)) {
                        imageDetails.add(imageDetailBean);
                    }
                    if (imageDetailBean != null && base.error == 0) {
                        // The stored detail carries the album's id from imgLists in place of its
                        // own.
                        imageDetailBean.setId(imgLists.get(index).getId());
                        saveImageDetail(imageDetailBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                downloadCount++;
                // After the last album, downloadImageList fetches the images of all collected
                // details. The following call with downloadCount equal to the size returns at the
                // bounds check.
                if (downloadCount == imgLists.size()) {
                    // 如果下载完毕
                    // 下载图片
                    downloadImageList(imageDetails);

                    // 下载下一个
                    downloadAlbumImages(downloadCount);
                } else {
                    // 下载下一个
                    downloadAlbumImages(downloadCount);
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                // Only the failure path reports album progress.
                sendProgress(channelName, downloadCount, imgLists.size());
                // 下载内容
                downloadCount++;
                // 如果下载完毕
                if (downloadCount == imgLists.size()) {
                    // 下载图片
                    downloadImageList(imageDetails);
                } else {
                    // 下载下一个
                    downloadAlbumImages(downloadCount);
                }
            }
        });
    }

    private void saveImageDetail(ImageDetailBean imageDetail) {
        initImageStore();
        // This local list shadows the field of the same name and holds only the one detail being
        // saved.
        List<ImageDetailBean> imageDetails = new ArrayList<ImageDetailBean>();
        imageDetails.add(imageDetail);
        imageDetailStore.saveData(imageDetails);
    }

    /**
     * 获取总图片数
     */
    private int countImageUrls(List<ImageDetailBean> imageDetails) {
        List<String> urlList = new ArrayList<String>();
        for (int i = 0; i < imageDetails.size(); i++) {

            ImageDetailBean imageDetailBean = imageDetails.get(i);
            if (imageDetailBean == null || imageDetailBean.getImgurls() == null) continue;
            // Duplicates are checked per whole list: a detail is skipped only if all its URLs are
            // already listed. Example: [a,b] then [a,b] gives 2, but [a,b] then [b,c] gives 4,
            // since b is added twice.
            if (!urlList.containsAll(imageDetailBean.getImgurls())) {
                urlList.addAll(imageDetailBean.getImgurls());
            }
        }

        return urlList.size();
    }

    /**
     * 下载相册中的所有图片
     */
    private void downloadImageList(final List<ImageDetailBean> imageDetails) {
        // Runs on its own thread. The next channel starts from this thread once loadedImageCount
        // reaches total, or at once from the caller when there are no images.
        final int total = countImageUrls(imageDetails);
        if (total == 0) {
            channelIndex++;
            startChannel(channelIndex);
            return;
        }
        if (imageDetails != null) {
            new Thread() {
                public void run() {
                    for (int i = 0; i < imageDetails.size(); i++) {
                        final ImageDetailBean imageDetailBean = imageDetails.get(i);
                        if (imageDetailBean == null) continue;
                        if (imageDetailBean.getImgurls() != null && imageDetailBean.getImgurls().size() > 0) {
                            for (int j = 0; j < imageDetailBean.getImgurls().size(); j++) {
                                // The count rises before each load, so while the first of 4 images
                                // is being fetched the progress reads 1 of 4.
                                loadedImageCount++;
                                sendProgress(channelName, loadedImageCount, total);
                                ImageLoader.getInstance().loadImageSync(imageDetailBean.getImgurls().get(j), ImageOptionsUtils.getSmallImgOptions());
                                if (loadedImageCount == total) {
                                    //如果下载完毕
                                    // 执行下一个频道
                                    channelIndex++;
                                    startChannel(channelIndex);
                                }
                            }
                        }
                    }
                }
            }.start();
        }

    }

    private void initImageStore() {
        // Created once and reused for every later save, ordered by time, descending, with a limit
        // of 20.
        if (imageDetailStore == null) {
            imageDetailStore = new DataCallback<ImageDetailBean>(ImageDetailBean.class);
            imageDetailStore.setOrderByTime(true);
            imageDetailStore.setOrderByDes(true);
            imageDetailStore.setLimit(20);
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not offered; only startService intents drive the service.
        return null;
    }
}
