/*
 * Places server-supplied native ads into content lists, builds the view for each ad type, shows
 * splash ads and keeps the ad-hiding and preload state. The insert methods change the caller's
 * list in place. They add wrapper entities that carry a NativeAd at one-based slots, taken from
 * each ad's adPosition or from a repeating interval. getNativeAdView turns such a NativeAd into a
 * view, and bindAdView reuses or caches SDK ad objects in caller-owned maps keyed by ad key or
 * position. showSplashAd picks a loading path by adType and reports through a SplashAdListener.
 * The static isAdEnabled flag, rewritten by judgeTime, gates every insert method and
 * getNativeAdView, while writePreLoadAd refills the two shared preload lists.
 */
package com.syletia.adnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.google.gson.reflect.TypeToken;
import com.velbenix.account.utils.UserConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.syletia.AppApplication;
import com.syletia.adnew.stats.AdPositionStats;
import com.syletia.adnew.custom.GameNativeView;
import com.syletia.adnew.custom.H5NativeView;
import com.syletia.adnew.custom.MarketNativeView;
import com.syletia.adnew.gdt.GDTNativeView;
import com.syletia.adnew.gdt.GdtNativeAdManager;
import com.syletia.adnew.toutiao.NativeAdLoader;
import com.syletia.adnew.toutiao.ToutiaoAdSdk;
import com.syletia.adnew.toutiao.ToutiaoNativeView;
import com.syletia.adnew.ttmediation.TTMediationAdLoader;
import com.syletia.adnew.ttmediation.TTMediationNativeView;
import com.syletia.bean.Comment;
import com.syletia.bean.GameList;
import com.syletia.bean.ImgList;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.PreloadAdBean;
import com.syletia.bean.ad.NativeAd;
import com.syletia.utils.AdKeyUtils;
import com.syletia.utils.DensityUtils;
import com.syletia.utils.EventTracker;
import com.syletia.utils.ParseUtils;
import com.syletia.utils.download.GameDialogManager;
import com.syletia.view.news.activity.PayDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description:广告帮助类
 */
public class AdDisplayHelper {

    /**
     * Global switch checked at the top of every insert method and of getNativeAdView; judgeTime
     * rewrites it. It starts true, so ads are allowed until judgeTime decides otherwise.
     */
    public static boolean isAdEnabled = true;
    /**
     * Ads whose preload position is "1", refilled by writePreLoadAd under the class lock; the list
     * is public and mutable.
     */
    public static ArrayList<NativeAd> preLoadFirstAds = new ArrayList<>();
    /**
     * Ads whose preload position is "2", filled by writePreLoadAd in the same pass as the first
     * list.
     */
    public static ArrayList<NativeAd> preLoadSecondAds = new ArrayList<>();

    /***
     * 静态方法，返回广告name
     *
     * @param adType adType
     * @return String
     */
    public static String getAdTypeName(String adType) {
        // An empty name doubles as the "unsupported type" answer: every insert method skips an ad
        // whose type yields "". For example "12" gives a name while "7" or null gives "", so such
        // ads are never placed.
        if (TextUtils.isEmpty(adType)) {
            return "";
        }
        String name = "";
        switch (adType) {
            case "1": {
                name = "百度广告";
                break;
            }
            case "3": {
                name = "搜狗广告";
                break;
            }
            case "2": {
                name = "广点通";
                break;
            }
            case "4": {
                name = "H5广告";
                break;
            }
            case "5": {
                name = "游戏广告";
                break;
            }
            case "6": {
                name = "头条广告";
                break;
            }
            case "9": {
                name = "电商广告";
                break;
            }
            case "12": {
                name = "头条聚合广告";
                break;
            }
            default:
                break;
        }
        return name;
    }

    /**
     * 插入广告
     *
     * @param context          context
     * @param containerList    containerList
     * @param serverAdList     serverAdList
     * @param listTypeComments listTypeComments
     */
    public static void insertAd(Context context, List<ViewGroup> containerList,
                                List<NativeAd> serverAdList, String listTypeComments) {
        // Returns without touching anything when ads are off or any input is missing or empty.
        if (context == null || !isAdEnabled || containerList == null || containerList.size() == 0
                || serverAdList == null || serverAdList.size() == 0) {
            return;
        }
        //容器下标+1 对应广告位置
        for (int j = 0; j < containerList.size(); j++) {
            // For container index j, the first ad whose adPosition equals j+1 is used, compared as
            // strings. With containers [A, B] and ads at positions 2 and 1, A gets the position-1
            // ad and B the position-2 ad.
            for (int i = 0; i < serverAdList.size(); i++) {
                NativeAd tempAd = serverAdList.get(i);
                if (TextUtils.equals("" + tempAd.getAdPosition(), "" + (j + 1))) {
                    ViewGroup container = containerList.get(j);
                    // A fresh view is built each time with no recycled view and no caches, so
                    // SDK-backed types load anew. "delDetailBottomAd" travels as the view's delete
                    // key (listTypeCommentDesc).
                    View bottomAdView = getNativeAdView(context, "", tempAd, 0, null, null, null, null,
                            true, true, "delDetailBottomAd", listTypeComments);
                    // Needs a non-null view with a non-null tag. bindAdView sets the tag from the
                    // ad's serial id, so an unknown type (null view) or an ad without a serial id
                    // is passed over and the next matching ad is tried.
                    if (bottomAdView != null && bottomAdView.getTag() != null && container != null) {
                        container.setVisibility(View.VISIBLE);
                        container.addView(bottomAdView);
                        // Removing the used ad from the caller's list means it can fill at most
                        // one container. The break right after the removal keeps the index shift
                        // from skipping an entry.
                        serverAdList.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 插入广告
     *
     * @param resultList  newsList、福利列表等
     * @param adList      广告List
     * @param allAdLength 新闻列表头条链接数
     * @param position    广告插入间隔
     * @param fixedAds    fixedAds
     */
    public static void insertAd(List<NewsEntity> resultList, List<NativeAd> adList,
                                int allAdLength, int position, List<NativeAd> fixedAds) {
        // adList and fixedAds may be null or empty; only the target list is required.
        if (!isAdEnabled || resultList == null || resultList.size() == 0) {
            return;
        }

        boolean hasAdFromNet;
        // hasAdFromNet chooses the schedule: server positions followed by an interval after the
        // last one, or a plain interval when there are no server ads.
        if (adList != null && adList.size() > 0) {
            hasAdFromNet = true;
        } else {
            hasAdFromNet = false;
        }

        //一、循环新闻列表
        int listCount = resultList.size();
        // listCount grows with each insertion, so the loop also reaches items pushed right. After
        // an insert at i, the displaced item is visited again at i+1 with a location one higher.
        for (int i = 0; i < listCount; i++) {

            NewsEntity tempNews = resultList.get(i);
            // Entries that already hold an ad are skipped, but they still take up an index and so
            // shift the locations of later items.
            if (tempNews != null && tempNews.getNativeAd() != null) {
                continue;
            }

            // The slot for index i is i + allAdLength + 1, one-based and offset by the number of
            // headline items before the list. With allAdLength 2, i = 0 gives slot 3.
            NativeAd ad = null;
            boolean hasAd = false;

            //1、广告的开始位置(i+头条长度+1)
            int currNewsAdLocation = i + allAdLength + 1;

            //2、如果有网络广告且广告开始位置小于等于网络广告最后位置
            if (hasAdFromNet && currNewsAdLocation <= adList.get(adList.size() - 1).getAdPosition()) {
                // The scan runs only while the slot is at or below the last element's adPosition,
                // so that last element acts as the upper bound. With positions [3, 7], slot 3
                // picks the first ad and slot 5 finds nothing.
                for (int j = 0; j < adList.size(); j++) {
                    if (currNewsAdLocation == adList.get(j).getAdPosition()) {
                        //3、相等，获取该position(广告所在的位置)的广告
                        ad = adList.get(j);
                        hasAd = true;
                        break;
                    }
                }
            }

            //4、如果未找到该广告
            if (!hasAd) {
                // Past the last server position, a slot is chosen every `position` items counted
                // from that position. Without server ads, every slot divisible by position is
                // chosen. With last position 7 and interval 5, slots 12, 17, … get ads; with no
                // server ads and interval 4, slots 4, 8, 12. A position of 0 or less turns the
                // interval off.
                if (hasAdFromNet) {
                    //5、如果有网络广告
                    //（1）且该广告位置大于网络广告的最后位置
                    if (currNewsAdLocation > adList.get(adList.size() - 1).getAdPosition() && position > 0) {
                        //（2）广告位置减去(网络广告最大位置)，然后对广告插入间隔取模
                        if ((currNewsAdLocation - adList.get(adList.size() - 1).getAdPosition())
                                % position == 0) {
                            hasAd = true;
                        }
                    }
                } else if (currNewsAdLocation > 0 && position > 0) {
                    //7、补全网络广告的缺省广告
                    //（1）且该广告位置大于0
                    //8、补全广告的缺省广告
                    //（2）对广告插入间隔取模
                    if (currNewsAdLocation % position == 0) {
                        hasAd = true;
                    }
                }
            }

            //9、需要加入广告
            if (hasAd) {
                // An interval slot has no ad yet, so one is drawn at random from fixedAds, and the
                // same fixed ad may be drawn for several slots. Without fixedAds, an empty
                // NativeAd is used and is kept only if its type passes the name check below.
                if (ad == null && fixedAds != null && fixedAds.size() > 0) {
                    //10、如果有广告数据，通过Math随机数
                    int rnd = (int) (Math.random() * fixedAds.size());
                    ad = fixedAds.get(rnd);
                } else if (ad == null) {
                    //11、还没有广告对象，防止空指针异常
                    ad = new NativeAd();
                }

                //12、获取广告类型
                String noNullAdType = ad.getAdType();
                // Only ads whose type has a name are inserted. Inserting at i pushes the current
                // item to i+1, and listCount++ keeps the loop bound in step.
                if (!TextUtils.isEmpty(getAdTypeName(noNullAdType))) {
                    //13、如果有广告
                    NewsEntity tempNewsEntity = new NewsEntity();
                    tempNewsEntity.setNativeAd(ad);
                    resultList.add(i, tempNewsEntity);
                    listCount++;
                }
            }

        }

        //二、循环完成，看是否该在列表后插入默认广告
        if (!hasAdFromNet) {
            // Without server ads there is no trailing ad to append.
            return;
        }
        //14、有网络广告，获取最后一条广告数据
        NativeAd lastItem = adList.get(adList.size() - 1);
        //15、如果最后一条 == newsList.size() + 1,则添加
        if (listCount == lastItem.getAdPosition() - 1) {
            // The loop never reaches the slot just past the end, so a last server ad whose
            // adPosition is exactly listCount + 1 is appended here. With 9 items after insertion
            // and a last position of 10, it goes at index 9. This check does not add allAdLength.
            NewsEntity tempNewsEntity = new NewsEntity();
            if (adList.get(adList.size() - 1) == null) {
                return;
            }
            tempNewsEntity.setNativeAd(adList.get(adList.size() - 1));
            resultList.add(listCount, tempNewsEntity);
        }
    }

    /**
     * 插入广告
     *
     * @param list 娱乐评论列表
     * @param ads  广告集合
     * @param size 新闻列表头条链接数
     */
    public static void insertCommentAd(List<Comment> list, List<NativeAd> ads, int size) {
        // Places ads only at their adPosition, with no interval and no fixed ads. size is not used
        // for placement; it only feeds the negative ad key.
        if (!isAdEnabled || list == null || list.size() == 0 || ads == null || ads.size() == 0) {
            return;
        }
        //一、循环新闻列表
        int length = list.size();
        boolean isHave;
        for (int i = 0; i < length; i++) {
            Comment myNews = list.get(i);
            if (myNews != null && myNews.getNativeAd() != null) {
                continue;
            }
            //二、判断广告所在列表的位置
            isHave = false;
            NativeAd myAd = null;
            // The slot is i+1 in the current list, ads inserted earlier included. The last ad's
            // position bounds the search as in the interval variant.
            if (i + 1 <= ads.get(ads.size() - 1).getAdPosition()) {
                for (int j = 0; j < ads.size(); j++) {
                    if (i + 1 == ads.get(j).getAdPosition()) {
                        myAd = ads.get(j);
                        isHave = true;
                        break;
                    }
                }
            }
            //三、如果要加广告
            if (isHave && myAd != null && !TextUtils.isEmpty(getAdTypeName(myAd.getAdType()))) {
                // The key -(length - i + 1 + size) is written onto the caller's NativeAd and later
                // used by bindAdView as its cache key in place of the position. With length 10, i
                // 2 and size 3, the key is -(10-2+1+3) = -12. Since length > i, any non-negative
                // size yields a key of -2 or lower.
                Comment obj = new Comment();
                //四、临时使用key做参数
                myAd.setAdKey(-(length - i + 1 + size));
                obj.setNativeAd(myAd);
                list.add(i, obj);
                length++;
            }
        }
        // Appends the last ad when its position is exactly one past the final length. It takes the
        // key -(size + 1), for example -4 when size is 3.
        if (length == ads.get(ads.size() - 1).getAdPosition() - 1) {
            Comment obj = new Comment();
            //四、临时使用key做参数
            NativeAd temp = ads.get(ads.size() - 1);
            if (temp == null) {
                return;
            }
            temp.setAdKey(-(size + 1));
            obj.setNativeAd(temp);
            list.add(length, obj);
        }
    }

    /**
     * 插入广告
     *
     * @param list 新闻列表
     * @param ads  广告集合
     * @param size 新闻列表头条链接数
     */
    public static void insertAd(List<NewsEntity> list, List<NativeAd> ads, int size) {
        // Same placement as insertCommentAd, applied to NewsEntity wrappers: slots are one-based
        // indices in the current list and only server positions are used.
        if (!isAdEnabled || list == null || list.size() == 0 || ads == null || ads.size() == 0) {
            return;
        }
        //一、循环新闻列表
        int length = list.size();
        boolean isHave;
        for (int i = 0; i < length; i++) {
            NewsEntity myNews = list.get(i);
            if (myNews != null && myNews.getNativeAd() != null) {
                continue;
            }
            //二、判断广告所在列表的位置
            isHave = false;
            NativeAd myAd = null;
            // The last ad's position is the search bound; beyond it no further ad is placed inside
            // the loop.
            if (i + 1 <= ads.get(ads.size() - 1).getAdPosition()) {
                for (int j = 0; j < ads.size(); j++) {
                    if (i + 1 == ads.get(j).getAdPosition()) {
                        myAd = ads.get(j);
                        isHave = true;
                        break;
                    }
                }
            }
            //三、如果要加广告
            if (isHave && myAd != null && !TextUtils.isEmpty(getAdTypeName(myAd.getAdType()))) {
                // The negative key is written onto the shared NativeAd so bindAdView caches its
                // SDK ad under that key. With length 8, i 0 and size 0, the key is -9.
                NewsEntity obj = new NewsEntity();
                //四、临时使用key做参数
                myAd.setAdKey(-(length - i + 1 + size));
                obj.setNativeAd(myAd);
                list.add(i, obj);
                length++;
            }
        }
        // Trailing append for a last position of length + 1, with key -(size + 1).
        if (length == ads.get(ads.size() - 1).getAdPosition() - 1) {
            NewsEntity obj = new NewsEntity();
            //四、临时使用key做参数
            NativeAd temp = ads.get(ads.size() - 1);
            if (temp == null) {
                return;
            }
            temp.setAdKey(-(size + 1));
            obj.setNativeAd(temp);
            list.add(length, obj);
        }
    }

    /**
     * 插入广告
     *
     * @param resultList 妹子图、笑话图一层集合
     * @param adList     广告List
     * @param allAdSize  新闻列表头条链接数
     * @param position   广告插入间隔
     * @param fixedAds   fixedAds
     */
    public static void insertImageAd(List<ImgList> resultList, List<NativeAd> adList,
                                     int allAdSize, int position, List<NativeAd> fixedAds) {
        // Same scheduling as the interval insertAd for NewsEntity, applied to ImgList wrappers;
        // adList and fixedAds may be absent.
        if (!isAdEnabled || resultList == null || resultList.size() == 0) {
            return;
        }

        boolean hasAdFromNet;
        if (adList != null && adList.size() > 0) {
            hasAdFromNet = true;
        } else {
            hasAdFromNet = false;
        }

        //一、循环新闻列表
        int listCount = resultList.size();
        // listCount tracks insertions, so items pushed right are visited again with a location one
        // higher.
        for (int i = 0; i < listCount; i++) {

            ImgList tempImg = resultList.get(i);
            if (tempImg != null && tempImg.getNativeAd() != null) {
                continue;
            }

            // The slot is i + allAdSize + 1. With allAdSize 0 and i 4, the slot is 5.
            NativeAd ad = null;
            boolean hasAd = false;

            //1、广告的开始位置(i+头条长度+1)
            int currNewsAdLocation = i + allAdSize + 1;

            //2、如果有网络广告且广告开始位置小于等于网络广告最后位置
            if (hasAdFromNet && currNewsAdLocation <= adList.get(adList.size() - 1).getAdPosition()) {
                // The last adList element's position bounds the scan for an exact match.
                for (int j = 0; j < adList.size(); j++) {
                    if (currNewsAdLocation == adList.get(j).getAdPosition()) {
                        //3、相等，获取该position(广告所在的位置)的广告
                        ad = adList.get(j);
                        hasAd = true;
                        break;
                    }
                }
            }

            //4、如果未找到该广告
            if (!hasAd) {
                // After the last server position, slots repeat every `position`; without server
                // ads, every multiple of position. With a last position of 6 and interval 3, slots
                // 9, 12, … get ads.
                if (hasAdFromNet) {
                    //5、如果有网络广告
                    //（1）且该广告位置大于网络广告的最后位置
                    if (currNewsAdLocation > adList.get(adList.size() - 1).getAdPosition() && position > 0) {
                        //（2）广告位置减去(网络广告最大位置)，然后对广告插入间隔取模
                        if ((currNewsAdLocation - adList.get(adList.size() - 1).getAdPosition())
                                % position == 0) {
                            hasAd = true;
                        }
                    }
                } else if (currNewsAdLocation > 0 && position > 0) {
                    //7、补全网络广告的缺省广告
                    //（1）且该广告位置大于0
                    //8、补全广告的缺省广告
                    //（2）对广告插入间隔取模
                    if (currNewsAdLocation % position == 0) {
                        hasAd = true;
                    }
                }
            }

            //9、需要加入广告
            if (hasAd) {
                // Interval slots draw a random fixed ad, or fall back to an empty NativeAd that
                // survives only if its type has a name.
                if (ad == null && fixedAds != null && fixedAds.size() > 0) {
                    //10、如果有广告数据，通过Math随机数
                    int rnd = (int) (Math.random() * fixedAds.size());
                    ad = fixedAds.get(rnd);
                } else if (ad == null) {
                    //11、还没有广告对象，防止空指针异常
                    ad = new NativeAd();
                }

                //12、获取广告类型
                String noNullAdType = ad.getAdType();
                // Inserting at i and bumping listCount keeps the loop bound in step with the
                // growing list.
                if (!TextUtils.isEmpty(getAdTypeName(noNullAdType))) {
                    //13、如果有广告
                    ImgList tempNewsEntity = new ImgList();
                    tempNewsEntity.setNativeAd(ad);
                    resultList.add(i, tempNewsEntity);
                    listCount++;
                }
            }

        }

        //二、循环完成，看是否该在列表后插入默认广告
        if (!hasAdFromNet) {
            // The trailing append applies only when server ads exist.
            return;
        }
        //14、有网络广告，获取最后一条广告数据
        NativeAd lastItem = adList.get(adList.size() - 1);
        //15、如果最后一条 == newsList.size() + 1,则添加
        if (listCount == lastItem.getAdPosition() - 1) {
            // Appended only when the last server position equals listCount + 1.
            ImgList tempNewsEntity = new ImgList();
            if (adList.get(adList.size() - 1) == null) {
                return;
            }
            tempNewsEntity.setNativeAd(adList.get(adList.size() - 1));
            resultList.add(listCount, tempNewsEntity);
        }
    }

    /**
     * 【图片】插入广告
     *
     * @param list      妹子图，笑话图列表
     * @param ads       广告数据
     * @param baseCount 头条数量
     */
    public static void insertImageAd(List<ImgList> list, List<NativeAd> ads, int baseCount) {
        // Position-only placement for ImgList, matching insertCommentAd; baseCount feeds only the
        // ad key.
        if (!isAdEnabled || list == null || list.size() == 0 || ads == null || ads.size() == 0) {
            return;
        }
        //一、循环新闻列表
        int length = list.size();
        boolean isHave;
        for (int i = 0; i < length; i++) {
            ImgList myNews = list.get(i);
            if (myNews != null && myNews.getNativeAd() != null) {
                continue;
            }
            //二、判断广告所在列表的位置
            isHave = false;
            NativeAd myAd = null;
            // The slot is i+1; the last ad's position bounds the search.
            if (i + 1 <= ads.get(ads.size() - 1).getAdPosition()) {
                for (int j = 0; j < ads.size(); j++) {
                    if (i + 1 == ads.get(j).getAdPosition()) {
                        myAd = ads.get(j);
                        isHave = true;
                        break;
                    }
                }
            }
            //三、如果要加广告
            if (isHave && myAd != null && !TextUtils.isEmpty(getAdTypeName(myAd.getAdType()))) {
                // With length 6, i 1 and baseCount 2, the key is -(6-1+1+2) = -8. It is stored on
                // the shared NativeAd and read by bindAdView as its cache key.
                ImgList obj = new ImgList();
                //四、临时使用key做参数
                myAd.setAdKey(-(length - i + 1 + baseCount));
                obj.setNativeAd(myAd);
                list.add(i, obj);
                length++;
            }
        }
        // Trailing append with key -(baseCount + 1), for example -3 when baseCount is 2.
        if (length == ads.get(ads.size() - 1).getAdPosition() - 1) {
            ImgList obj = new ImgList();
            //四、临时使用key做参数
            NativeAd temp = ads.get(ads.size() - 1);
            if (temp == null) {
                return;
            }
            temp.setAdKey(-(baseCount + 1));
            obj.setNativeAd(temp);
            list.add(length, obj);
        }
    }

    /**
     * 获取广告View
     *
     * @param context             context
     * @param listType            listType
     * @param serverAd            serverAd
     * @param bigImgPosition      bigImgPosition
     * @param currentView         currentView
     * @param allAdMap            allAdMap
     * @param tMap                tMap
     * @param clickMap            clickMap
     * @param isCommentToDetail   isCommentToDetail
     * @param isLastAd            isLastAd
     * @param listTypeCommentDesc listTypeCommentDesc
     * @param listTypeComments    listTypeComments
     * @return View
     */
    public static View getNativeAdView(Context context, String listType, NativeAd serverAd,
                                       int bigImgPosition, View currentView,
                                       HashMap<Integer, NativeExpressADView> allAdMap,
                                       HashMap<Integer, TTNativeExpressAd> tMap,
                                       HashMap<Integer, TTFeedAd> clickMap,
                                       boolean isCommentToDetail, boolean isLastAd,
                                       String listTypeCommentDesc, final String listTypeComments) {
        // Returns null when ads are off or context or ad is missing. The container insertAd treats
        // null as nothing to add.
        if (!isAdEnabled || context == null || serverAd == null) {
            return null;
        }
        //一、currentView可能为空，或者不是广告View
        if (currentView != null && currentView.getTag() == null) {
            // A recycled view with no tag was never finished by bindAdView, or its ad had no
            // serial id, so it is dropped and a new one is built.
            currentView = null;
        }
        //二、创建广告View
        if (currentView == null) {
            // The view class follows adType, and listType "2" gives the three custom views a 10 dp
            // line height. A recycled tagged view is kept whatever its class, and bindAdView
            // dispatches on that class. Types without a class here, such as "1" or "3", leave the
            // view null, and null is returned.
            if (TextUtils.equals(serverAd.getAdType(), "2")) {
                currentView = new GDTNativeView(context);
            } else if (TextUtils.equals(serverAd.getAdType(), "4")) {
                currentView = new H5NativeView(context, isCommentToDetail);
                if (TextUtils.equals(listType, "2")) {
                    ((H5NativeView) currentView).setLineHeight(DensityUtils.dip2px(AppApplication.getApp(), 10.0F));
                }
            } else if (TextUtils.equals(serverAd.getAdType(), "5")) {
                currentView = new GameNativeView(context, isCommentToDetail);
                if (TextUtils.equals(listType, "2")) {
                    ((GameNativeView) currentView).setLineHeight(DensityUtils.dip2px(AppApplication.getApp(), 10.0F));
                }
            } else if (TextUtils.equals(serverAd.getAdType(), "6")) {
                currentView = new ToutiaoNativeView(context);
            } else if (TextUtils.equals(serverAd.getAdType(), "9")) {
                currentView = new MarketNativeView(context, isCommentToDetail);
                if (TextUtils.equals(listType, "2")) {
                    ((MarketNativeView) currentView).setLineHeight(DensityUtils.dip2px(AppApplication.getApp(), 10.0F));
                }
            } else if (TextUtils.equals(serverAd.getAdType(), "12")) {
                currentView = new TTMediationNativeView(context);
            }
        }
        //三、处理View
        bindAdView(context, serverAd, bigImgPosition, currentView, allAdMap, tMap, clickMap,
                listTypeCommentDesc, listTypeComments);
        return currentView;
    }

    /**
     * bindAdView
     *
     * @param context             context
     * @param serverAd            serverAd
     * @param bigImgPosition      bigImgPosition
     * @param currentView         currentView
     * @param allAdMap            allAdMap
     * @param tMap                tMap
     * @param clickMap            clickMap
     * @param listTypeCommentDesc listTypeCommentDesc
     * @param listTypeComments    listTypeComments
     */
    private static void bindAdView(Context context, NativeAd serverAd, int bigImgPosition, View currentView,
                                   HashMap<Integer, NativeExpressADView> allAdMap,
                                   HashMap<Integer, TTNativeExpressAd> tMap,
                                   HashMap<Integer, TTFeedAd> clickMap, String listTypeCommentDesc, String listTypeComments) {
        //不同的广告逻辑
        //获取缓存广告的key
        final int bigImgKey;
        // The cache key is the ad's own key when non-zero (the negative keys set by the insert
        // methods), otherwise bigImgPosition. A key of -12 uses slot -12; a key of 0 with position
        // 5 uses slot 5.
        if (serverAd.getAdKey() != 0) {
            bigImgKey = serverAd.getAdKey();
        } else {
            bigImgKey = bigImgPosition;
        }

        if (currentView instanceof GDTNativeView) {
            //广点通
            NativeExpressADView adView = null;
            // A GDT view already cached in allAdMap under the key is reused without a new request.
            if (allAdMap != null && allAdMap.get(bigImgKey) != null) {
                adView = allAdMap.get(bigImgKey);
            }
            if (adView == null) {
                //加载广点通广告,得到广点通View
                final NativeAd currentAd = serverAd;
                final View currAdView = currentView;
                final HashMap<Integer, NativeExpressADView> listAd = allAdMap;
                // The request is asynchronous. The callback stores the result in the map only when
                // it is non-null and isOriginal, so later binds with the same key take the cached
                // path. The view and map are captured in final locals for the callback.
                GdtNativeAdManager.getInstance().getAd(context, currentAd, new GdtNativeAdManager.AdLoadCallback() {
                    @Override
                    public void onNativeAdLoad(NativeExpressADView result, boolean isOriginal) {
                        if (result != null && isOriginal) {
                            if (listAd != null) {
                                listAd.put(bigImgKey, result);
                            }
                            ((GDTNativeView) currAdView).setAdView(result);
                        }
                    }
                });
            } else {
                ((GDTNativeView) currentView).setAdView(adView);
            }
        } else if (currentView instanceof ToutiaoNativeView) {
            //处理头条广告
            LogUtils.e("adView", bigImgPosition + "  ");
            ((ToutiaoNativeView) currentView).setAdPosition(bigImgPosition);
            ((ToutiaoNativeView) currentView).setAdDelKey(listTypeCommentDesc);
            // Position and delete key are set before the ad is present, so the view has them even
            // while the load is still pending.
            TTNativeExpressAd ttNativeExpressAd = null;
            if (tMap != null) {
                ttNativeExpressAd = tMap.get(bigImgKey);
            }
            if (ttNativeExpressAd == null) {
                //加载头条广告
                final NativeAd currentAd = serverAd;
                final View currAdView = currentView;
                final HashMap<Integer, TTNativeExpressAd> listAd = tMap;
                // A loaded Toutiao express ad is cached under the key and set on the captured view
                // only when non-null and isOriginal.
                NativeAdLoader.getInstance().getAd(context, currentAd, new NativeAdLoader.AdLoadCallback() {
                    @Override
                    public void onNativeAdLoad(TTNativeExpressAd result, boolean isOriginal) {
                        if (result != null && isOriginal) {
                            if (listAd != null) {
                                listAd.put(bigImgKey, result);
                            }
                            ((ToutiaoNativeView) currAdView).setAdView(result);
                        }
                    }
                });
            } else {
                ((ToutiaoNativeView) currentView).setAdView(ttNativeExpressAd);
            }

        } else if (currentView instanceof H5NativeView) {
            ((H5NativeView) currentView).setNativeAd(serverAd);
        } else if (currentView instanceof GameNativeView) {
            ((GameNativeView) currentView).setNativeAd(serverAd);
        } else if (currentView instanceof MarketNativeView) {
            ((MarketNativeView) currentView).setNativeAd(serverAd);
        } else if (currentView instanceof TTMediationNativeView) {
            //处理头条聚合广告
            ((TTMediationNativeView) currentView).setAdPosition(bigImgPosition);
            ((TTMediationNativeView) currentView).setAdDelKey(listTypeCommentDesc);
            // The mediation path uses clickMap as its cache of TTFeedAd objects, keyed like the
            // other two caches.
            TTFeedAd ttNativeExpressAd = null;
            if (clickMap != null) {
                ttNativeExpressAd = clickMap.get(bigImgKey);
            }
            if (ttNativeExpressAd == null) {
                //加载头条聚合广告
                final NativeAd currentAd = serverAd;
                final View currAdView = currentView;
                final HashMap<Integer, TTFeedAd> listAd = clickMap;
                // Same caching rule as the other SDK paths: only a non-null, isOriginal result is
                // stored and shown.
                TTMediationAdLoader.getInstance().getAd(context, currentAd, new TTMediationAdLoader.AdLoadListener() {
                    @Override
                    public void onNativeAdLoad(TTFeedAd result, boolean isOriginal) {
                        if (result != null && isOriginal) {
                            if (listAd != null) {
                                listAd.put(bigImgKey, result);
                            }
                            ((TTMediationNativeView) currAdView).setAdView(result);
                        }
                    }
                });
            } else {
                ((TTMediationNativeView) currentView).setAdView(ttNativeExpressAd);
            }

        }
        // The serial-id tag marks the view as bound. getNativeAdView and the container insertAd
        // both rely on a non-null tag.
        if (currentView != null) {
            currentView.setTag(serverAd.getSerialId());
        }
    }


    /**
     * 处理启动广告逻辑
     *
     * @param context               context
     * @param container             container
     * @param ad                    ad
     * @param splashAdListener      splashAdListener
     * @param ttMediationRequestPid ttMediationRequestPid
     * @param splashType            splashType
     */
    public static void showSplashAd(Activity context, final ViewGroup container, final NativeAd ad,
                                    final SplashAdListener splashAdListener, String ttMediationRequestPid,
                                    String splashType) {
        // A null ad is ignored, but container must be non-null because it is made visible before
        // any branch. Types "1", "2", "3" and "6" also need a non-empty adId, while "4", "5" and
        // "12" are not checked for it here.
        if (ad == null) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        //3、搜狗广告
        if (TextUtils.equals(ad.getAdType(), "3")
                && !TextUtils.isEmpty(ad.getAdId())) {
            String DEFAULT_SOUGOU_ID = "YOUR_SOGOU_PID";
            String sougou_markPid = null;
            if (TextUtils.isEmpty(sougou_markPid)) {
                sougou_markPid = DEFAULT_SOUGOU_ID;
                try {
                    sougou_markPid = AppApplication.getApp().getAppConfigFile()
                            .getString("sougou_key", DEFAULT_SOUGOU_ID);
                } catch (Exception ignored) {
                }
            }
            final TextView txtAdDescribe = new TextView(context);
            LogUtils.e("PID->" + sougou_markPid);
        } else if (TextUtils.equals(ad.getAdType(), "1")
                && !TextUtils.isEmpty(ad.getAdId())) {
            //4、百度广告不在此处展示
        } else if (TextUtils.equals(ad.getAdType(), "2")
                && !TextUtils.isEmpty(ad.getAdId())) {
            //5、广点通
            new SplashAD(ActivityUtils.getTopActivity(), ad.getAdId(), new SplashADListener() {

                // The ad is built on the top activity, not on the context argument. It waits up to
                // 4000 ms and is shown in the container. Present reports false to the listener,
                // while the custom image types report true.
                @Override
                public void onADPresent() {
                    // Success is logged with the ad id under the "gdt_ad" event before the
                    // listener hears of it.
                    HashMap<String, String> map = AdPositionStats.getPositionMap();
                    map.put("splash_success", ad.getAdId());
                    EventTracker.event("gdt_ad", map);
                    if (null != splashAdListener) {
                        splashAdListener.onADPresent(false);
                    }
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADDismissed() {
                    if (null != splashAdListener) {
                        splashAdListener.onAdDismiss();
                    }
                }

                @Override
                public void onNoAD(AdError error) {
                    // With an error, id, message and code are logged, then the listener gets
                    // "code---message". With a null error, the listener gets "".
                    if (null != splashAdListener && error != null) {
                        HashMap<String, String> map = AdPositionStats.getPositionMap();
                        map.put("splash_onError", ad.getAdId());
                        map.put("splash_errorMsg", error.getErrorMsg());
                        map.put("splash_errorCode", error.getErrorCode() + "");
                        EventTracker.event("gdt_ad", map);
                        splashAdListener.onADFail(error.getErrorCode() + "---" + error.getErrorMsg());

                    } else if (null != splashAdListener && error == null) {
                        splashAdListener.onADFail("");
                    }
                }

                @Override
                public void onADClicked() {
                    if (null != splashAdListener) {
                        splashAdListener.onADClicked();
                    }
                }

                @Override
                public void onADTick(long l) {
                }

                @Override
                public void onADLoaded(long l) {
                }
            }, 4000).fetchAndShowIn(container);
        } else if (TextUtils.equals(ad.getAdType(), "6")
                && !TextUtils.isEmpty(ad.getAdId())) {
            // If the SDK is not ready, one retry runs on the UI thread after 1500 ms without a
            // second readiness check. loadToutiaoSplash itself returns quietly when the manager is
            // null.
            if (TTAdSdk.isSdkReady()) {
                LogUtils.e("-----Ad_Toutiao-----onSplashAdLoad---- start");
                loadToutiaoSplash(context, container, ad, splashAdListener);
            } else {
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadToutiaoSplash(context, container, ad, splashAdListener);
                    }
                }, 1500L);
            }

        } else if (TextUtils.equals(ad.getAdType(), "4")) {
            //6、自定义广告——H5广告
            if (null != ad.getThumbList() && ad.getThumbList().length != 0) {
                // Only the first thumbnail is used. With no thumbnails nothing is added and the
                // listener is never called.
                final ImageView mImageView = new ImageView(context);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                mImageView.setLayoutParams(lp);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The image stays hidden until it finishes loading, so presence is reported only
                // after something is visible.
                mImageView.setVisibility(View.GONE);
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens PayDetailsActivity with the ad's jump URL, using the context
                        // passed in.
                        Intent intent = new Intent(context, PayDetailsActivity.class);
                        intent.putExtra("url", ad.getJumpUrl());
                        context.startActivity(intent);
                    }
                });
                container.addView(mImageView);
                ImageLoader.getInstance().displayImage(ad.getThumbList()[0], mImageView,
                        new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failure passes the cause's message, or "" when no cause is known.
                        if (null != splashAdListener && failReason != null && failReason.getCause() != null) {
                            splashAdListener.onADFail(failReason.getCause().getMessage());
                        } else if (null != splashAdListener) {
                            splashAdListener.onADFail("");
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The view is shown first and then reported with onADPresent(true),
                        // marking this as an image splash.
                        view.setVisibility(View.VISIBLE);
                        if (null != splashAdListener) {
                            splashAdListener.onADPresent(true);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        } else if (TextUtils.equals(ad.getAdType(), "5")) {
            //7、自定义广告——游戏广告，先展示图片，点击后显示游戏弹窗
            if (null == ad.getThumbList() || ad.getThumbList().length == 0) {
                // Without thumbnails it returns without notifying the listener.
                return;
            }
            final ImageView mImageView = new ImageView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mImageView.setLayoutParams(lp);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageView.setVisibility(View.GONE);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap copies the ad's app fields into a GameList and opens the game dialog
                    // instead of navigating.
                    GameList gameList = new GameList();
                    gameList.setName(ad.getName());
                    gameList.setApkSize(ad.getApkSize());
                    gameList.setDownloadUrl(ad.getDownloadUrl());
                    gameList.setIconUrl(ad.getIconUrl());
                    gameList.setPackageName(ad.getPackageName());
                    gameList.setMsg(ad.getMsg());
                    GameDialogManager.getManager().showDialog(context, gameList);
                }
            });
            container.addView(mImageView);
            ImageLoader.getInstance().displayImage(ad.getThumbList()[0], mImageView,
                    new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (null != splashAdListener && failReason != null && failReason.getCause() != null) {
                        splashAdListener.onADFail(failReason.getCause().getMessage());
                    } else if (null != splashAdListener) {
                        // Unlike the H5 branch, this fallback passes null instead of "".
                        splashAdListener.onADFail(null);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    view.setVisibility(View.VISIBLE);
                    if (null != splashAdListener) {
                        splashAdListener.onADPresent(true);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        } else if (TextUtils.equals(ad.getAdType(), "12")) {
            //8、头条聚合广告
            TTAdManager ttAdManager = ToutiaoAdSdk.get();
            // Returns without calling the listener when the manager or the context is missing.
            if (ttAdManager == null || context == null) {
                return;
            }
            TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
            // The image size is the full app screen. The mediation slot is muted and carries
            // fallback request info built from the pid and splashType; that info is null for types
            // other than "6" and "2".
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(ad.getAdId())
                    .setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight())
                    .setMediationAdSlot(
                            new MediationAdSlot.Builder()
                                    .setMuted(true)
                                    .setMediationSplashRequestInfo(buildMediationSplashRequest(ttMediationRequestPid, splashType))
                                    .build()
                    )
                    .build();

            // The trailing 3500 is the load timeout passed to loadSplashAd.
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

                @Override
                public void onSplashRenderSuccess(final CSJSplashAd ttSplashAd) {
                    // A null ad on render success is ignored, and the listener is not told.
                    if (ttSplashAd == null) {
                        return;
                    }

                    HashMap<String, String> map = AdPositionStats.getPositionMap();

                    map.put("splash_success", ad.getAdId());
                    EventTracker.event("tt_mediation_ad", map);

                    //获取SplashView
                    View view = ttSplashAd.getSplashView();
                    // The SDK's splash view is added to the container before the interaction
                    // listener is set.
                    container.addView(view);
                    //设置SplashView的交互监听器
                    ttSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                            if (null != splashAdListener) {
                                // The mediation path reports onADPresent(false), the same as the
                                // GDT path.
                                splashAdListener.onADPresent(false);
                            }
                        }

                        @Override
                        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                            if (splashAdListener != null) {
                                splashAdListener.onADClicked();
                            }
                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                            if (splashAdListener != null) {
                                splashAdListener.onAdDismiss();
                            }
                        }
                    });

                }

                @Override
                public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                    // The raw loaded ad is handed to the listener here; the view is added only on
                    // render success.
                    if (splashAdListener != null) {
                        splashAdListener.onTTMediationSplashAdLoadSuccess(csjSplashAd);
                    }
                }

                @Override
                public void onSplashLoadFail(CSJAdError csjAdError) {
                    //23：加载超时
                    if (csjAdError.getCode() == 23) {
                        // On timeout the event is logged before the listener gets
                        // "onAdLoadTimeout". Other errors notify the listener first and then log
                        // id, message and code.
                        HashMap<String, String> map = AdPositionStats.getPositionMap();
                        map.put("splash_timeout", ad.getAdId());
                        EventTracker.event("tt_mediation_ad", map);
                        if (splashAdListener != null) {
                            splashAdListener.onADFail("onAdLoadTimeout");
                        }

                    } else {
                        if (null != splashAdListener) {
                            splashAdListener.onADFail(csjAdError.getMsg());
                        }
                        HashMap<String, String> map = AdPositionStats.getPositionMap();
                        map.put("splash_onError", ad.getAdId());
                        map.put("splash_errorMsg", csjAdError.getMsg());
                        map.put("splash_errorCode", csjAdError.getCode() + "");
                        EventTracker.event("tt_mediation_ad", map);
                    }

                }

                @Override
                public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                    if (null != splashAdListener) {
                        // A render failure is reported the same way as a non-timeout load failure,
                        // listener first.
                        splashAdListener.onADFail(csjAdError.getMsg());
                    }
                    HashMap<String, String> map = AdPositionStats.getPositionMap();
                    map.put("splash_onError", ad.getAdId());
                    map.put("splash_errorMsg", csjAdError.getMsg());
                    map.put("splash_errorCode", csjAdError.getCode() + "");
                    EventTracker.event("tt_mediation_ad", map);

                }
            }, 3500);


        }
    }

    /**
     * Loads a Toutiao splash sized to the screen minus 100 dp, adds its view to the container once
     * rendered and sends both load and render errors to one reporter. No close handling is wired,
     * so this path never calls onAdDismiss.
     */
    private static void loadToutiaoSplash(final Activity context, final ViewGroup container,
                                          final NativeAd ad, final SplashAdListener splashAdListener) {
        LogUtils.e("-----Ad_Toutiao-----onSplashAdLoad---- one");
        TTAdManager manager = ToutiaoAdSdk.get();
        if (manager == null || context == null) {
            return;
        }
        TTAdNative mTTAdNative = manager.createAdNative(context);
        // The image size is in pixels and the express size in dp for the same area. On a 1080×2340
        // px screen at 3× density, this gives 1080×2040 px and 360×680 dp.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(ad.getAdId())
                .setImageAcceptedSize(ScreenUtils.getAppScreenWidth(),
                        ScreenUtils.getAppScreenHeight() - com.blankj.utilcode.util.SizeUtils.dp2px(100.0F))
                .setExpressViewAcceptedSize(com.blankj.utilcode.util.SizeUtils.px2dp(ScreenUtils.getAppScreenWidth()),
                        com.blankj.utilcode.util.SizeUtils.px2dp(ScreenUtils.getAppScreenHeight()
                                - com.blankj.utilcode.util.SizeUtils.dp2px(100.0F))).build();
        LogUtils.e("-----Ad_Toutiao-----onSplashAdLoad---- start-two");
        //开始广告
        mTTAdNative.loadSplashAd(slot, new TTAdNative.CSJSplashAdListener() {
            // Load success is ignored; the ad is shown only when rendering succeeds.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                reportToutiaoSplashError(csjAdError, ad, splashAdListener);
            }

            @Override
            public void onSplashRenderSuccess(final CSJSplashAd splashAd) {
                if (splashAd == null) {
                    return;
                }
                LogUtils.e("Ad_Toutiao onSplashAdLoad" + splashAd + System.currentTimeMillis() / 1000L);

                HashMap<String, String> map = AdPositionStats.getPositionMap();

                map.put("splash_success", ad.getAdId());
                // Success is logged under "toutiao_ad" with the ad id before the view is attached.
                EventTracker.event("toutiao_ad", map);
                View view = splashAd.getSplashView();
                container.addView(view);
                // The SDK skip button is hidden once the view is in the container.
                splashAd.hideSkipButton();
                splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        LogUtils.e("Ad_Toutiao onSplashAdLoad show" + csjSplashAd + System.currentTimeMillis() / 1000L);
                        if (null != splashAdListener) {
                            // This path reports onADPresent(true), unlike the mediation path's
                            // false.
                            splashAdListener.onADPresent(true);
                        }

                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        if (splashAdListener != null) {
                            splashAdListener.onADClicked();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError csjAdError) {
                reportToutiaoSplashError(csjAdError, ad, splashAdListener);
            }
        }, 3500);
    }

    /**
     * Logs and reports one splash error, treating a null error as empty code and message. An error
     * with code 7 and message m reaches the listener as "code->7 message->m".
     */
    private static void reportToutiaoSplashError(CSJAdError csjAdError, NativeAd ad, SplashAdListener splashAdListener) {
        LogUtils.e("Ad_Toutiao onError");
        String msg = csjAdError == null ? "" : csjAdError.getMsg();
        String code = csjAdError == null ? "" : csjAdError.getCode() + "";
        HashMap<String, String> map = AdPositionStats.getPositionMap();

        map.put("splash_onError", ad.getAdId());
        map.put("splash_errorMsg", msg);
        map.put("splash_errorCode", code);
        EventTracker.event("toutiao_ad", map);
        if (null != splashAdListener) {
            splashAdListener.onADFail("code->" + code + " message->" + msg);
        }
    }

    /**
     * 构建 SplashRequestInfo 对象，用来初始化开屏广告
     */
    private static MediationSplashRequestInfo buildMediationSplashRequest(String ttMediationRequestPid, String splashType) {
        // Type "6" builds "pangle" info whose app id comes from the "toutiao_key" config entry,
        // falling back to the default on an exception or an empty value. Type "2" builds "gdt"
        // info with AdKeyUtils.getGDTKey(). Any other type yields null.
        if ("6".equals(splashType)) {
            String DEFAULT_TOUTIAO_ID = "YOUR_PANGLE_APP_ID";
            String toutiao_markPid = DEFAULT_TOUTIAO_ID;
            try {
                toutiao_markPid = AppApplication.getApp().getAppConfigFile().getString("toutiao_key", DEFAULT_TOUTIAO_ID);
            } catch (Exception ignored) {
            }
            if (TextUtils.isEmpty(toutiao_markPid)) {
                toutiao_markPid = DEFAULT_TOUTIAO_ID;
            }
            return new MediationSplashRequestInfo("pangle", ttMediationRequestPid, toutiao_markPid, "") {
            };
        } else if ("2".equals(splashType)) {
            return new MediationSplashRequestInfo("gdt", ttMediationRequestPid, AdKeyUtils.getGDTKey(), "") {
            };
        }
        return null;
    }


    /**
     * 写preloadAd
     *
     * @param preloadAd PreloadAdBean
     */
    public synchronized static void writePreLoadAd(PreloadAdBean preloadAd) {
        // preloadAd must be non-null. A null or empty ad list leaves both lists as they are;
        // otherwise both are cleared and refilled by preload position, and ads with other
        // positions are dropped. The method shares the class lock with readLastPreLoadAd.
        List<NativeAd> listAd = preloadAd.getPreLoadAdList();
        if (listAd != null && listAd.size() > 0) {
            preLoadFirstAds.clear();
            preLoadSecondAds.clear();
            for (int i = 0; i < listAd.size(); i++) {
                NativeAd ad = listAd.get(i);
                if ("1".equals(ad.getPreLoadPosition())) {
                    preLoadFirstAds.add(listAd.get(i));
                } else if ("2".equals(ad.getPreLoadPosition())) {
                    preLoadSecondAds.add(listAd.get(i));
                }
            }
        }

    }


    /**
     * 读preloadAd
     */
    public synchronized static PreloadAdBean readLastPreLoadAd() {
        // Reads "pre_ad_config_str" from the private "ad_config" preferences. An empty value or
        // one that fails to parse gives null, and the preload lists are not touched here.
        String json = AppApplication.getApp().getSharedPreferences("ad_config",
                Context.MODE_PRIVATE).getString("pre_ad_config_str", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        PreloadAdBean result = null;
        try {
            result = GsonUtils.fromJson(json, new TypeToken<PreloadAdBean>() {
            }.getType());
        } catch (Exception ignored) {

        }
        return result;
    }

    /**
     * judgeTime
     *
     * @param declareTime 小时数
     */
    public static boolean judgeTime(String declareTime) {
        // declareTime is a count of hours; empty or "0" switches ads on at once.
        if (TextUtils.isEmpty(declareTime) || TextUtils.equals("0", declareTime)) {
            isAdEnabled = true;
            return true;
        }

        // The hidden-ads flag is stored in SPUtils. While it is set, the first check stamps the
        // start time, so the wait is counted from that first call.
        boolean isShouBan = SPUtils.getInstance().getBoolean(UserConfig.KEY_HIDE_AD, false);
        if (isShouBan) {
            long nowTime = System.currentTimeMillis();
            long shoubanTime = SPUtils.getInstance().getLong(UserConfig.KEY_HIDE_AD_TIME, 0L);
            if (shoubanTime == 0) {
                shoubanTime = nowTime;
                SPUtils.getInstance().put(UserConfig.KEY_HIDE_AD_TIME, shoubanTime);
            }
            // int hours times a long literal is computed in long, so large hour counts do not
            // overflow. With 24 hours and 10 h elapsed, ads stay off; after 25 h the flag is
            // cleared and ads come back. If the parse yields 0, the threshold is 0 and ads return
            // at once.
            if (nowTime - shoubanTime >= ParseUtils.toInt(declareTime, 0) * 3600000L) {
                SPUtils.getInstance().put(UserConfig.KEY_HIDE_AD, false);
                isAdEnabled = true;
            } else {
                isAdEnabled = false;
            }
        } else {
            isAdEnabled = true;
        }

        return isAdEnabled;
    }
}
