/*
 * Shows a photo album as a swipeable pager of full-screen images, with a caption panel, a page
 * counter, and bars for commenting, saving, downloading and sharing. onCreate reads the album from
 * the intent, binds the views, sets the save icon from the local greenDAO store, and then posts a
 * request for the album detail. A successful reply fills the shared fragments list with one page
 * per image plus a final recommendation page, and that list backs the pager adapter. Page changes
 * then drive the counter, the caption, which bars are shown, and AppConfig2.isCacheEnabled, which
 * onDestroy sets back to true.
 */
package com.syletia.view.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velbenix.account.utils.DialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.syletia.AppApplication;
import com.syletia.adapter.ImageDetailAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.ImageDetailBase;
import com.syletia.bean.ImageDetailBean;
import com.syletia.bean.ImgDetailReBase;
import com.syletia.bean.ImgList;
import com.syletia.bean.NewsContent;
import com.syletia.bean.NewsEntity;
import com.syletia.callback.HttpCallback;
import com.syletia.callback.PhotoClickListener;
import com.syletia.config.AppConfig2;
import com.syletia.customview.ImageScrollView;
import com.syletia.customview.LoadView;
import com.syletia.greendao.GreenDaoManager;
import com.syletia.greendao.bean.GDSaveBean;
import com.syletia.greendao.gen.GDSaveBeanDao;
import com.syletia.utils.AnimationUtils;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.ParseUtils;
import com.syletia.utils.CommentSender;
import com.syletia.utils.LoginManager;
import com.syletia.utils.SharePrefUtils;
import com.syletia.utils.ShareUtils;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.circle.activity.SendCommentActivity;
import com.syletia.view.news.fragment.ImageDeatilFragment;
import com.syletia.view.user.save.SaveDateManager;
import com.syletia.view.user.save.SaveOperationCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;

/**
 * Acts as the pager's page-change listener and as the single click handler for every tappable
 * view, including the buttons inside the share dialog.
 */
public class ImagesDetail extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    @ViewInject(R.id.viewPager)
    private HackyViewPager viewPager;
    @ViewInject(R.id.comment_bottom)
    private View comment_bottom;


    /**
     * Last selected page index; onPageSelected compares it with the new index to tell a forward
     * swipe from a backward one.
     */
    private int currentPosition;
    private LoadView loadView;
    private ImageDetailAdapter imageAdapter;
    /**
     * Parsed album detail; it stays null until a request succeeds, and several handlers check for
     * that before using it.
     */
    private ImageDetailBean detailBean;
    private ImgList imgList;
    /**
     * True once the caption panel has played its slide-out animation; toggleBarAnimation flips it
     * each time it runs.
     */
    private boolean barHidden;

    private CommentSender commentSender;
    private DisplayImageOptions bigImageOptions;

    /**
     * This same list object is handed to ImageDetailAdapter, so pages appended in showImages reach
     * the pager through notifyDataSetChanged.
     */
    private List<ImageDeatilFragment> fragments;
    private TranslateAnimation outAnimation;
    private TranslateAnimation inAnimation;
    /**
     * Time of the last page selection in milliseconds, used to spot fast paging.
     */
    private long lastScrollTime;

    // 评论数加一
    private final Handler commentCountHandler = new Handler()
    {
        @Override
        public void handleMessage (Message msg)
        {
            // Integer.parseInt throws NumberFormatException unless the view holds a plain decimal
            // number, so this relies on the count text having been set from a numeric value first.
            int count = Integer.parseInt(commentCountView.getText().toString()) + 1;
            commentCountView.setText(String.valueOf(count));
        }
    };

    @ViewInject(R.id.scrollView1)
    ImageScrollView imageScrollView;
    @ViewInject(R.id.textView_content)
    TextView contentText;
    @ViewInject(R.id.newsDetail_comment_layout)
    RelativeLayout commentLayout;
    @ViewInject(R.id.newsDetail_textView_commentSum)
    TextView commentCountView;

    //图集保存
    @ViewInject(R.id.re_image_save)
    RelativeLayout saveLayout;
    @ViewInject(R.id.re_image_share)
    RelativeLayout shareLayout;
    @ViewInject(R.id.image_save)
    ImageView saveImage;

    /**
     * Shows the current page number, 1-based, beside the total count view.
     */
    TextView currentCountView;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_detail);
        // initData has to run first, because the collect-status check and the request both read
        // imgList.
        initData();
        bindViews();
        // The collect icon is set from the answer, so the views are bound before asking.
        checkCollectStatus();
        requestDetail();
    }

    /**
     * Takes the album passed in the "imgList" extra and publishes its id into
     * AppConfig2.pendingTitle, with pendingContent fixed at "1".
     */
    private void initData ()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            imgList = (ImgList) intent.getSerializableExtra("imgList");
        }
        else
        {
            imgList = new ImgList();
        }
        // Appending "" turns the id into a String, whatever type getId returns.
        AppConfig2.pendingTitle = imgList.getId() + "";
        AppConfig2.pendingContent = "1";
    }

    /**
     * Injects the annotated fields and wires the listeners. The share layout is left out here;
     * showImages attaches its listener only after the detail has loaded.
     */
    private void bindViews ()
    {
        ViewUtils.inject(this);//通过注解注入控件
        saveLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        ((ImageView) findViewById(R.id.imageView_back)).setOnClickListener(this);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setBackgroundColor(getResources().getColor(com.apm.applog.R.color.black));
        // Tapping the error page sends the detail request again.
        loadView.setErrorPageClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                requestDetail();
            }
        });
        currentCountView = (TextView) findViewById(R.id.textView_current_count);
        outAnimation = AnimationUtils.getOutScreenBottom();
        inAnimation = AnimationUtils.getInScreenBottom();
        bigImageOptions = ImageOptionsUtils.getBigImageOptions();
        fragments = new ArrayList<ImageDeatilFragment>();

        findViewById(R.id.detail_textview_comment).setOnClickListener(this);
    }

    /**
     * Posts the album id through the inherited netUtils and shows the loading page until a
     * callback swaps it for the content or an error page.
     */
    private void requestDetail ()
    {
        ApiParams params = new ApiParams();
        params.addPublicParameter("album", "cms_album_arc");
        params.addBodyParameter("arc_id", imgList.getId());
        loadView.showLoadPage();
        netUtils.post(params, new HttpCallback()
        {
            @Override
            public void onError (HttpException e, String msg)
            {
                showErrorPage(null);
            }

            @Override
            public void onSuccess (String result)
            {
                // If parsing throws, imageDetailBase stays null, and the else branch below reports
                // the generic error.
                ImageDetailBase imageDetailBase = null;
                try
                {
                    imageDetailBase = JSONObject.parseObject(result, ImageDetailBase.class);
                    detailBean = imageDetailBase.getData();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The content is shown only when there is data and the server's error field is 0.
                // For example, a reply with data present but error set to 1 goes to the error page
                // with that reply's msg.
                if (detailBean != null && imageDetailBase.error == 0)
                {
                    showImages(detailBean);
                }
                else
                {
                    showErrorPage(imageDetailBase);
                }
            }
        });
    }

    /**
     * Builds one image page per URL and then adds one recommendation page. For example, 3 URLs
     * give pages 0 to 2 with img_type 0 and img_position 0 to 2, plus page 3 with img_type 1
     * holding bean.getRecommend().
     */
    private void showImages (ImageDetailBean bean)
    {
        loadView.showSuccess();
        shareLayout.setOnClickListener(this);
        commentCountView.setText(bean.getComment_num());
        List<String> resList = bean.getImgurls();
        for (int i = 0; i < resList.size(); i++)
        {
            ImageDeatilFragment imageDeatilFragment = new ImageDeatilFragment();
            Bundle bundle = new Bundle();
            bundle.putString("img_url", resList.get(i));
            bundle.putInt("img_position", i);
            bundle.putInt("img_type", 0);
            imageDeatilFragment.setArguments(bundle);
            // Tapping a photo slides the caption panel out or back in.
            imageDeatilFragment.setOnClickPhotoView(new PhotoClickListener()
            {
                @Override
                public void onClick (int position)
                {
                    toggleBarAnimation();
                }
            });
            fragments.add(imageDeatilFragment);
            // 最后一个添加推荐图片
            if (i == resList.size() - 1)
            {
                ImageDeatilFragment imageDeatilFragment1 = new ImageDeatilFragment();
                ImgDetailReBase recommend = new ImgDetailReBase();
                recommend.setData(bean.getRecommend());
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("data", recommend);
                bundle1.putInt("img_type", 1);
                imageDeatilFragment1.setArguments(bundle1);
                fragments.add(imageDeatilFragment1);
            }
        }
        // The adapter is created on the first load; later loads only notify it, since it already
        // holds the fragments list.
        if (imageAdapter == null)
        {
            imageAdapter = new ImageDetailAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(imageAdapter);
        }
        else
        {
            imageAdapter.notifyDataSetChanged();
        }
        updateDescription();
    }

    /**
     * Null means no usable server reply; otherwise the server's own msg is shown.
     */
    private void showErrorPage (ImageDetailBase errorBean)
    {
        if (errorBean == null)
            loadView.showErrorPage(getString(R.string.refresh_error2));
        else
            loadView.showErrorPage(errorBean.msg);
    }

    /**
     * Sets the title, the total page count and the first caption. It exits early when there are no
     * images or no descriptions, which leaves those views as they were.
     */
    private void updateDescription ()
    {
        if (detailBean.getImgurls() == null || detailBean.getImgurls().size() <= 0 || detailBean.getDesc() == null
                || detailBean.getDesc().size() <= 0)
            return;
        ((ImageView) findViewById(R.id.imageView_menu)).setOnClickListener(this);
        ((TextView) findViewById(R.id.textView_title)).setText(imgList.getTitle());
        ((TextView) findViewById(R.id.textView_count)).setText("/" + fragments.size());
        currentCountView.setText("1");
        String tmp = "1" + "/" + fragments.size() + " " + detailBean.getDesc().get(0);
        String tmp1 = fragments.size() + "";
        SpannableString styledText = new SpannableString(tmp);
        // The first span covers "1/" plus the digits of the total, which is tmp1.length() + 2.
        // With 12 pages, "1/12" is styled small (indices 0 to 4) and the rest of the text, from
        // the space onward, is styled large.
        styledText.setSpan(new TextAppearanceSpan(ImagesDetail.this, R.style.stylesize14), 0, tmp1.length() + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置textview的样式
        styledText.setSpan(new TextAppearanceSpan(ImagesDetail.this, R.style.stylesize16), tmp1.length() + 2,
                tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置textview的样式
        contentText.setText(styledText, TextView.BufferType.SPANNABLE);
        // Hands the caption view to the scroll container once its text is set.
        imageScrollView.setView(contentText);
    }

    /**
     * Inflates the share sheet and sends every share button to onClick, where each case closes the
     * dialog before sharing.
     */
    private void showShareDialog ()
    {
        View view = getLayoutInflater().inflate(R.layout.share_dialog, null);
        ((ImageView) view.findViewById(R.id.imageView_wechat)).setOnClickListener(this);
        view.findViewById(R.id.dismiss_dialog).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                DialogUtils.getInstance().dismissDialog();
            }
        });
        ((ImageView) view.findViewById(R.id.imageView_wechat)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.imageView_wechatmoments)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.imageView_sinaweibo)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.imageView_qq)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.imageView_qzone)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.imageView_tencentweibo)).setOnClickListener(this);
        view.findViewById(R.id.text_cancle).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                DialogUtils.getInstance().dismissDialog();
            }
        });
        // When the stored "show_more_share" preference is "0" (the default is "1"), two of the
        // share rows are hidden.
        if ("0".equals(SharePrefUtils.getSharePf("show_more_share", "1")))
        {
            view.findViewById(R.id.re_share_wechat).setVisibility(View.GONE);
            view.findViewById(R.id.re_share_qq).setVisibility(View.GONE);
        }
        DialogUtils.getInstance().showShareCustomDialog(this, view);
    }

    /**
     * Builds the share payload from the page currently showing: its description and image URL are
     * taken at the pager's current index. Returns null before the detail has loaded.
     */
    private NewsContent buildShareContent ()
    {
        if (detailBean == null)
        {
            return null;
        }
        NewsContent content = new NewsContent();
        int index = viewPager.getCurrentItem();
        content.setShareAbstract(detailBean.getDesc().get(index));
        content.setShareImg(detailBean.getImgurls().get(index));
        content.setShareUrl(detailBean.getShareUrl());
        content.setShareUrl_share(detailBean.getShareUrl());
        content.setShareUrl_wx(detailBean.getShareUrl());
        content.setTitle(imgList.getTitle());
        // Integer.parseInt throws NumberFormatException unless the album id is a decimal integer.
        content.setId(Integer.parseInt(imgList.getId()));
        return content;
    }

    /**
     * Saves the image on the current page to AppConfig2.imgPath and reports start, success and
     * failure with toasts.
     */
    private void downloadImage ()
    {
        // Only image pages have a URL. The recommendation page's index equals the URL count, so it
        // returns here.
        if (viewPager.getCurrentItem() >= detailBean.getImgurls().size())
            return;
        String url = detailBean.getImgurls().get(viewPager.getCurrentItem());
        // The file name is the last path segment of the URL. For example, ".../img/a.jpg" is saved
        // as "a.jpg" under AppConfig2.imgPath, so two images with the same last segment land on the
        // same path.
        String saveName = url.substring(url.lastIndexOf("/") + 1);
        String savePath = AppConfig2.imgPath + AppConfig2.fileSeparator + saveName;
        HttpManager manager = new HttpManager();
        manager.downLoad(url, savePath, new HttpCallback()
        {
            @Override
            public void onError (HttpException e, String msg)
            {
                ToastUtils.makeText(getResources().getString(R.string.imagesdetail_h5_open_sd));
            }

            @Override
            public void onSuccess (String msg)
            {

                // The success toast appends whatever message the download callback returns.
                ToastUtils.makeText(AppApplication.getApp().getString(R.string.imagesdetail_yessave) + msg);
            }

            @Override
            public void onStart ()
            {
                ToastUtils.makeText(getResources().getString(R.string.imagesdetail_h5_start));
            }
        });
    }

    /**
     * 图集保存收藏
     */
    private void toggleCollect ()
    {
        // Copies the latest comment count into the album before its status is queried and posted.
        if (detailBean == null)
        {
            imgList.setCommentNum("0");
        }
        else
        {
            imgList.setCommentNum(detailBean.getComment_num());
        }
        final SaveDateManager saveDateManager = new SaveDateManager(this);
        // Asks for the album's current collected state, with type 3 used for albums, and passes
        // that state to postOperation. The SaveCallback outcome then decides whether the local row
        // is added or removed.
        saveDateManager.queryCollectedStatus(3, imgList.getId() + "", new SaveDateManager.QueryCallback()
        {
            @Override
            public void result (boolean collected)
            {
                saveDateManager.postOperation(collected, "3", new String[] { imgList.getId()
                        + ""
                }, new SaveCallback());
            }
        });

    }

    /**
     * Maps the result of the save operation to the local store: a successful add writes a row, a
     * successful delete removes it, and a failure only shows a toast.
     */
    private class SaveCallback implements SaveOperationCallback
    {
        @Override
        public void addSucess ()
        {
            addCollect();
        }

        @Override
        public void deleteSucess ()
        {
            removeCollect();
        }

        @Override
        public void onFailed ()
        {
            ToastUtils.makeText("网络异常，提交失败！");
        }
    }

    /**
     * 删除收藏图集
     *
     */
    private void removeCollect ()
    {
        // Deletes the album's local row and then searches again to confirm it is gone, updating
        // the icon only when the second search finds nothing.
        final GreenDaoManager greenDaoManager = GreenDaoManager.getInstance();
        greenDaoManager.findSaveBeanById(3, imgList.getId() + "",
                new GreenDaoManager.OnFindGDDataListener<GDSaveBean>()
                {
                    @Override
                    public void onSuccess (List<GDSaveBean> results)
                    {
                        if (results != null && results.size() > 0)
                        {
                            // 删除
                            GDSaveBeanDao gdSaveBeanDao = greenDaoManager.getSession().getGDSaveBeanDao();
                            try
                            {
                                gdSaveBeanDao.deleteByKey(results.get(0).getGd_id());
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            // Nothing stored locally means nothing to delete; the icon and the
                            // toast are left unchanged.
                            return;
                        }

                        // The second search decides the result: any row still found gives the
                        // failure toast, and none found resets the icon and reports the removal.
                        greenDaoManager.findSaveBeanById(3, imgList.getId() + "",
                                new GreenDaoManager.OnFindGDDataListener<GDSaveBean>()
                                {
                                    @Override
                                    public void onSuccess (List<GDSaveBean> results)
                                    {
                                        if (results != null && results.size() > 0)
                                        {
                                            ToastUtils.makeText(R.drawable.handle_fail,
                                                    AppApplication.getApp()
                                                            .getString(R.string.newforumcommentadapter_fail));
                                        }
                                        else
                                        {
                                            saveImage.setImageResource(R.drawable.pic_base_action_bar_back_shoucang);
                                            ToastUtils.makeText(R.drawable.collect_remove,
                                                    getString(R.string.circledetailactivity_collectcancel));
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Writes or overwrites the album's local row, stores the full album as JSON with the user id
     * and a timestamp, and then shows the collected icon.
     */
    private void addCollect ()
    {
        // 添加新的收藏数据
        String jsonStr = null;
        long listId = 0;
        long time = 0;
        try
        {
            // Serializing to JSON and parsing back copies the album's properties into a GDSaveBean
            // wherever the property names match.
            GDSaveBean saveBean = JSONObject.parseObject(JSONObject.toJSONString(imgList), GDSaveBean.class);
            // The row key is the album id plus the user id plus 1230000. For example, album "100"
            // and user "5" give 1230105.
            listId = ParseUtils.toLong(imgList.getId()) + ParseUtils.toLong(AppApplication.getApp().getUserId_2())
                    + 1230000;
            time = System.currentTimeMillis();
            saveBean.setGd_id(listId);
            saveBean.setDbTag(AppApplication.getApp().getUserId_2());
            saveBean.setPublishTime(time + "");
            saveBean.setAllType("3");
            jsonStr = JSONObject.toJSONString(saveBean);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        GreenDaoManager greenDaoManager = GreenDaoManager.getInstance();
        GDSaveBeanDao gdSaveBeanDao = greenDaoManager.getSession().getGDSaveBeanDao();
        // The insert runs even if the try block above threw; any value not yet set stays at its
        // start, so listId and time are 0 and jsonStr is null if the first parse failed.
        GDSaveBean gDSaveBean = new GDSaveBean(listId, imgList.getId() + "", AppApplication.getApp().getUserId_2(),
                time, jsonStr, "3");
        try
        {
            // insertOrReplace overwrites any existing row with the same key, so collecting the
            // same album twice leaves a single row.
            gdSaveBeanDao.insertOrReplace(gDSaveBean);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        saveImage.setImageResource(R.drawable.pic_base_action_bar_back_shoucang_press);
        ToastUtils.makeText(R.drawable.collect_add,
                getResources().getString(R.string.circledetailactivity_collectsucceed));
    }

    @Override
    public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels)
    {
        // The flag is true when there are no pages. Otherwise it is true only while the first page
        // is showing and that page's isGoBack() returns true.
        if (fragments == null || fragments.size() == 0)
            AppConfig2.isCacheEnabled = true;
        else
            AppConfig2.isCacheEnabled = viewPager.getCurrentItem() == 0 && fragments.get(0).isGoBack();
    }

    @Override
    public void onPageSelected (int position)
    {
        if (fragments == null || fragments.size() == 0)
            AppConfig2.isCacheEnabled = true;
        else
            AppConfig2.isCacheEnabled = position == 0 && fragments.get(0).isGoBack();
        if (fragments != null)
        {
            // Image pages (img_type 0) bring the bars back. The recommendation page hides them
            // and, if the caption panel is still in, slides it out as well.
            if (fragments.get(position).getArguments().getInt("img_type", 0) == 0)
                showBars();
            else
            {
                hideBars();
                if (!barHidden) toggleBarAnimation();
            }
        }
        // The caption is redrawn with the new page number; onPageSelected does not touch the total
        // count view.
        if (detailBean != null && detailBean.getDesc() != null)
        {
            int descIndex = position;
            if (descIndex >= detailBean.getDesc().size())
            {
                descIndex = detailBean.getDesc().size() - 1;
            }
            // The pager holds one more page than there are images, because showImages appends the
            // recommendation page after the last image. On that page the description index is clamped above
            // to the last description, so the caption repeats it while the counter reads N/N. For
            // example, 5 images give 6 pages, and page index 5 shows "6/6" with description 4.
            currentCountView.setText(String.valueOf(position + 1));
            String tmp = (position + 1) + "/" + fragments.size() + " " + detailBean.getDesc().get(descIndex);
            String tmp1 = (position + 1) + "/" + fragments.size() + "";
            SpannableString styledText = new SpannableString(tmp);
            // Here the small style covers the whole "page/total" prefix, because tmp1 is built
            // with the current number instead of a fixed "1". For example, page index 9 of 12
            // gives tmp1 "10/12", so indices 0 to 5 are small.
            styledText.setSpan(new TextAppearanceSpan(ImagesDetail.this, R.style.stylesize14), 0, tmp1.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置textview的样式
            styledText.setSpan(new TextAppearanceSpan(ImagesDetail.this, R.style.stylesize16), tmp1.length(),
                    tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置textview的样式
            contentText.setText(styledText, TextView.BufferType.SPANNABLE);
        }
        // Only forward swipes log the analytics event and can cancel a load.
        if (currentPosition < position)
        {
            MobclickAgent.onEvent(this, "1167", getResources().getString(R.string.imagesdetail_lefeslide));
            // 快速翻页时取消前一页面的加载
            if (System.currentTimeMillis() - lastScrollTime < 1000 && position >= 1)
            {
                fragments.get(position - 1).cancleLoad();
            }
        }
        // Both values are updated on every selection, forward or backward, so the next check
        // measures from this one.
        lastScrollTime = System.currentTimeMillis();
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged (int state)
    {

    }

    /**
     * Shows the bottom bar, the menu button and the caption, and hides text_title. The visibility
     * check keeps a repeat call from doing anything.
     */
    private void showBars ()
    {

        if (comment_bottom.getVisibility() != View.VISIBLE)
        {
            comment_bottom.setVisibility(View.VISIBLE);
            findViewById(R.id.imageView_menu).setVisibility(View.VISIBLE);
            findViewById(R.id.text_title).setVisibility(View.INVISIBLE);
            imageScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does the reverse of showBars, showing text_title in place of the bars; it acts only while
     * the bottom bar is visible.
     */
    private void hideBars ()
    {

        if (comment_bottom.getVisibility() == View.VISIBLE)
        {
            comment_bottom.setVisibility(View.INVISIBLE);
            findViewById(R.id.imageView_menu).setVisibility(View.INVISIBLE);
            findViewById(R.id.text_title).setVisibility(View.VISIBLE);
            imageScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * 打开评论页
     *
     */
    private void openComment ()
    {
        // Sends users who are not logged in to login, and opens nothing else.
        if (!AppApplication.getApp().isLogin())
        {
            // 未登录，跳转登录
            LoginManager.getInstence().login(this);
            return;
        }
        // Request code 1 is the one onActivityResult waits for to post the comment text.
        Intent intent = new Intent(this, SendCommentActivity.class);
        intent.putExtra("saveKey", "news_" + imgList.getId());
        intent.putExtra("com_obj", imgList);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
    }

    @Override
    public void onClick (View v)
    {
        switch (v.getId())
        {
            case R.id.detail_textview_comment:
                openComment();
                break;
            case R.id.imageView_back:
                onBackPressed();
                break;
            case R.id.imageView_menu:
                // Download needs the loaded detail; before that the user only gets a data-missing
                // toast.
                if (detailBean != null) downloadImage();
                else
                {
                    ToastUtils.makeText(getResources().getString(R.string.imagesdetail_h5_datalack));
                }
                break;
            case R.id.re_image_save: // 图集保存
            {
                // Saving requires a login and then isRefularArmy(this, 1). With no album it shows
                // a failure toast, and when the second check fails nothing happens.
                if (AppApplication.getApp().isLogin())
                {
                    // 已经登录
                    if (LoginManager.getInstence().isRefularArmy(this, 1))
                    {
                        if (imgList != null)
                        {
                            toggleCollect();
                        }
                        else
                        {
                            ToastUtils.makeText(R.drawable.handle_fail,
                                    getResources().getString(R.string.imagesdetail_datalackfail));
                        }
                    }
                }
                else
                {
                    // 未登录，跳转登录
                    LoginManager.getInstence().login(this, false, null);
                }
                break;
            }
            case R.id.re_image_share:// 图集分享
                showShareDialog();
                break;
            case R.id.newsDetail_comment_layout:// 打开图集评论页
            {
                // Opens the album comment screen with the current page's description and image. It
                // exits quietly when the detail isn't loaded or when the current page has no
                // matching description or image, as on the recommendation page.
                if (detailBean == null) return;
                imgList.setCommentNum(detailBean.getComment_num());
                Intent commentIntent = new Intent(this, ImagesCommentActivity.class);
                commentIntent.putExtra("imgList", imgList);
                commentIntent.putExtra("id", imgList.getId());

                int position = viewPager.getCurrentItem();
                if (position >= detailBean.getDesc().size()) return;
                if (position >= detailBean.getImgurls().size()) return;

                commentIntent.putExtra("share_desc", detailBean.getDesc().get(position));
                commentIntent.putExtra("share_imgurls", detailBean.getImgurls().get(position));
                commentIntent.putExtra("share_url", detailBean.getShareUrl());
                commentIntent.putExtra("share_title", imgList.getTitle());
                commentIntent.putExtra("news_id", imgList.getId());
                startActivity(commentIntent);
            }
            break;
            case R.id.imageView_tencentweibo:
                DialogUtils.getInstance().dismissDialog();
                shareTencentWeibo();
                break;
            case R.id.imageView_wechat:
                DialogUtils.getInstance().dismissDialog();
                // The two calls differ only in the option constant passed to the same sharing
                // method.
                ShareUtils.shareByWeChat(this, buildShareContent(), AppConfig2.optionTwo);
                break;
            case R.id.imageView_wechatmoments:
                DialogUtils.getInstance().dismissDialog();
                ShareUtils.shareByWeChat(this, buildShareContent(), AppConfig2.optionThree);
                break;
            case R.id.imageView_sinaweibo:
                DialogUtils.getInstance().dismissDialog();
                ShareUtils.shareSinaWeiBo(this, buildShareContent());
                break;

            case R.id.imageView_qq:
                DialogUtils.getInstance().dismissDialog();
                ShareUtils.shareByQQ(buildShareContent(), this);
                break;
            case R.id.imageView_qzone:
                DialogUtils.getInstance().dismissDialog();
                ShareUtils.shareByQZ(buildShareContent(), this);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the inherited activity reference along with the current page's share content.
     */
    private void shareTencentWeibo ()
    {
        ShareUtils.shareNews(activity, buildShareContent());
    }

    @Override
    protected void onDestroy ()
    {
        // Resetting the flag here means the next screen starts with caching enabled, whichever
        // page this one closed on.
        AppConfig2.isCacheEnabled = true;
        super.onDestroy();
    }

    /**
     * 查询收藏状态
     */
    private void checkCollectStatus ()
    {
        // Sets the save icon: the pressed icon when a local type-3 row exists for this album id,
        // and the normal icon otherwise.
        if (imgList == null) return;
        GreenDaoManager.getInstance().findSaveBeanById(3, imgList.getId() + "",
                new GreenDaoManager.OnFindGDDataListener<GDSaveBean>()
                {
                    @Override
                    public void onSuccess (List<GDSaveBean> results)
                    {
                        if (results != null && results.size() > 0) // 已经收藏过
                        {
                            saveImage.setImageResource(R.drawable.pic_base_action_bar_back_shoucang_press);
                        }
                        else
                        {
                            saveImage.setImageResource(R.drawable.pic_base_action_bar_back_shoucang);
                        }
                    }
                });

    }

    /**
     * After the comment screen returns result 1, sends the entered "commentMsg" text for this
     * album, using its first image (if any), its title and its numeric id.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1 && resultCode == 1)
        {
            if (commentSender == null)
            {
                // The sender is created on first use and reused for later comments.
                commentSender = new CommentSender();
            }
            NewsEntity entity = new NewsEntity();
            if (imgList.getImgurls() != null && imgList.getImgurls().size() > 0)
            {
                entity.addPic(imgList.getImgurls().get(0));
            }
            entity.setTitle(imgList.getTitle());
            try
            {
                // A non-numeric id leaves the entity id unset; the exception is printed and the
                // comment is still sent.
                entity.setId(Integer.valueOf(imgList.getId()));
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            String content = data.getStringExtra("commentMsg");
            commentSender.sendNewsComment(activity, null, entity, null, content, null, 4);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 切换动画
     *
     */
    private void toggleBarAnimation ()
    {
        if (!barHidden)
        {
            barHidden = true;
            imageScrollView.startAnimation(outAnimation);
        }
        else
        {
            barHidden = false;
            imageScrollView.startAnimation(inAnimation);
        }
    }

}
