/*
 * Binds a mixed news feed to a ListView. getItemViewType routes each NewsEntity to a row builder:
 * plain news with or without a picture, in-house market, H5 and game ad cards, or express ad
 * frames filled asynchronously by GdtNativeAdManager, NativeAdLoader and TTMediationAdLoader. Each
 * builder reuses the recycled convertView through a holder kept in its tag, then fills it from the
 * entity at that position. Express loads tag their frame with the entity, so a late callback for a
 * rebound row is dropped; in cache mode their holders wait in per-position maps until loadCacheAD
 * starts them. Download callbacks find on-screen app rows by URL tag, which needs setListView.
 */
package com.syletia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syletia.app.R;
import com.syletia.adnew.gdt.GdtNativeAdManager;
import com.syletia.adnew.toutiao.DislikeDialog;
import com.syletia.adnew.toutiao.NativeAdLoader;
import com.syletia.adnew.ttmediation.TTMediationAdLoader;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.AppDownloadInfo;
import com.syletia.bean.GameList;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.ad.NativeAd;
import com.syletia.config.AppConfig2;
import com.syletia.config.ExtraKeys;
import com.syletia.customview.CornerImageView;
import com.syletia.customview.DownLoadProgress;
import com.syletia.utils.AppSwitches;
import com.syletia.utils.DensityUtils;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ImageLoader;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.ListUtils;
import com.syletia.utils.ViewUtils;
import com.syletia.utils.download.AppDownloadListener;
import com.syletia.utils.download.GameDialogManager;
import com.syletia.view.news.activity.DetailsActivity;
import com.syletia.view.news.activity.PayDetailsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsAdapter extends AppBaseAdapter<NewsEntity> implements AppDownloadListener{
    /**
     * Read only by loadGdtAd. When true, every bind of a GDT row starts a new request; when false,
     * the once-per-entity check there applies.
     */
    private boolean gdtFlushEnabled;
    /**
     * The download callbacks search this list for the row showing a given URL; while it is null
     * those callbacks do nothing.
     */
    private ListView listView;
    private final String pageSource;
    /**
     * Same role as gdtFlushEnabled, read only by loadToutiaoAd.
     */
    private boolean toutiaoFlushEnabled;
    /**
     * Same role as gdtFlushEnabled, read only by loadMediationAd.
     */
    private boolean mediationFlushEnabled;
    /**
     * Set only by the four-argument constructor. When true, the three express ad builders inflate
     * a new row on every bind instead of reusing convertView, and they defer their loads until
     * loadCacheAD has run.
     */
    private boolean cacheAd;

    /**
     * Turns true on the first loadCacheAD call and stays true, so express rows bound after that
     * load at once even in cache mode.
     */
    private boolean cacheAdLoaded;
    /**
     * Holders parked in cache mode, keyed by list position; a later bind at the same position
     * overwrites the entry. No shown code removes entries, and loadCacheAD reads them only once.
     */
    private final Map<Integer, ToutiaoExpressHolder> toutiaoHolders = new HashMap<>();
    /**
     * GDT counterpart of toutiaoHolders, filled by createGdtExpressView.
     */
    private final Map<Integer, GdtExpressHolder> gdtHolders = new HashMap<>();
    /**
     * Mediation counterpart of toutiaoHolders, filled by createMediationExpressView.
     */
    private final Map<Integer, MediationExpressHolder> mediationHolders = new HashMap<>();

    /**
     * frame receives the view returned by TTFeedAd.getAdView in loadMediationAd.
     */
    private static class MediationExpressHolder {
        FrameLayout frame;
    }

    /**
     * frame receives the view returned by TTNativeExpressAd.getExpressAdView in loadToutiaoAd.
     */
    private static class ToutiaoExpressHolder {
        FrameLayout frame;
    }

    /**
     * Cache mode stays off here, so express ads start loading as soon as their rows are bound.
     */
    public NewsAdapter(List<NewsEntity> newsList, Context context, String pageSource) {
        super(newsList, context);
        this.pageSource = pageSource;
    }

    /**
     * With cacheAd true, express ad loads wait for loadCacheAD; passing false behaves exactly like
     * the three-argument constructor.
     */
    public NewsAdapter(List<NewsEntity> list, Context context, String pageSource, boolean cacheAd) {
        this(list, context, pageSource);
        this.cacheAd = cacheAd;
    }

    /**
     * Each view type has its own builder. The ListView only hands back a convertView made for the
     * same type, so each builder can cast a recycled view's tag to its own holder class. Every
     * builder catches its own exceptions, so a failed bind returns a partly filled row and the
     * list keeps working.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 1:
                convertView = createNoImgItemView(convertView, parent, position);
                break;
            case 0:
                convertView = createNormalItemView(convertView, parent, position);
                break;
            case 4:
                convertView = createFeedNativeView(convertView, parent, position);
                break;
            case 6:
                convertView = createGdtExpressView(convertView, parent, position);
                break;
            case 11:
                convertView = createToutiaoExpressView(convertView, parent, position);
                break;
            case 9:
                convertView = createH5View(convertView, parent, position);
                break;
            case 13:
                convertView = createMarketView(convertView, parent, position);
                break;
            case 10:
                convertView = createGameView(convertView, parent, position);
                break;
            case 14:
                convertView = createMediationExpressView(convertView, parent, position);
                break;
            case 8:
                convertView = createSougouExpressView(convertView, parent, position);
                break;
            default:
                // Inflated with a null parent, so the placeholder's root layout parameters from
                // XML are not applied.
                View emptyView = inflater.inflate(R.layout.item_layout_gone, null);
                convertView = emptyView;
                break;
        }

        return convertView;
    }

    @Override
    public View creatView(int pos, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Must be greater than every value getItemViewType returns; the largest is 14, so 15 is the
     * smallest count that works.
     */
    @Override
    public int getViewTypeCount() {
        return 15;
    }

    /**
     * Ad types map to view types as follows: "1" to 4, "2" to 6 (GDT express), "6" to 11
     * (NativeAdLoader express), "12" to 14 (mediation), "3" to 8, "4" to 9 (H5), "5" to 10 (game)
     * and "9" to 13 (market). An entity with no ad, or with an ad type outside this set, falls
     * through to the news layouts below.
     */
    @Override
    public int getItemViewType(int position) {
        NewsEntity newsEntity = list.get(position);

        if (newsEntity.getNativeAd() != null) {
            com.blankj.utilcode.util.LogUtils.e("getAdType--->" + newsEntity.getNativeAd().getAdType());
            if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "1")) {
                return 4;
            } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "2")) {
                return 6;
            } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "6")) {
                return 11;
            } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "12")) {
                return 14;
            } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "3")) {
                return 8;
            } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "4")) {
                return 9;
            } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "5")) {
                return 10;
            } else if (TextUtils.equals(newsEntity.getNativeAd().getAdType(), "9")) {
                return 13;
            }
        }

        // Show type 0 means no picture and gives view type 1. Every other value gives the picture
        // layout, view type 0; for example, show type 5 becomes a picture row that also shows the
        // video icon.
        if (newsEntity.getNewsShowType() == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The holder is stored both as the plain tag and under R.id.tag_first, because fillNewsItem
     * may later replace the plain tag with a download URL.
     */
    private View createNoImgItemView(View convertView, ViewGroup parent, int position) {
        try {
            NoImgNewsHolder pHolder = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.news_detail_about_item_noimg, parent, false);
                pHolder = new NoImgNewsHolder();

                bindNoImgHolder(convertView, pHolder);
                convertView.setTag(pHolder);
                convertView.setTag(R.id.tag_first, pHolder);
            } else {
                // Read back through tag_first: the plain tag may now hold a download URL string,
                // and casting that would throw.
                pHolder = (NoImgNewsHolder) convertView.getTag(R.id.tag_first);
            }

            fillNoImgNewsItem(convertView, pHolder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Uses the same double tagging as createNoImgItemView. Through tag_first, the download
     * callbacks can also cast these rows to NewsItemHolder.
     */
    private View createNormalItemView(View convertView, ViewGroup parent, int position) {
        try {
            ImageNewsHolder pHolder = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.news_detail_about_item_normal, parent, false);
                pHolder = new ImageNewsHolder();

                bindImageNewsHolder(convertView, pHolder);
                convertView.setTag(pHolder);
                convertView.setTag(R.id.tag_first, pHolder);
            } else {
                pHolder = (ImageNewsHolder) convertView.getTag(R.id.tag_first);
            }

            fillImageNewsItem(convertView, pHolder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * A new row gets a FeedNativeHolder as its plain tag. A recycled row has all its child views
     * removed before bindEmptyView runs for the position.
     */
    private View createFeedNativeView(View convertView, ViewGroup parent, int position) {
        try {
            FeedNativeHolder nativeHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.feed_native_listview_item, parent, false);
                nativeHolder = new FeedNativeHolder();

                bindFeedNativeHolder(convertView, nativeHolder);
                convertView.setTag(nativeHolder);
            } else {
                ((ViewGroup) convertView).removeAllViews();
            }

            bindEmptyView(convertView, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private static class FeedNativeHolder {
        RelativeLayout root;
    }

    private void bindFeedNativeHolder(View convertView, FeedNativeHolder nativeHolder) {
        nativeHolder.root = (RelativeLayout) convertView.findViewById(R.id.native_outer_view);
    }
    /**
     * Market rows reuse convertView through the plain tag alone, since fullMarketViewData never
     * changes the view's tag.
     */
    private View createMarketView(View convertView, ViewGroup parent, int position) {
        try {
            MarketAdHolder pHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ad_market, parent, false);
                pHolder = new MarketAdHolder();

                bindMarketHolder(convertView, pHolder);
                convertView.setTag(pHolder);
            } else {
                pHolder = (MarketAdHolder) convertView.getTag();
            }

            fullMarketViewData(pHolder, position);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private static class SougouExpressHolder {
        FrameLayout frame;
        View divider;
    }

    private void bindSougouExpressHolder(View convertView, SougouExpressHolder pHolder) {
        pHolder.frame = (FrameLayout) convertView.findViewById(R.id.view_express);
        pHolder.divider = convertView.findViewById(R.id.item_divider);
    }

    /**
     * Reuses its holder through the plain tag, then passes it to bindEmptySougouView for the
     * position.
     */
    private View createSougouExpressView(View convertView, ViewGroup parent, int position) {
        try {
            SougouExpressHolder pHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_sougou_express_ad, parent, false);
                pHolder = new SougouExpressHolder();

                bindSougouExpressHolder(convertView, pHolder);
                convertView.setTag(pHolder);
            } else {
                pHolder = (SougouExpressHolder) convertView.getTag();
            }

            bindEmptySougouView(pHolder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * In cache mode, convertView is ignored and a fresh row is inflated on every bind. A holder
     * parked in gdtHolders therefore keeps a frame that recycling never hands to another position
     * before loadCacheAD fills it.
     */
    private View createGdtExpressView(View convertView, ViewGroup parent, int position) {
        try {
            GdtExpressHolder pHolder = null;
            if (convertView == null || cacheAd) {
                convertView = inflater.inflate(R.layout.item_express_ad, parent, false);
                pHolder = new GdtExpressHolder();

                bindGdtExpressHolder(convertView, pHolder);
                convertView.setTag(pHolder);
            } else {
                pHolder = (GdtExpressHolder) convertView.getTag();
            }
            // In cache mode, until loadCacheAD has run, the load is put off. The holder is only
            // registered by position and is filled later by loadCacheAD. Registering the same
            // position again replaces the earlier holder.
            if (cacheAd && !cacheAdLoaded) {
                gdtHolders.put(position, pHolder);
            } else {
                loadGdtAd(pHolder, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private View createToutiaoExpressView(View convertView, ViewGroup parent, int position) {
        try {
            ToutiaoExpressHolder pHolder = null;
            if (convertView == null || cacheAd) {
                convertView = inflater.inflate(R.layout.item_toutiao_express_ad, parent, false);
                pHolder = new ToutiaoExpressHolder();

                bindToutiaoExpressHolder(convertView, pHolder);
                convertView.setTag(pHolder);
            } else {
                pHolder = (ToutiaoExpressHolder) convertView.getTag();
            }
            // Same deferral as the GDT builder, parking the holder in toutiaoHolders.
            if (cacheAd && !cacheAdLoaded) {
                toutiaoHolders.put(position, pHolder);
            } else {
                loadToutiaoAd(pHolder, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Starts every deferred express load, and a second call returns at once. The flag is set
     * before the loops, so rows bound from now on load directly instead of being parked. Each
     * stored position is read from list again, so the entity loaded is the one at that position
     * now. Across kinds, NativeAdLoader holders start first, then GDT, then mediation; within a
     * kind the HashMap order is unspecified.
     */
    public void loadCacheAD() {
        if (cacheAdLoaded) return;
        cacheAdLoaded = true;
        for (Integer position : toutiaoHolders.keySet()) {
            loadToutiaoAd(toutiaoHolders.get(position), position);
        }
        for (Integer position : gdtHolders.keySet()) {
            loadGdtAd(gdtHolders.get(position), position);
        }
        for (Integer position : mediationHolders.keySet()) {
            loadMediationAd(mediationHolders.get(position), position);
        }
    }

    /**
     * Same cache-mode pattern as the other two express builders, using mediationHolders and
     * loadMediationAd.
     */
    private View createMediationExpressView(View convertView, ViewGroup parent, int position) {
        try {
            MediationExpressHolder pHolder = null;
            if (convertView == null || cacheAd) {
                convertView = inflater.inflate(R.layout.item_about_news_ttmediation_express_ad, parent, false);
                pHolder = new MediationExpressHolder();

                bindMediationExpressHolder(convertView, pHolder);
                convertView.setTag(pHolder);
            } else {
                pHolder = (MediationExpressHolder) convertView.getTag();
            }

            if (cacheAd && !cacheAdLoaded) {
                mediationHolders.put(position, pHolder);
            } else {
                loadMediationAd(pHolder, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * frame hosts the NativeExpressADView. loadGdtAd shows divider together with the frame.
     */
    private static class GdtExpressHolder {
        FrameLayout frame;
        View divider;
    }

    /**
     * Gives the divider a 13 dp margin on each side. The cast assumes the divider sits in a
     * RelativeLayout; any failure here, including a missing divider view, is only printed, so the
     * holder is still returned to its caller.
     */
    private void bindGdtExpressHolder(View convertView, GdtExpressHolder pHolder) {
        pHolder.frame = (FrameLayout) convertView.findViewById(R.id.express_ad_container);
        pHolder.divider = convertView.findViewById(R.id.item_divider);
        try {
            RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) pHolder.divider.getLayoutParams();
            dividerParams.leftMargin = com.blankj.utilcode.util.SizeUtils.dp2px(13.0F);
            dividerParams.rightMargin = com.blankj.utilcode.util.SizeUtils.dp2px(13.0F);
            pHolder.divider.setLayoutParams(dividerParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds views for three card styles. A card with one or two pictures uses smallImage, desc and
     * adMark; three pictures use image0 to image2, desc1 and adMark1; big_img uses largeImage,
     * desc2 and adMark2. The fill methods show one group and hide the others.
     */
    private static class MarketAdHolder {
        RelativeLayout root;
        ImageView smallImage;
        ImageView largeImage;
        ImageView image0;
        ImageView image1;
        ImageView image2;
        TextView title;
        TextView desc;
        TextView desc1;
        TextView desc2;
        ImageView adMark;
        ImageView adMark1;
        ImageView adMark2;

        LinearLayout iconLayout;
        ImageView icon1;
        ImageView icon2;
        ImageView icon3;
    }

    /**
     * Looks up every card view once per inflated row. It then bounds the large picture's height by
     * the content width, which is the screen width minus 13 dp on each side.
     */
    private void bindMarketHolder(View view, MarketAdHolder holder) {
        holder.root = (RelativeLayout) view.findViewById(R.id.item_layout);
        holder.title = (TextView) view.findViewById(R.id.item_public_title);
        holder.desc = (TextView) view.findViewById(R.id.ad_desc);
        holder.desc1 = (TextView) view.findViewById(R.id.ad_desc1);
        holder.desc2 = (TextView) view.findViewById(R.id.ad_desc2);
        holder.adMark = (ImageView) view.findViewById(R.id.ad_mark);
        holder.adMark1 = (ImageView) view.findViewById(R.id.ad_mark1);
        holder.adMark2 = (ImageView) view.findViewById(R.id.ad_mark2);
        holder.image0 = (ImageView) view.findViewById(R.id.item_image_0);
        holder.image1 = (ImageView) view.findViewById(R.id.item_image_1);
        holder.image2 = (ImageView) view.findViewById(R.id.item_image_2);
        holder.smallImage = (ImageView) view.findViewById(R.id.item_small_image);
        holder.largeImage = (ImageView) view.findViewById(R.id.item_large_image);

        holder.iconLayout = (LinearLayout) view.findViewById(R.id.llIconList);
        holder.icon1 = (ImageView) view.findViewById(R.id.ivIcon1);
        holder.icon2 = (ImageView) view.findViewById(R.id.ivIcon2);
        holder.icon3 = (ImageView) view.findViewById(R.id.ivIcon3);

        // 限制最大高度
        int maxWidth= DisplayUtils.getWidthPixels()- DensityUtils.dip2px(getContext(),13)*2;
        // Worked example: on a 1080 px wide screen where 13 dp is 39 px, maxWidth is 1002. The cap
        // is 1002 / 1.58 = 634 px, and the minimum set next is 1002 / 4.35 = 230 px.
        holder.largeImage.setMaxHeight((int) (maxWidth/1.58));
        holder.largeImage.setMinimumHeight((int) (maxWidth/4.35));
    }

    public void fullMarketViewData(final MarketAdHolder holder, int position) {
        // The four thumbnails are resized through DisplayUtils on every bind, and this happens
        // before the null-ad check.
        DisplayUtils.changeViewAuto1080(holder.smallImage, 324, 232);
        DisplayUtils.changeViewAuto1080(holder.image0, 324, 232);
        DisplayUtils.changeViewAuto1080(holder.image1, 324, 232);
        DisplayUtils.changeViewAuto1080(holder.image2, 324, 232);

        final NewsEntity newsEntity = list.get(position);
        final NativeAd nativeAd = newsEntity.getNativeAd();
        if (nativeAd == null) {
            return;
        }

        // At most three icons are shown; for example, a four-entry list loads entries 0 to 2 and
        // ignores the fourth. Only the strip, icon2 and icon3 change visibility; icon1 keeps its
        // layout visibility.
        List<String> IconList = nativeAd.getThumbIconList();
        int iconListCount = ListUtils.getSize(IconList);
        if (iconListCount == 0) {
            holder.iconLayout.setVisibility(View.GONE);
        } else if (iconListCount == 1) {
            holder.iconLayout.setVisibility(View.VISIBLE);
            holder.icon2.setVisibility(View.GONE);
            holder.icon3.setVisibility(View.GONE);
            ImageLoader.getInstance().loadNormalImage(holder.icon1, IconList.get(0));
        } else if (iconListCount == 2) {
            holder.iconLayout.setVisibility(View.VISIBLE);
            holder.icon2.setVisibility(View.VISIBLE);
            holder.icon3.setVisibility(View.GONE);
            ImageLoader.getInstance().loadNormalImage(holder.icon1, IconList.get(0));
            ImageLoader.getInstance().loadNormalImage(holder.icon2, IconList.get(1));
        } else if (iconListCount >= 3) {
            holder.iconLayout.setVisibility(View.VISIBLE);
            holder.icon2.setVisibility(View.VISIBLE);
            holder.icon3.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadNormalImage(holder.icon1, IconList.get(0));
            ImageLoader.getInstance().loadNormalImage(holder.icon2, IconList.get(1));
            ImageLoader.getInstance().loadNormalImage(holder.icon3, IconList.get(2));
        }

        holder.title.setText(nativeAd.getTitle());

        // The style picks the card. img_text and three_img choose by picture count: none gives
        // text only, one or two give the small picture, three or more give three pictures. big_img
        // shows the first picture full width. Any other style updates only the title and icons, so
        // the picture and description views stay as the layout or this row's previous binding left
        // them.
        if (TextUtils.equals(nativeAd.getStyle(), "img_text") || TextUtils.equals(nativeAd.getStyle(), "three_img")) {
            if (nativeAd.getThumbList() == null) {
                holder.image0.setVisibility(View.GONE);
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.largeImage.setVisibility(View.GONE);
                holder.desc.setText(nativeAd.getSummary());
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.VISIBLE);
                holder.adMark1.setVisibility(View.GONE);
                holder.adMark2.setVisibility(View.GONE);
            } else if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {
                ImageLoader.getInstance().loadNormalImage(holder.smallImage, nativeAd.getThumbList()[0]);

                holder.image0.setVisibility(View.GONE);
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.VISIBLE);
                holder.largeImage.setVisibility(View.GONE);
                // A title longer than ten characters limits the summary to one line, otherwise
                // two. For example, a twelve-character title gives one line, while a ten-character
                // or empty title gives two.
                if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10)
                    holder.desc.setMaxLines(1);
                else
                    holder.desc.setMaxLines(2);
                holder.desc.setText(nativeAd.getSummary());
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.VISIBLE);
                holder.adMark1.setVisibility(View.GONE);
                holder.adMark2.setVisibility(View.GONE);
            } else if (nativeAd.getThumbList().length >= 3) {
                ImageLoader.getInstance().loadNormalImage(holder.image0, nativeAd.getThumbList()[0]);
                ImageLoader.getInstance().loadNormalImage(holder.image1, nativeAd.getThumbList()[1]);
                ImageLoader.getInstance().loadNormalImage(holder.image2, nativeAd.getThumbList()[2]);

                holder.image0.setVisibility(View.VISIBLE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.smallImage.setVisibility(View.GONE);
                holder.largeImage.setVisibility(View.GONE);
                holder.desc1.setText(nativeAd.getSummary());
                holder.desc1.setVisibility(View.VISIBLE);
                holder.desc.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.GONE);
                holder.adMark1.setVisibility(View.VISIBLE);
                holder.adMark2.setVisibility(View.GONE);
            }else {
                holder.image0.setVisibility(View.GONE);
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.largeImage.setVisibility(View.GONE);
                holder.desc.setText(nativeAd.getSummary());
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.VISIBLE);
                holder.adMark1.setVisibility(View.GONE);
                holder.adMark2.setVisibility(View.GONE);

            }
        } else if (TextUtils.equals(nativeAd.getStyle(), "big_img")) {
            // A null or empty picture list falls back to the text-only card with adMark.
            if (nativeAd.getThumbList() == null || nativeAd.getThumbList().length <= 0) {
                holder.image0.setVisibility(View.GONE);
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.largeImage.setVisibility(View.GONE);
                holder.desc.setText(nativeAd.getSummary());
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.VISIBLE);
                holder.adMark1.setVisibility(View.GONE);
                holder.adMark2.setVisibility(View.GONE);
            } else {
                // The picture is loaded with a listener so that the view's height can follow the
                // bitmap's shape once it arrives.
                ImageLoader.getInstance().loadBigImage(nativeAd.getThumbList()[0], holder.largeImage, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Height is the screen width divided by width/height. A 640×360 bitmap
                        // gives a ratio of 1.78, so on a 1080 px screen the height is 1080 / 1.78
                        // = 607 px.
                        float widthheightScale = width / (float) height;
                        holder.largeImage.getLayoutParams().height = (int) (DisplayUtils.getWidthPixels() / widthheightScale);
                        holder.largeImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

                holder.image0.setVisibility(View.GONE);
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.largeImage.setVisibility(View.VISIBLE);
                holder.desc2.setText(nativeAd.getSummary());
                holder.desc2.setVisibility(View.VISIBLE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.GONE);
                holder.adMark1.setVisibility(View.GONE);
                holder.adMark2.setVisibility(View.VISIBLE);
            }
        }

        // The listener is replaced on every bind, so a recycled row opens the ad it shows now. The
        // NewsEntity sent to DetailsActivity carries only the article id. Extras mark it as a
        // market ad and pass along the ad's comment and recommend controls.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.setId(Integer.valueOf(nativeAd.getArticleId()));

                Intent i = new Intent(getContext(), DetailsActivity.class);

                i.putExtra(ExtraKeys.Keys.newsKey, newsEntity);
                i.putExtra(ExtraKeys.Keys.isMarketAdKey, true);
                i.putExtra(ExtraKeys.Keys.commentControlKey, nativeAd.getCommentControl());
                i.putExtra(ExtraKeys.Keys.recommendControlKey, nativeAd.getRecommendControl());

                getContext().startActivity(i);
            }
        });
    }

    private static class H5AdHolder {
        LinearLayout root;
        ImageView smallImage;
        ImageView largeImage;
        ImageView image0;
        ImageView image1;
        ImageView image2;
        TextView title;
        TextView desc;
        TextView desc1;
        TextView desc2;
        ImageView adMark;
        ImageView adMark1;
        ImageView adMark2;

        LinearLayout iconLayout;
        ImageView icon1;
        ImageView icon2;
        ImageView icon3;
    }

    private static class GameAdHolder {
        LinearLayout root;
        ImageView smallImage;
        ImageView largeImage;
        ImageView image0;
        ImageView image1;
        ImageView image2;
        TextView title;
        TextView desc;
        TextView desc1;
        TextView desc2;
        ImageView adMark;
        ImageView adMark1;
        ImageView adMark2;

        LinearLayout iconLayout;
        ImageView icon1;
        ImageView icon2;
        ImageView icon3;
    }

    private void bindH5Holder(View view, H5AdHolder holder) {
        holder.root = (LinearLayout) view.findViewById(R.id.item_layout);
        holder.title = (TextView) view.findViewById(R.id.item_public_title);
        holder.desc = (TextView) view.findViewById(R.id.ad_desc);
        holder.desc1 = (TextView) view.findViewById(R.id.ad_desc1);
        holder.desc2 = (TextView) view.findViewById(R.id.ad_desc2);
        holder.adMark = (ImageView) view.findViewById(R.id.ad_mark);
        holder.adMark1 = (ImageView) view.findViewById(R.id.ad_mark1);
        holder.adMark2 = (ImageView) view.findViewById(R.id.ad_mark2);
        holder.image0 = (ImageView) view.findViewById(R.id.item_image_0);
        holder.image1 = (ImageView) view.findViewById(R.id.item_image_1);
        holder.image2 = (ImageView) view.findViewById(R.id.item_image_2);
        holder.smallImage = (ImageView) view.findViewById(R.id.item_small_image);
        holder.largeImage = (ImageView) view.findViewById(R.id.item_large_image);

        holder.iconLayout = (LinearLayout) view.findViewById(R.id.llIconList);
        holder.icon1 = (ImageView) view.findViewById(R.id.ivIcon1);
        holder.icon2 = (ImageView) view.findViewById(R.id.ivIcon2);
        holder.icon3 = (ImageView) view.findViewById(R.id.ivIcon3);

        // 限制最大高度
        int maxWidth= DisplayUtils.getWidthPixels()- DensityUtils.dip2px(getContext(),13)*2;
        holder.largeImage.setMaxHeight((int) (maxWidth/1.58));
        holder.largeImage.setMinimumHeight((int) (maxWidth/4.35));
    }

    private void bindGameHolder(View view, GameAdHolder holder) {
        holder.root = (LinearLayout) view.findViewById(R.id.item_layout);
        holder.title = (TextView) view.findViewById(R.id.item_public_title);
        holder.desc = (TextView) view.findViewById(R.id.ad_desc);
        holder.desc1 = (TextView) view.findViewById(R.id.ad_desc1);
        holder.desc2 = (TextView) view.findViewById(R.id.ad_desc2);
        holder.adMark = (ImageView) view.findViewById(R.id.ad_mark);
        holder.adMark1 = (ImageView) view.findViewById(R.id.ad_mark1);
        holder.adMark2 = (ImageView) view.findViewById(R.id.ad_mark2);
        holder.image0 = (ImageView) view.findViewById(R.id.item_image_0);
        holder.image1 = (ImageView) view.findViewById(R.id.item_image_1);
        holder.image2 = (ImageView) view.findViewById(R.id.item_image_2);
        holder.smallImage = (ImageView) view.findViewById(R.id.item_small_image);
        holder.largeImage = (ImageView) view.findViewById(R.id.item_large_image);

        holder.iconLayout = (LinearLayout) view.findViewById(R.id.llIconList);
        holder.icon1 = (ImageView) view.findViewById(R.id.ivIcon1);
        holder.icon2 = (ImageView) view.findViewById(R.id.ivIcon2);
        holder.icon3 = (ImageView) view.findViewById(R.id.ivIcon3);

        // 限制最大高度
        int maxWidth= DisplayUtils.getWidthPixels()- DensityUtils.dip2px(getContext(),13)*2;
        holder.largeImage.setMaxHeight((int) (maxWidth/1.58));
        holder.largeImage.setMinimumHeight((int) (maxWidth/4.35));
    }

    /**
     * Lays out the card by the same icon, title and style rules as fullMarketViewData; only the
     * click action differs.
     */
    public void fullH5ViewData(final H5AdHolder holder, int position) {
        DisplayUtils.changeViewAuto1080(holder.smallImage, 324, 232);
        DisplayUtils.changeViewAuto1080(holder.image0, 324, 232);
        DisplayUtils.changeViewAuto1080(holder.image1, 324, 232);
        DisplayUtils.changeViewAuto1080(holder.image2, 324, 232);

        final NewsEntity newsEntity = list.get(position);
        final NativeAd nativeAd = newsEntity.getNativeAd();
        if (nativeAd == null) {
            return;
        }

        List<String> IconList = nativeAd.getThumbIconList();
        int iconListCount = ListUtils.getSize(IconList);
        if (iconListCount == 0) {
            holder.iconLayout.setVisibility(View.GONE);
        } else if (iconListCount == 1) {
            holder.iconLayout.setVisibility(View.VISIBLE);
            holder.icon2.setVisibility(View.GONE);
            holder.icon3.setVisibility(View.GONE);
            ImageLoader.getInstance().loadNormalImage(holder.icon1, IconList.get(0));
        } else if (iconListCount == 2) {
            holder.iconLayout.setVisibility(View.VISIBLE);
            holder.icon2.setVisibility(View.VISIBLE);
            holder.icon3.setVisibility(View.GONE);
            ImageLoader.getInstance().loadNormalImage(holder.icon1, IconList.get(0));
            ImageLoader.getInstance().loadNormalImage(holder.icon2, IconList.get(1));
        } else if (iconListCount >= 3) {
            holder.iconLayout.setVisibility(View.VISIBLE);
            holder.icon2.setVisibility(View.VISIBLE);
            holder.icon3.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadNormalImage(holder.icon1, IconList.get(0));
            ImageLoader.getInstance().loadNormalImage(holder.icon2, IconList.get(1));
            ImageLoader.getInstance().loadNormalImage(holder.icon3, IconList.get(2));
        }

        holder.title.setText(nativeAd.getTitle());

        if (TextUtils.equals(nativeAd.getStyle(), "img_text") || TextUtils.equals(nativeAd.getStyle(), "three_img")) {
            if (nativeAd.getThumbList() == null) {
                holder.image0.setVisibility(View.GONE);
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.largeImage.setVisibility(View.GONE);
                holder.desc.setText(nativeAd.getSummary());
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.VISIBLE);
                holder.adMark1.setVisibility(View.GONE);
                holder.adMark2.setVisibility(View.GONE);
            } else if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {
                ImageLoader.getInstance().loadNormalImage(holder.smallImage, nativeAd.getThumbList()[0]);

                holder.image0.setVisibility(View.GONE);
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.VISIBLE);
                holder.largeImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10)
                    holder.desc.setMaxLines(1);
                else
                    holder.desc.setMaxLines(2);
                holder.desc.setText(nativeAd.getSummary());
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.VISIBLE);
                holder.adMark1.setVisibility(View.GONE);
                holder.adMark2.setVisibility(View.GONE);
            } else if (nativeAd.getThumbList().length >= 3) {
                ImageLoader.getInstance().loadNormalImage(holder.image0, nativeAd.getThumbList()[0]);
                ImageLoader.getInstance().loadNormalImage(holder.image1, nativeAd.getThumbList()[1]);
                ImageLoader.getInstance().loadNormalImage(holder.image2, nativeAd.getThumbList()[2]);

                holder.image0.setVisibility(View.VISIBLE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.smallImage.setVisibility(View.GONE);
                holder.largeImage.setVisibility(View.GONE);
                holder.desc1.setText(nativeAd.getSummary());
                holder.desc1.setVisibility(View.VISIBLE);
                holder.desc.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.GONE);
                holder.adMark1.setVisibility(View.VISIBLE);
                holder.adMark2.setVisibility(View.GONE);
            }else {
                holder.image0.setVisibility(View.GONE);
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.largeImage.setVisibility(View.GONE);
                holder.desc.setText(nativeAd.getSummary());
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.VISIBLE);
                holder.adMark1.setVisibility(View.GONE);
                holder.adMark2.setVisibility(View.GONE);

            }
        } else if (TextUtils.equals(nativeAd.getStyle(), "big_img")) {
            if (nativeAd.getThumbList() == null || nativeAd.getThumbList().length <= 0) {
                holder.image0.setVisibility(View.GONE);
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.largeImage.setVisibility(View.GONE);
                holder.desc.setText(nativeAd.getSummary());
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.VISIBLE);
                holder.adMark1.setVisibility(View.GONE);
                holder.adMark2.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().loadBigImage(nativeAd.getThumbList()[0], holder.largeImage, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        float widthheightScale = width / (float) height;
                        holder.largeImage.getLayoutParams().height = (int) (DisplayUtils.getWidthPixels() / widthheightScale);
                        holder.largeImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

                holder.image0.setVisibility(View.GONE);
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.largeImage.setVisibility(View.VISIBLE);
                holder.desc2.setText(nativeAd.getSummary());
                holder.desc2.setVisibility(View.VISIBLE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.GONE);
                holder.adMark1.setVisibility(View.GONE);
                holder.adMark2.setVisibility(View.VISIBLE);
            }
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no app id, the ad is a page opened in PayDetailsActivity under the "url"
                // extra. With an app id, the WeChat SDK opens the release build of the mini
                // program named by userName at path. The IWXAPI is created per click from that app
                // id, and the result of sendReq is not checked here.
                if (com.blankj.utilcode.util.StringUtils.isEmpty(nativeAd.getAppId())) {
                    Intent i = new Intent(getContext(), PayDetailsActivity.class);
                    i.putExtra("url",nativeAd.getJumpUrl());
                    getContext().startActivity(i);

                } else {
                    IWXAPI api = WXAPIFactory.createWXAPI(getContext(), nativeAd.getAppId());
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = nativeAd.getUserName();
                    req.path = nativeAd.getPath();
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                }
            }
        });
    }

    /**
     * Same layout rules as fullMarketViewData. A click builds a GameList from the ad's app fields
     * and opens the game download dialog.
     */
    public void fullGameViewData(final GameAdHolder holder, int position) {
        DisplayUtils.changeViewAuto1080(holder.smallImage, 324, 232);
        DisplayUtils.changeViewAuto1080(holder.image0, 324, 232);
        DisplayUtils.changeViewAuto1080(holder.image1, 324, 232);
        DisplayUtils.changeViewAuto1080(holder.image2, 324, 232);

        final NewsEntity newsEntity = list.get(position);
        final NativeAd nativeAd = newsEntity.getNativeAd();
        if (nativeAd == null) {
            return;
        }

        List<String> IconList = nativeAd.getThumbIconList();
        int iconListCount = ListUtils.getSize(IconList);
        if (iconListCount == 0) {
            holder.iconLayout.setVisibility(View.GONE);
        } else if (iconListCount == 1) {
            holder.iconLayout.setVisibility(View.VISIBLE);
            holder.icon2.setVisibility(View.GONE);
            holder.icon3.setVisibility(View.GONE);
            ImageLoader.getInstance().loadNormalImage(holder.icon1, IconList.get(0));
        } else if (iconListCount == 2) {
            holder.iconLayout.setVisibility(View.VISIBLE);
            holder.icon2.setVisibility(View.VISIBLE);
            holder.icon3.setVisibility(View.GONE);
            ImageLoader.getInstance().loadNormalImage(holder.icon1, IconList.get(0));
            ImageLoader.getInstance().loadNormalImage(holder.icon2, IconList.get(1));
        } else if (iconListCount >= 3) {
            holder.iconLayout.setVisibility(View.VISIBLE);
            holder.icon2.setVisibility(View.VISIBLE);
            holder.icon3.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadNormalImage(holder.icon1, IconList.get(0));
            ImageLoader.getInstance().loadNormalImage(holder.icon2, IconList.get(1));
            ImageLoader.getInstance().loadNormalImage(holder.icon3, IconList.get(2));
        }

        holder.title.setText(nativeAd.getTitle());

        if (TextUtils.equals(nativeAd.getStyle(), "img_text") || TextUtils.equals(nativeAd.getStyle(), "three_img")) {
            if (nativeAd.getThumbList() == null) {
                holder.image0.setVisibility(View.GONE);
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.largeImage.setVisibility(View.GONE);
                holder.desc.setText(nativeAd.getSummary());
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.VISIBLE);
                holder.adMark1.setVisibility(View.GONE);
                holder.adMark2.setVisibility(View.GONE);
            } else if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {
                ImageLoader.getInstance().loadNormalImage(holder.smallImage, nativeAd.getThumbList()[0]);

                holder.image0.setVisibility(View.GONE);
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.VISIBLE);
                holder.largeImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10)
                    holder.desc.setMaxLines(1);
                else
                    holder.desc.setMaxLines(2);
                holder.desc.setText(nativeAd.getSummary());
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.VISIBLE);
                holder.adMark1.setVisibility(View.GONE);
                holder.adMark2.setVisibility(View.GONE);
            } else if (nativeAd.getThumbList().length >= 3) {
                ImageLoader.getInstance().loadNormalImage(holder.image0, nativeAd.getThumbList()[0]);
                ImageLoader.getInstance().loadNormalImage(holder.image1, nativeAd.getThumbList()[1]);
                ImageLoader.getInstance().loadNormalImage(holder.image2, nativeAd.getThumbList()[2]);

                holder.image0.setVisibility(View.VISIBLE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.smallImage.setVisibility(View.GONE);
                holder.largeImage.setVisibility(View.GONE);
                holder.desc1.setText(nativeAd.getSummary());
                holder.desc1.setVisibility(View.VISIBLE);
                holder.desc.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.GONE);
                holder.adMark1.setVisibility(View.VISIBLE);
                holder.adMark2.setVisibility(View.GONE);
            }else {
                holder.image0.setVisibility(View.GONE);
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.largeImage.setVisibility(View.GONE);
                holder.desc.setText(nativeAd.getSummary());
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.VISIBLE);
                holder.adMark1.setVisibility(View.GONE);
                holder.adMark2.setVisibility(View.GONE);

            }
        } else if (TextUtils.equals(nativeAd.getStyle(), "big_img")) {
            if (nativeAd.getThumbList() == null || nativeAd.getThumbList().length <= 0) {
                holder.image0.setVisibility(View.GONE);
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.largeImage.setVisibility(View.GONE);
                holder.desc.setText(nativeAd.getSummary());
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.VISIBLE);
                holder.adMark1.setVisibility(View.GONE);
                holder.adMark2.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().loadBigImage(nativeAd.getThumbList()[0], holder.largeImage, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        float widthheightScale = width / (float) height;
                        holder.largeImage.getLayoutParams().height = (int) (DisplayUtils.getWidthPixels() / widthheightScale);
                        holder.largeImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

                holder.image0.setVisibility(View.GONE);
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.smallImage.setVisibility(View.GONE);
                holder.largeImage.setVisibility(View.VISIBLE);
                holder.desc2.setText(nativeAd.getSummary());
                holder.desc2.setVisibility(View.VISIBLE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);

                holder.adMark.setVisibility(View.GONE);
                holder.adMark1.setVisibility(View.GONE);
                holder.adMark2.setVisibility(View.VISIBLE);
            }
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameList mGameList=new GameList();
                mGameList.setName(nativeAd.getName());
                mGameList.setApkSize(nativeAd.getApkSize());
                mGameList.setDownloadUrl(nativeAd.getDownloadUrl());
                mGameList.setIconUrl(nativeAd.getIconUrl());
                mGameList.setPackageName(nativeAd.getPackageName());
                mGameList.setMsg(nativeAd.getMsg());
                // The cast requires the adapter's context to be an Activity; any other context
                // throws ClassCastException on click.
                GameDialogManager.getManager().showDialog((Activity) getContext(),mGameList);
            }
        });
    }

    /**
     * Reuses convertView through the plain tag; fullH5ViewData does all the filling, including the
     * click action.
     */
    private View createH5View(View convertView, ViewGroup parent, int position) {
        try {
            H5AdHolder pHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ad_h5, parent, false);
                pHolder = new H5AdHolder();
                bindH5Holder(convertView, pHolder);
                convertView.setTag(pHolder);
            } else {
                pHolder = (H5AdHolder) convertView.getTag();
            }

            fullH5ViewData(pHolder, position);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Reuses convertView through the plain tag; fullGameViewData does all the filling, including
     * the click action.
     */
    private View createGameView(View convertView, ViewGroup parent, int position) {
        try {
            GameAdHolder pHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ad_game, parent, false);
                pHolder = new GameAdHolder();
                bindGameHolder(convertView, pHolder);
                convertView.setTag(pHolder);
            } else {
                pHolder = (GameAdHolder) convertView.getTag();
            }

            fullGameViewData(pHolder, position);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Fills a GDT express frame for the entity at position. The frame's tag is set to that entity
     * before the request, and the callback compares it by identity. That comparison ties a late
     * result to the row that asked for it.
     */
    private void loadGdtAd(GdtExpressHolder holder, int position) {
        // Skips holders whose inflated layout had no express_ad_container view.
        if (holder.frame == null) return;
        NewsEntity newsEntity = list.get(position);
        if (newsEntity == null) return;
        // With the flush flag off, each entity asks for its ad only once. isAdDisplay is set
        // before the asynchronous request, so a later bind of the same entity into the same frame
        // does not request again, and neither does a failed load. With the flag on, every bind
        // requests a new ad.
        if (!gdtFlushEnabled) {
            if (newsEntity.isAdDisplay() && holder.frame.getTag() == newsEntity) {
                return;
            }
            newsEntity.setAdDisplay(true);
        }

        NativeAd nativeAd = newsEntity.getNativeAd();
        if (nativeAd == null) return;
        // The frame and divider are shown before the request, so while an ad loads, and after a
        // failed load, the row shows an empty frame.
        holder.frame.setVisibility(View.VISIBLE);
        holder.divider.setVisibility(View.VISIBLE);
        // Clearing first means a recycled row never shows the previous entity's ad while the new
        // one loads.
        holder.frame.removeAllViews();
        holder.frame.setTag(newsEntity);
        GdtNativeAdManager.getInstance().getAd(context, nativeAd, new GdtNativeAdManager.AdLoadCallback() {
            @Override
            public void onNativeAdLoad(NativeExpressADView nativeExpressADView, boolean success) {
                // The row may have been rebound to another item while this ad was loading.
                if (holder.frame.getTag() != newsEntity) {
                    return;
                }
                if (nativeExpressADView != null && success) {
                    // A view can have only one parent. If the ad view is already attached
                    // elsewhere, it is left there and this frame stays empty for this load; render
                    // is called only after the view has been added here.
                    if (nativeExpressADView.getParent() == null) {
                        if (holder.frame.getChildCount() > 0) {
                            holder.frame.removeAllViews();
                        }
                        holder.frame.addView(nativeExpressADView);
                        nativeExpressADView.render();
                    }
                }
            }
        });
    }

    private void bindEmptyView(View convertView, int position) {
    }
    private void bindEmptySougouView(SougouExpressHolder holder, int position) {
    }

    private void bindToutiaoExpressHolder(View convertView, ToutiaoExpressHolder pHolder) {
        pHolder.frame = (FrameLayout) convertView.findViewById(R.id.view_express);
    }

    private void bindMediationExpressHolder(View convertView, MediationExpressHolder pHolder) {
        pHolder.frame = (FrameLayout) convertView.findViewById(R.id.view_express);
    }

    /**
     * Uses the same flush check and frame tagging as loadGdtAd, with toutiaoFlushEnabled. On
     * success, the ad gets the shared interaction listener and, when it offers filter words, a
     * dislike dialog. Both are set before its view is attached and rendered.
     */
    private void loadToutiaoAd(ToutiaoExpressHolder holder, int position) {
        if (holder.frame == null) return;
        NewsEntity newsEntity = list.get(position);
        if (newsEntity == null) return;
        com.blankj.utilcode.util.LogUtils.e("adView toutiao->" + position, newsEntity.isAdDisplay() + " flushToutiao->" + toutiaoFlushEnabled);
        if (!toutiaoFlushEnabled) {
            if (newsEntity.isAdDisplay() && holder.frame.getTag() == newsEntity) {
                return;
            }
            newsEntity.setAdDisplay(true);
        }

        final NativeAd nativeAd = newsEntity.getNativeAd();
        if (nativeAd == null) return;
        // Making the frame visible undoes a GONE that a dislike choice left on this frame for an
        // earlier ad.
        holder.frame.setVisibility(View.VISIBLE);
        holder.frame.removeAllViews();
        holder.frame.setTag(newsEntity);
        NativeAdLoader.getInstance().getAd(context, nativeAd, new NativeAdLoader.AdLoadCallback() {
            @Override
            public void onNativeAdLoad(TTNativeExpressAd ad, boolean success) {
                // The row may have been rebound to another item while this ad was loading.
                if (holder.frame.getTag() != newsEntity) {
                    return;
                }
                if (ad != null && success) {
                    holder.frame.removeAllViews();
                    ad.setExpressInteractionListener(toutiaoExpressListener);
                    showToutiaoDislike(holder, newsEntity, ad, position);
                    View adView = ad.getExpressAdView();
                    // If getExpressAdView returns a view that still has a parent, the view is not
                    // added and render is not called.
                    if (adView.getParent() == null) {
                        holder.frame.addView(adView);
                        ad.render();
                    }
                }
            }
        });
    }

    /**
     * One listener instance is shared by every express ad this adapter loads. Only the
     * render-success callback does anything, and it just logs the reported size.
     */
    TTNativeExpressAd.ExpressAdInteractionListener toutiaoExpressListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
        }

        @Override
        public void onAdShow(View view, int type) {
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            com.blankj.utilcode.util.LogUtils.e("toutiao", "ExpressAdInteractionListener " + width + "x" + height);
        }
    };

    /**
     * Uses the same gating and frame tagging as loadGdtAd, with mediationFlushEnabled. Unlike the
     * other two loaders, the returned view is first detached from any earlier parent and then
     * added, so it can move between frames. No render call is made.
     */
    private void  loadMediationAd(MediationExpressHolder holder, int position) {
        if (holder.frame == null) return;
        NewsEntity newsEntity = list.get(position);
        if (newsEntity == null) return;
        if (!mediationFlushEnabled) {
            if (newsEntity.isAdDisplay() && holder.frame.getTag() == newsEntity) {
                return;
            }
            newsEntity.setAdDisplay(true);
        }

        final NativeAd nativeAd = newsEntity.getNativeAd();
        if (nativeAd == null) return;
        holder.frame.setVisibility(View.VISIBLE);
        holder.frame.removeAllViews();
        holder.frame.setTag(newsEntity);
        TTMediationAdLoader.getInstance().getAd(context, nativeAd, new TTMediationAdLoader.AdLoadListener() {
            @Override
            public void onNativeAdLoad(TTFeedAd ad, boolean success) {
                // The row may have been rebound to another item while this ad was loading.
                if (holder.frame.getTag() != newsEntity) {
                    return;
                }
                if (ad != null && success) {
                    // The dislike callback is set before the view is attached.
                    // bindMediationDislike applies it only with an Activity context.
                    bindMediationDislike(ad, holder);

                    View adView = ad.getAdView();
                    if (adView != null) {
                        // Detaching first prevents the IllegalStateException that addView throws
                        // for a view that already has a parent.
                        ViewUtils.removeFromParent(adView);
                        if (holder.frame.getChildCount() > 0) {
                            holder.frame.removeAllViews();
                        }
                        holder.frame.addView(adView);
                    }
                }
            }
        });
    }

    /**
     * Does nothing unless the context is an Activity and the mediation manager reports a dislike
     * option. Choosing a reason sets the frame to GONE; the entity stays in list. If the same
     * entity is bound again with flushing off, the early return in loadMediationAd leaves the
     * frame hidden.
     */
    private void bindMediationDislike(TTFeedAd ad, MediationExpressHolder holder) {
        if (getContext() == null || !(getContext() instanceof Activity)) return;
        if (ad != null && ad.getMediationManager() != null && ad.getMediationManager().hasDislike()) {
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() { }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Hides only this holder's frame; the adapter's data and its notifications are
                    // untouched.
                    holder.frame.setVisibility(View.GONE);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Builds a DislikeDialog from the ad's filter words and hands it to the ad through
     * setDislikeDialog. With no dislike info, or no words, nothing is attached. Picking a word
     * hides this holder's frame and logs the position; the entity stays in list. The dialog can be
     * dismissed with back or by touching outside it.
     */
    private void showToutiaoDislike(ToutiaoExpressHolder holder, NewsEntity newsEntity, TTNativeExpressAd ad, int position) {
        if (ad.getDislikeInfo() == null) return;
        List<FilterWord> words = ad.getDislikeInfo().getFilterWords();
        if (words == null || words.isEmpty()) return;
        if (getContext() == null) return;
        DislikeDialog dislikeDialog = new DislikeDialog(getContext(), words);
        dislikeDialog.setOnDislikeItemClick(new DislikeDialog.DislikeItemClickListener() {
            @Override
            public void onItemClick(FilterWord filterWord) {
                com.blankj.utilcode.util.LogUtils.e("toutiao filterWord", filterWord.getName(), "del position->" + position);
                holder.frame.setVisibility(View.GONE);
            }
        });
        dislikeDialog.setCancelable(true);
        dislikeDialog.setCanceledOnTouchOutside(true);
        ad.setDislikeDialog(dislikeDialog);
    }

    /**
     * Adds the right-hand picture and the video badge to the shared news fields.
     */
    private static class ImageNewsHolder extends NewsItemHolder {
        CornerImageView rightImage;
        ImageView videoIcon;
    }

    private static class NoImgNewsHolder extends NewsItemHolder {
    }

    /**
     * Fields shared by both news layouts. The download callbacks cast the tag_first tag to this
     * type, which works for rows of either subclass.
     */
    private static class NewsItemHolder {
        TextView title;
        TextView publishTime;
        TextView commentCount;
        TextView abstractText;
        ImageView altMark;
        LinearLayout tagLayout;
        View divider;
        TextView gameDownloadText;
        DownLoadProgress downloadProgress;
    }

    private void bindNoImgHolder(View view, NoImgNewsHolder holder) {
        bindNewsItemHolder(view, holder);
    }

    private void bindImageNewsHolder(View view, ImageNewsHolder holder) {
        bindNewsItemHolder(view, holder);
        holder.rightImage = (CornerImageView) view.findViewById(R.id.right_image);
        holder.videoIcon = (ImageView) view.findViewById(R.id.ic_video);
        // The picture and video badge are sized through the same DisplayUtils call with 324 by 232
        // that the ad thumbnails use.
        DisplayUtils.changeViewAuto1080(holder.rightImage, 324, 232);
        DisplayUtils.changeViewAuto1080(holder.videoIcon, 324, 232);
    }

    private void bindNewsItemHolder(View view, NewsItemHolder holder) {
        holder.gameDownloadText = (TextView) view.findViewById(R.id.text_game_download);
        holder.downloadProgress = (DownLoadProgress) view.findViewById(R.id.game_down_progress);
        holder.title = (TextView) view.findViewById(R.id.item_title);
        holder.commentCount = (TextView) view.findViewById(R.id.comment_count);
        holder.publishTime = (TextView) view.findViewById(R.id.publish_time);
        holder.abstractText = (TextView) view.findViewById(R.id.item_abstract);
        holder.altMark = (ImageView) view.findViewById(R.id.alt_mark);
        holder.tagLayout = (LinearLayout) view.findViewById(R.id.linear_mark);
        holder.divider = view.findViewById(R.id.item_divider);
        // Clears the comment count's padding in code, replacing any padding the layout gives it.
        holder.commentCount.setPadding(0, 0, 0, 0);
    }

    /**
     * Binds the shared news fields in two passes. The first pass sets text and shows the comment
     * count. The hiding block then turns off the download views, publish time and comment count.
     * Finally, the attribute switch shows only what that kind of item needs.
     */
    private void fillNewsItem(View view, NewsItemHolder holder, int position) {
        NewsEntity newsEntity = list.get(position);

        if (!com.blankj.utilcode.util.StringUtils.isEmpty(newsEntity.getTitle())) {
            holder.title.setText(newsEntity.getTitle());
        } else {
            // Set to empty rather than left alone, so a recycled row never keeps the previous
            // title.
            holder.title.setText("");
        }
        if (AppSwitches.isSimplify()) {
            // In simplified mode, every row shows a fixed zero count instead of the entity's
            // number.
            holder.commentCount.setText("0评论");
        } else {
            holder.commentCount.setText(newsEntity.getCommentNum() + "评论");
        }
        // An empty time leaves the previous text in place. publishTime is hidden below and shown
        // again only by the is_new_app and is_pay branches.
        if (!TextUtils.isEmpty(newsEntity.getTimeAgo())) {
            holder.publishTime.setText(newsEntity.getTimeAgo());
        }

        holder.commentCount.setVisibility(View.VISIBLE);

        // The abstract is shown only when all three hold: the text is present, the AppConfig2
        // switch is on, and the item is marked is_news.
        if (!TextUtils.isEmpty(newsEntity.getNewsAbstract()) && AppConfig2.isAbstractEnabled && "is_news".equals(newsEntity.getNewsAttribute())) {
            holder.abstractText.setVisibility(View.VISIBLE);
            holder.abstractText.setText(newsEntity.getNewsAbstract());
        } else {
            holder.abstractText.setVisibility(View.GONE);
        }

        // Read items get the title and abstract disabled and unread ones enabled, so a recycled
        // row is always reset either way.
        if (!newsEntity.isReadStatus()) {
            holder.title.setEnabled(true);
            holder.abstractText.setEnabled(true);
        } else {
            holder.title.setEnabled(false);
            holder.abstractText.setEnabled(false);
        }

        holder.downloadProgress.setVisibility(View.GONE);
        holder.gameDownloadText.setVisibility(View.GONE);
        holder.publishTime.setVisibility(View.GONE);
        holder.commentCount.setVisibility(View.GONE);
        // Resets the plain tag to the holder, dropping any download URL a recycled row carried.
        // findViewWithTag then no longer finds this row for an app it has stopped showing.
        view.setTag(holder);

        // is_app_mier rows show only the download text: no progress bar, time or comment count.
        if ("is_app_mier".equals(newsEntity.getNewsAttribute())) {
            holder.downloadProgress.setVisibility(View.GONE);
            holder.gameDownloadText.setVisibility(View.VISIBLE);
            holder.commentCount.setVisibility(View.GONE);
            holder.publishTime.setVisibility(View.GONE);
        } else if ("is_new_app".equals(newsEntity.getNewsAttribute())) {
            holder.downloadProgress.setVisibility(View.VISIBLE);
            holder.gameDownloadText.setVisibility(View.GONE);
            // This attribute requires getGameList to be non-null. A null game list throws here,
            // and the calling builder prints the exception and returns a partly bound row.
            holder.downloadProgress.setData(newsEntity.getGameList());
            holder.commentCount.setVisibility(View.GONE);
            holder.publishTime.setVisibility(View.VISIBLE);
            holder.publishTime.setText(newsEntity.getGameList().getName() + "  " + newsEntity.getGameList().getApkSize());
            // Tagging the row with its download URL lets the showDownload methods find it through
            // listView.findViewWithTag while the download runs.
            view.setTag(newsEntity.getGameList().getDownloadUrl());
        } else if ("is_pay".equals(newsEntity.getNewsAttribute())) {
            holder.commentCount.setVisibility(View.GONE);
            holder.publishTime.setVisibility(View.VISIBLE);
            // A paid item shows the time of the item above it; for example, at position 3 it shows
            // list.get(2)'s time. At position 0 nothing is written, so the entity's own time set
            // earlier stays, if it had one.
            int i = position - 1;
            if (i >= 0 && i < list.size()) {
                NewsEntity newsEntity2 = list.get(i);
                holder.publishTime.setText(newsEntity2.getTimeAgo());
            }
        } else {
            // Every other attribute shows only the comment count.
            holder.commentCount.setVisibility(View.VISIBLE);
        }

        addTagImages(newsEntity.getTagImgs(), holder.tagLayout);
    }

    /**
     * Rebuilds the tag strip on each bind. Old children are removed, then one 24×12 dp image with
     * a 5 dp right margin is added per URL, in list order. A null or empty list hides the strip
     * and leaves its old children in place.
     */
    private void addTagImages(List<String> tagImgs, LinearLayout linearLayout) {
        if (tagImgs == null || tagImgs.size() == 0) {
            linearLayout.setVisibility(View.GONE);
        } else {
            if (linearLayout.getChildCount() > 0) {
                linearLayout.removeAllViews();
            }
            if (linearLayout.getVisibility() != View.VISIBLE) {
                linearLayout.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < tagImgs.size(); i++) {
                ImageView tagIcon = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 24), DensityUtils.dip2px(context, 12));
                params.setMargins(0, 0, DensityUtils.dip2px(context, 5), 0);
                tagIcon.setLayoutParams(params);
                com.syletia.utils.ImageLoader.getInstance().displayImage(tagImgs.get(i), tagIcon, ImageOptionsUtils.getOptionNoBackNoAnimImg());
                linearLayout.addView(tagIcon);
            }
        }
    }

    /**
     * Fills the picture side first, then the shared fields. A null holder ends the bind; that
     * happens when a recycled view has no tag_first tag.
     */
    private void fillImageNewsItem(View convertView, ImageNewsHolder holder, int position) {
        if (holder == null) return;
        NewsEntity newsEntity = list.get(position);
        List<String> picList = newsEntity.getPicList();

        if (holder.videoIcon != null) {
            // show types 5 and 6 are video items
            if (newsEntity.getNewsShowType() == 5 || newsEntity.getNewsShowType() == 6) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }
        }
        // A null or empty pic list leaves the picture empty; the rest of the binding still runs.
        if (picList != null && !picList.isEmpty()) {
            // Only the first URL is used; any further entries in picList are ignored by this
            // layout.
            loadImage(holder.rightImage, picList.get(0));
        } else {
            // Clearing the drawable stops a recycled row from showing the previous item's picture.
            holder.rightImage.setImageDrawable(null);
        }

        fillNewsItem(convertView, holder, position);
    }

    /**
     * The no-picture layout has nothing beyond the shared fields to bind.
     */
    private void fillNoImgNewsItem(View convertView, NoImgNewsHolder holder, int position) {
        fillNewsItem(convertView, holder, position);
    }

    /**
     * Passes both arguments unchanged to the inherited loadNormalImage.
     */
    public void loadImage(ImageView imageView, String url) {
        loadNormalImage(imageView, url);
    }

    /**
     * Maps a mark code to a drawable: the day set when AppConfig2.isAltMarkEnabled is true, the
     * night set otherwise. cat true returns the favor mark whatever the code. Codes 1 to 6 map to
     * recommend, hot, first, exclusive, favor and vip; for example, code 2 with the switch on
     * gives ic_mark_hot. Code 0 and anything outside 1 to 6 return -1, which is not a resource id,
     * so callers must test for it.
     */
    public int getAltMarkResID(int altMark, boolean cat) {
        if (AppConfig2.isAltMarkEnabled) {
            if (cat) {
                return (R.drawable.ic_mark_favor);
            }

            switch (altMark) {
                case 1:
                    return (R.drawable.ic_mark_recommend);
                case 2:
                    return (R.drawable.ic_mark_hot);
                case 3:
                    return (R.drawable.ic_mark_first);
                case 4:
                    return (R.drawable.ic_mark_exclusive);
                case 5:
                    return (R.drawable.ic_mark_favor);
                case 6:
                    return (R.drawable.ic_mark_vip);
                case 0:
                default:
                    return (-1);
            }
        } else {
            if (cat) {
                return (R.drawable.ic_mark_favor_night);
            }

            switch (altMark) {
                case 1:
                    return (R.drawable.ic_mark_recommend_night);
                case 2:
                    return (R.drawable.ic_mark_hot_night);
                case 3:
                    return (R.drawable.ic_mark_first_night);
                case 4:
                    return (R.drawable.ic_mark_exclusive_night);
                case 5:
                    return (R.drawable.ic_mark_favor_night);
                case 6:
                    return (R.drawable.ic_mark_vip_night);
                case 0:
                default:
                    return (-1);
            }
        }
    }

    public void uploadAdData() {

    }

    /**
     * Nothing is shown when a download starts; rows change only once onLoading reports progress.
     */
    @Override
    public void onStart(AppDownloadInfo info) {

    }

    /**
     * Each download event is forwarded to the on-screen row tagged with that app's URL, if there
     * is one.
     */
    @Override
    public void onLoading(double progress, AppDownloadInfo info) {
        showDownloadProgress(progress, info);
    }

    @Override
    public void onSuccess(AppDownloadInfo info) {
        showDownloadSuccess(info);
    }

    @Override
    public void onError(AppDownloadInfo info) {
        showDownloadError(info);
    }

    /**
     * A cancelled download is shown as paused in its row.
     */
    @Override
    public void onCancle(AppDownloadInfo info) {
        showDownloadPause(info);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Must be given the list this adapter backs; until then every download update is dropped.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Finds the row through the URL set as its plain tag in fillNewsItem. findViewWithTag compares
     * tags with equals and searches only the list's current children, so an off-screen app gets no
     * update, and the first match wins when two rows share a URL. The holder comes from tag_first
     * because the plain tag is the URL. The update applies only while the progress view is
     * visible.
     */
    private void showDownloadSuccess(AppDownloadInfo info){
        if(listView!=null){
            View childView=listView.findViewWithTag(info.getDownloadUrl());
            if(childView!=null){
                NewsItemHolder tag= (NewsItemHolder) childView.getTag(R.id.tag_first);
                if(tag!=null){
                    if(tag.downloadProgress!=null){
                        if(tag.downloadProgress.getVisibility()==View.VISIBLE){
                            tag.downloadProgress.showLoadSuccess(info);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same row lookup and visibility check as showDownloadSuccess, then switches the progress view
     * to its error state.
     */
    private void showDownloadError(AppDownloadInfo info){
        if(listView!=null){
            View childView=listView.findViewWithTag(info.getDownloadUrl());
            if(childView!=null){
                NewsItemHolder tag= (NewsItemHolder) childView.getTag(R.id.tag_first);
                if(tag!=null){
                    if(tag.downloadProgress!=null){
                        if(tag.downloadProgress.getVisibility()==View.VISIBLE){
                            tag.downloadProgress.showLoadError(info);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same row lookup and visibility check as showDownloadSuccess, then shows the paused state for
     * a cancelled download.
     */
    private void showDownloadPause(AppDownloadInfo info){
        if(listView!=null){
            View childView=listView.findViewWithTag(info.getDownloadUrl());
            if(childView!=null){
                NewsItemHolder tag= (NewsItemHolder) childView.getTag(R.id.tag_first);
                if(tag!=null){
                    if(tag.downloadProgress!=null){
                        if(tag.downloadProgress.getVisibility()==View.VISIBLE){
                            tag.downloadProgress.showLoadOnPause(info);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same row lookup and visibility check as showDownloadSuccess; passes the progress value from
     * onLoading to the progress view unchanged.
     */
    private void showDownloadProgress(double progress,AppDownloadInfo info){
        if(listView!=null){
            View childView=listView.findViewWithTag(info.getDownloadUrl());
            if(childView!=null){
                NewsItemHolder tag= (NewsItemHolder) childView.getTag(R.id.tag_first);
                if(tag!=null){
                    if(tag.downloadProgress!=null){
                        if(tag.downloadProgress.getVisibility()==View.VISIBLE){
                            tag.downloadProgress.showProgressView(progress);
                        }
                    }
                }
            }
        }
    }
}
