/*
 * Shows one topic's detail screen: a banner header above a sticky-header pager that holds a single
 * post-list fragment, with a title bar that fades in as the page scrolls. The topic id is read
 * from the launching intent, and loadTopicDetail sends it with the sort type and the user id. Each
 * successful response replaces the post list, but only the first one fills the header. Clicks on
 * the sort tabs, the follow button and the share button all pass through onClick. Follow state
 * lives in a local flag that flips only after the server confirms. Edited posts arrive as EventBus
 * Bundle events and replace matching items in the list.
 */
package com.syletia.app.view.main.topic.oldtopic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.stickheaderview.StickHeaderViewPager;
import com.app.utils.stickheaderview.fragment.ScrollFragment;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.view.DrawableLeftCenterTextView;
import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.base.BaseActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.topic.PostItemBean;
import com.syletia.app.bean.topic.TopicDetailBean;
import com.syletia.app.bean.topic.TopicInfo;
import com.syletia.app.config.AppConfig;
import com.syletia.utils.http.ApiParams;
import com.syletia.customview.NewsListImageView;
import com.syletia.customview.LoadView;
import com.syletia.utils.DialogHelper;
import com.syletia.app.helper.ShareHelper;
import com.syletia.callback.HttpCallback;
import com.syletia.app.manager.UserManager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.syletia.config.ApiUrls;

/***
 * 专题详情页
 * 
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, StickHeaderViewPager.StickHeaderCallback
{
    private RelativeLayout headLayout;
    private ImageView      leftButton;
    private ImageView      rightButton;
    private StickHeaderViewPager          stickHeaderPager;
    private View           bgView;
    private TextView       titleView;
    private NewsListImageView banner;
    private TextView       topicTitleView;
    private TextView       descView;
    private TextView       attentionView;
    private TextView       postNumView;
    private TextView       newView;
    private TextView       hotView;
    private DrawableLeftCenterTextView       postButton;
    private LoadView      loadView;
    private TopicPostAdapter postAdapter;

    private String topicId;
    /**
     * Starts equal to newType, so the first request and the default tab agree; selectSortTab keeps
     * it in step with the selected tab.
     */
    private String sortType = "1";
    /**
     * Holds the last successful detail response; applyDetailData reads from it rather than from
     * its argument.
     */
    private TopicDetailBean detailBean;
    /**
     * Set only once, from the first element of the first response's topic list; later reloads
     * leave it in place, and sharing uses it.
     */
    private TopicInfo        topic;
    /**
     * Local follow state: it decides both the request type sent by attentionTopic and the look set
     * by updateAttentionView.
     */
    private boolean     	 attention;
    private String sourceType;
    private ShareHelper      shareHelper;
    
    //热门排序
    private final String hotType = "2";
    //最新排序
    private final String newType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        mPageName = "TopicDetailActivity";

        // Runs before the base onCreate and before the first request, so topicId and sourceType
        // are already filled when anything else reads them.
        readIntentParams();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topic_detail);

        initPageViews();

        bindClickListeners();

        // The first load is inline (load view, not dialog) and uses the newest-first sort, the
        // same sort that initPageViews selects.
        loadTopicDetail(true, "1");

        // Registered after the views exist, so a post event can reach postAdapter; onDestroy
        // removes this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        //反注册eventbus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取intent数据
     */
    private void readIntentParams()
    {
        Intent intent = getIntent();
        // With no intent, topicId stays null and the first request is still sent with it.
        if(intent == null)
            return;

        Uri uri = intent.getData();

        // Two launch paths: a plain intent carries the values as extras parameter1/parameter2,
        // while a deep link carries them as the query parameters newsid and sourcetype.
        if(uri == null)
        {
            topicId = intent.getStringExtra("parameter1");
            sourceType = intent.getStringExtra("parameter2");
        }
        else
        {
            try
            {
                topicId = uri.getQueryParameter("newsid");
                sourceType = uri.getQueryParameter("sourcetype");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Only the URI path has a default: an absent or empty sourcetype becomes "3". The
            // extras path can leave sourceType null.
            if(TextUtils.isEmpty(sourceType))
            {
                sourceType = "3";
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initPageViews()
    {
        headLayout = (RelativeLayout) findViewById(R.id.layout_head);
        bgView = findViewById(R.id.view_bg);
        leftButton = (ImageView) findViewById(R.id.iv_appleft);
        titleView = (TextView) findViewById(R.id.tv_apptitle);
        titleView.setVisibility(View.VISIBLE);
        // The bar title starts fully transparent and is shown only by onScroll once the header has
        // scrolled its full range.
        titleView.setAlpha(0);

        rightButton = (ImageView) findViewById(R.id.tv_appright);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.detail_share_big_white_selector);

        stickHeaderPager = (StickHeaderViewPager) findViewById(R.id.shvp_content);
        banner = (NewsListImageView) findViewById(R.id.civ_banner);
        topicTitleView = (TextView) findViewById(R.id.tv_topictitle);
        descView = (TextView) findViewById(R.id.tv_topicdesc);
        attentionView = (TextView) findViewById(R.id.tv_attention);
        attentionView.setSelected(false);
        // Sets the starting look of the follow button with the same values as the not-followed
        // branch of updateAttentionView.
        attentionView.getCompoundDrawables()[0].setLevel(3);
        attentionView.setText(AppApplication.getApp().getResources().getString(R.string.homepage_attention));

        postNumView = (TextView) findViewById(R.id.tv_postnum);
        newView = (TextView) findViewById(R.id.tv_new);
        hotView = (TextView) findViewById(R.id.tv_hot);
        //默认选中最新
        selectSortTab("1");
        postButton = (DrawableLeftCenterTextView) findViewById(R.id.dlctv_post);

        loadView = (LoadView) findViewById(R.id.loadview);

        postAdapter = TopicPostAdapter.newInstance();
        // The adapter starts empty; setPosts fills it after each successful load.
        postAdapter.setup(new ArrayList(), this);

        // Must be set for onScroll to receive the pager's scroll position, which drives the title
        // and background fades.
        stickHeaderPager.setStickheaderCallback(this);

        // postAdapter is itself a ScrollFragment, so the pager has exactly one page: the post
        // list.
        StickHeaderViewPager.Builder.with(stickHeaderPager).fragmentManager(getSupportFragmentManager()).fragments(new ScrollFragment[] {postAdapter}).build();
    }

    /**
     * 给控件添加监听器
     */
    private void bindClickListeners()
    {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        postButton.setOnClickListener(this);
        newView.setOnClickListener(this);
        hotView.setOnClickListener(this);
        // Every listener is this activity, so each click lands in onClick and is routed by view
        // id.
        loadView.setOnClickListener(this);

        leftButton.setOnClickListener(this);
    }

    /**
     * 加载专题详情数据
     */
    private void loadTopicDetail(final boolean inline, String sort)
    {
        // A full reload always starts over at the first page, both on the adapter and in the
        // request.
        postAdapter.setPage(1);
        // 构造参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("topicId", topicId);
        if(UserManager.getInstance().isLogin())
        {
            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        }
        else
        {
            // A guest still sends the uid key, with an empty value.
            params.put("uid", "");
        }
        params.put("type", sort);
        params.put("page", "1");

        // The inline flag, captured here, picks the loading indicator. The first load and retries
        // use the in-page load view; sort tab switches use a modal progress dialog.
        HttpCallback callback = new HttpCallback()
        {
            @Override
            public void onStart()
            {
                super.onStart();
                
                // 页面内加载时显示加载视图，否则显示加载对话框
                if(inline)
                {
                    if(loadView != null)
                    {
                        loadView.showLoadPage();
                    }
                }
                else
                {
                    DialogHelper.getInstance().showProgressDialog(TopicDetailActivity.this,
                            AppApplication.getApp().getResources().getString(R.string.loading));
                }
            }

            @Override
            public void onError(VolleyError error)
            {
                // 网络请求出错
                if(loadView != null)
                {
                    // Both indicators are cleared here whichever one was shown, so the same error
                    // path serves inline and dialog loads.
                    loadView.showErrorPage(getString(R.string.neterror));
                }

                // 关闭loading
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onSuccess(Object data)
            {
                DataBean<TopicDetailBean> dataBean = (DataBean<TopicDetailBean>) data;
                // 添加专题详情数据
                handleDetailResponse(dataBean);
            }

            /**
             * 处理专题详情的请求结果
             * 
             * @param bean
             */
            public void handleDetailResponse(DataBean<TopicDetailBean> bean)
            {
                // 关闭loading
                DialogHelper.getInstance().dismissProgressDialog();
                // Success needs both a no-error status and a non-null payload. Otherwise the
                // server's message goes to the error page, or to a toast when there is no load
                // view.
                if(bean.noError() && bean.getData() != null)
                {
                    // Stored before applyDetailData runs, because that method reads the field and
                    // not the bean passed to it.
                    detailBean = bean.getData();
                    // 更新主内容数据
                    applyDetailData(bean);

                    loadView.showSuccess();
                }
                else
                {
                    if(loadView != null)
                    {
                        loadView.showErrorPage(bean.getNnderstoodMsg());
                    }
                    else
                    {
                        ToastUtil.showMessage(bean.getNnderstoodMsg());
                    }
                }
            }

        };

        // 专题详情url
        String urlString = "http://api.service.example/topic/topicDetail";
        // dataBeanType
        Type dataBeanType = new TypeToken<DataBean<TopicDetailBean>>() {
        }.getType();
        // 请求
        requestData(urlString, dataBeanType, params, callback);
    }

    /**
     * 更新包括banner在内的专题详情数据
     * 
     * @param bean
     */
    private void applyDetailData(DataBean<TopicDetailBean> bean)
    {
        // 如果detailBean为空，加载失败
        if(detailBean == null)
        {
            // Shows the server message in the same way as the failure branch of
            // handleDetailResponse.
            if(loadView != null)
            {
                loadView.showErrorPage(bean.getNnderstoodMsg());
            }
            else
            {
                ToastUtil.showMessage(bean.getNnderstoodMsg());
            }
            return;
        }

        // The header is bound only while topic is still null. For example, switching from newest
        // to hot reloads the page and replaces the posts, but the banner, title and follow state
        // keep their first values.
        if(topic == null)
        {
            List<TopicInfo> topics = detailBean.getTopicInfo();
            if(topics != null && topics.size() > 0)
            {
                topic = topics.get(0);
                if(topic != null)
                {
                    bindTopicInfo(topic);
                }
            }
        }
        List<PostItemBean> posts = detailBean.getCmtList();
        // Runs on every successful load, so the list always shows the cmtList of the sort just
        // requested.
        postAdapter.setPosts(posts);
    }

    /**
     * 填充专题的信息到view
     * 
     * @param info
     */
    private void bindTopicInfo(TopicInfo info)
    {
        // banner
        String bannerUrl = info.getBanner();
        if(banner != null)
        {
            ImageLoader.getInstance().display(banner, bannerUrl);
        }

        // 帖子数
        String num = info.getCommentNum();
        if(postNumView != null)
        {
            // The count string is joined directly to the label, for example "12" gives "12发帖".
            postNumView.setText(num + "发帖");

        }

        // 专题描述
        String desc = info.getDesc();
        if(descView != null)
        {
            descView.setText(desc);
        }

        // 专题标题
        String title = info.getTitle();
        if(topicTitleView != null)
        {
            topicTitleView.setText(title);
        }
        if(titleView != null)
        {
        	// The same title goes into the collapsed bar title, which stays invisible until
        	// onScroll raises its alpha.
        	titleView.setText(title);
        }
        
        // 是否关注
        attention = info.getIsAttention();
        // The follow state from the server overwrites the local flag, and the button is redrawn to
        // match.
        updateAttentionView();
    }

    /**
     * 更新关注view
     */
	private void updateAttentionView() 
	{
		// These two branches mirror each other; initPageViews applies the false branch before any data
		// arrives.
		if(!attention)
        {
            attentionView.setSelected(false);
            attentionView.getCompoundDrawables()[0].setLevel(3);
            attentionView.setText(AppApplication.getApp().getResources().getString(R.string.homepage_attention));
        }
		else
        {
            attentionView.setSelected(true);
            attentionView.getCompoundDrawables()[0].setLevel(7);
            attentionView.setText(AppApplication.getApp().getResources().getString(R.string.homepage_attentioned));
        }
	}

    /**
     * 滚动监听
     * @param currentY
     * @param maxY
     */
    @Override
    public void onScroll(float currentY, int maxY)
    {
    	// Float division gives the fraction of the header's scroll range covered, for example 150
    	// of 300 gives 0.5.
    	float progress1 = currentY / maxY;
    	
    	// The bar title appears only when the header is scrolled its full range (progress of 1 or
    	// more). Below that it stays hidden, while the background fades in steadily; at 0.5 the
    	// title alpha is 0 and the background alpha is 0.5.
    	if(progress1 >= 1)
    	{
    		titleView.setAlpha(progress1);
    	}
    	else
    	{
    		titleView.setAlpha(0);
    	}

        bgView.setAlpha(progress1);
    }

    /**
     * 按钮点击监听
     * @param view
     */
    @Override
    public void onClick(View view)
    {
        if(view == null)
        {
            return;
        }

        switch(view.getId())
        {
            // Retries inline with the current sortType, so a failed hot-sort load retries as hot.
            case R.id.error_page:
            {
                loadTopicDetail(true, sortType);
                break;
            }
            case R.id.tv_attention:
            {
              //判断用户是否登录，未登录则跳转登录
                if(UserManager.getInstance().isLogin())
                {
                    attentionTopic();
                }
                else
                {
                	//启动登录
                	UserManager.getInstance().startLogin(this);
                }
                break;
            }

            case R.id.tv_new:
            {
                // 选中最新，加载最新数据
            	selectSortTab(newType);
                loadTopicDetail(false, newType);
                StatService.onEvent(this, "044", "最新", 1);
                break;
            }
            case R.id.tv_hot:
            {
                // 选中热门，加载热门数据
            	selectSortTab(hotType);
                loadTopicDetail(false, hotType);
                StatService.onEvent(this, "044", "最热", 1);
                break;
            }
            case R.id.iv_appleft:
            {
                onBackPressed();
                break;
            }
            case R.id.tv_appright:
            {
            	shareTopic();
            	break;
            }
        }
    }

    /**
     * 关注话题
     */
    private void attentionTopic()
    {
        ApiParams params = new ApiParams();
        if(UserManager.getInstance().isLogin())
        {
            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        }
        else
        {
            params.put("uid", "0");
        }
        params.put("topicId", topicId);
        // The request type comes from the current state: "1" when not yet followed, "2" when
        // already followed. The flag itself is not changed until the response arrives.
        if(!attention)
        {
            params.put("type", "1");
            StatService.onEvent(this, "043", "关注话题", 1);
        }
        else
        {
            params.put("type", "2");
            StatService.onEvent(this, "043", "取消关注", 1);
        }
        // Adds to params before the request; the detail request builds a plain map and does not
        // call it.
        ApiUrls.addPublicParams(params);

        // 回调
        HttpCallback callback = new HttpCallback()
        {
            @Override
            public void onStart()
            {
                super.onStart();

                // 启动loading
                DialogHelper.getInstance().showProgressDialog(TopicDetailActivity.this,
                		AppApplication.getApp().getResources().getString(R.string.homepage_attention_start));
            }

            @Override
            public void onError(VolleyError error)
            {
                // 关闭loading
                DialogHelper.getInstance().dismissProgressDialog();

                ToastUtil.show(AppApplication.getApp().getResources().getString(R.string.neterror));
            }

            @Override
            public void onSuccess(Object data)
            {
                DataBean dataBean = (DataBean) data;

                // 处理关注结果
                handleAttentionResponse(dataBean);
            }

            /**
             * 处理关注操作的请求结果
             * 
             * @param bean
             */
            public void handleAttentionResponse(DataBean bean)
            {
                // 关闭loading
                DialogHelper.getInstance().dismissProgressDialog();
                if(bean.noError())
                {
                	// Flips the local flag only after the server confirms, so a failed call leaves
                	// the button as it was.
                	if(!attention)
                	{
                		attention = true;
                		ToastUtil.show(AppApplication.getApp().getResources().getString(R.string.homepage_attentionsucc));
                	}
                	else
                	{
                		attention = false;
                		ToastUtil.show(AppApplication.getApp().getResources().getString(R.string.homepage_attentioncanclesucc));
                	}

                	// Sets a shared static flag in AppConfig to show that follow state changed
                	// during this session.
                	AppConfig.attentionChanged = true;

                    // 刷新关注状态
                	updateAttentionView();
                }
                else
                {
                    // 提示对应结果信息
                    ToastUtil.show(AppApplication.getApp().getResources().getString(R.string.dataerror));
                }
            }
        };

        // 请求url
        String urlString = "http://api.service.example/topic/attentionTopic";
        // dataBeanType
        Type dataBeanType = new TypeToken<DataBean>() {
        }.getType();
        // 请求
        requestWithParams(urlString, dataBeanType, params, callback);
    }

	/**
	 * 获取话题id
	 * @return 话题id
	 */
	public String getTopicId() 
	{
		return topicId;
	}

	/**
	 * 设置话题id
	 * @param topicId
	 */
	public void setTopicId(String topicId) 
	{
		// Changes only the id used by the next detail or follow request; no reload is started.
		this.topicId = topicId;
	}

	/**
	 * 获取排序类型
	 */
	public String getSortType() 
	{
		return sortType;
	}

	/**
	 * 设置排序类型
	 * @param sortType
	 */
	public void setSortType(String sortType) 
	{
		// Sets the value sent by the next retry, but does not change which tab looks selected.
		this.sortType = sortType;
	}

	/**
	 * 设置选中的tab
	 * @param type
	 */
	private void selectSortTab(String type)
	{
		// If either tab view is missing, nothing changes, not even sortType.
		if(hotView != null && newView !=null)
        {
        	//选中最新
        	if(TextUtils.equals(type, newType))
        	{
                if(!newView.isSelected())
                {
                    newView.setSelected(true);
                    sortType = newType;
                }
                if(hotView.isSelected())
                {
                	hotView.setSelected(false);
                }
        	}
        	else
        	{
            	if(!hotView.isSelected())
                {
            		hotView.setSelected(true);
                    sortType = hotType;
                }
            	if(newView.isSelected())
                {
            		newView.setSelected(false);
                }
        	}
        }
	}
	
	/**
	 * 分享话题
	 */
	private void shareTopic() 
	{
		// 初始化分享对象
		initShareHelper();

		// Before the first successful load topic is null, and tapping share does nothing.
		if(topic != null)
		{
			// Copies the topic id into the article id field before handing the topic to the share
			// helper.
			topic.setArticleId(topic.getTopicId());
			shareHelper.share(topic, "6");
		}
	}

	/**
	 * 初始化分享组件
	 */
	private void initShareHelper()
	{
		// Created lazily on the first share and reused for later shares.
		if(shareHelper == null)
        {
            shareHelper = new ShareHelper(this);
        }
	}
	
	/**
	 * 帖子操作通知
	 * @param msg
	 */
	public void onEventMainThread(Bundle msg) 
	{
        // Called by EventBus on the main thread for each posted Bundle event while this activity
        // is registered.
        if(msg == null)
            return;

        // getInt returns 0 when "type" is absent, so such events match neither branch. Type 1 is
        // accepted but does nothing.
        int type = msg.getInt("type");
        if(type == 1)
        {
            
        }
        else if(type == 3)
        {
        	if(msg.getSerializable("post") != null)
        	{
        		PostItemBean itemBean = (PostItemBean)msg.getSerializable("post");
        		// Each replacement post gets ctype "1" before it replaces its matching entry in
        		// the list.
        		itemBean.setCtype("1");
        		if(postAdapter != null)
        		{
        			//刷新帖子列表（替换帖子）
        			postAdapter.replacePost(itemBean);
        		}
        	}
        }
    }

	/**
	 * This and the lifecycle overrides below only call the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }
}
