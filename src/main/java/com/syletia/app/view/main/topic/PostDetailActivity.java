/*
 * Shows one post with its author header, images, praise avatars and a paged list of replies, all
 * fetched by loadComments using the commentId taken from the launching intent. onCreate reads the
 * extras, builds the header and bottom bar, then requests page 1. The response callback binds the
 * header through bindDetail, drops replies from blocked users, and fills the comments list that
 * CommentAdapter renders. insertIndex records where a newly posted reply is inserted and must be
 * reset to 0 before a fresh first page so it is recomputed. setViewState drives the LoadView and
 * ends the pull gesture, and onBackPressed posts changed counts on the EventBus as a Bundle.
 */
package com.syletia.app.view.main.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.utils.util.LogUtil;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.ViewUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.expression.view.BiaoQinTextView;
import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.app.manager.UserManager;
import com.syletia.AppApplication;
import com.syletia.base.BaseActivity;
import com.syletia.base.BaseListAdapter;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.comment.NormalComment;
import com.syletia.app.bean.comment.PariseBean;
import com.syletia.app.bean.infor.UserInfor;
import com.syletia.app.bean.speak.IAttUser;
import com.syletia.app.bean.speak.ILaud;
import com.syletia.app.bean.topic.PostDetailEntity;
import com.syletia.callback.HttpCallback;
import com.syletia.app.callback.ImageTarget;
import com.syletia.app.listener.LaudListener;
import com.syletia.app.callback.ShareCallback;
import com.syletia.app.custom.view.AttentionView;
import com.syletia.app.custom.view.AvatarView;
import com.syletia.customview.NewsListImageView;
import com.syletia.customview.LoadView;
import com.syletia.customview.MyGridView;
import com.syletia.app.helper.BlacklistManager;
import com.syletia.app.helper.CommentManager;
import com.syletia.utils.DialogHelper;
import com.syletia.app.helper.ListViewHelper;
import com.syletia.app.helper.OrientationHelper;
import com.syletia.app.helper.ShareHelper;
import com.syletia.app.view.comment.adapter.CommentAdapter;
import com.syletia.app.view.main.topic.adapter.PostImageAdapter;
import com.syletia.view.news.activity.ImageShowActivity;
import com.syletia.app.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.syletia.view.circle.activity.ZanListActivity;

public class PostDetailActivity extends BaseActivity implements OnClickListener, OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,ShareHelper.OnDeleteListener,CommentAdapter.Listener{

	/**
	 * Intent extra key for the reply count the opening screen showed; onBackPressed compares it
	 * with the header count to decide whether to broadcast an update.
	 */
	public static final String COMMENT_SUM = "COMMENT_SUM";
	public static final String PARISE_SUM = "PARISE_SUM";
	public static final String deleteCodeKey = "delete_code";
	private BiaoQinTextView tvPostContent;
	private PullToRefreshListView listView;
	private LoadView loadView;
	/**
	 * Shared by reference with CommentAdapter, so changes here show after notifyDataSetChanged;
	 * after a refresh with no replies it can hold a single null placeholder entry.
	 */
	protected List<NormalComment> comments;
	private String commentSum;
	private String pariseSum;
	private NewsListImageView civBigThum;
	private TextView tvCommentCount;
	private TextView tvGoodCount;
	private LinearLayout llHeadZan;
	private LinearLayout llZan;
	private TextView tvZanNum;
	private ShareHelper shareHelper;
	private ImageView ivFunction;
	private FrameLayout flImageContainer;
	private FrameLayout flComment;
	private FrameLayout flGood;
	private NewsListImageView civHead;
	private TextView tvNickName;
	private NewsListImageView civRank;
	private TextView tvRankName;
	private View headView;
	private TextView tvPublishTime;
	private TextView tvTitle;
	private AttentionView tvAttention;
	private ImageView ivFansIcon;
	private List<String> imgUrls;
	private PostDetailEntity postDetail;
	private MyGridView gvImage;
	protected BaseListAdapter<NormalComment> adapter;
	private HttpCallback<NormalComment> commentCallback;
	private boolean scrollToComment;
	/**
	 * Created lazily, only when a count changed or the post was deleted; while it is non-null,
	 * onBackPressed posts it on the EventBus.
	 */
	private Bundle bundle;
	private List<PariseBean> praiseList;
	private String commentId;
	/**
	 * State codes passed to setViewState, whose switch matches them as case labels.
	 */
	public final int stateError = 0;
	public final int stateFailed = 1;
	public final int stateLoading = 2;
	public final int stateDone = 3;
	public final int stateIdle = 4;
	/**
	 * True when the last response carried no normal replies; openCommentEditor then appends a
	 * section title row before inserting a new reply.
	 */
	private boolean noMoreComments = true;
	/**
	 * Index in comments where a newly posted reply is inserted; 0 means it is not yet computed and
	 * the next response will set it.
	 */
	private int insertIndex;
	/**
	 * Position handed to the image viewer; the single big thumbnail always uses 0.
	 */
	private int imageIndex = 0;

	/**
	 * One-based page sent with each request; pull-up increments it and a failed load-more rolls it
	 * back.
	 */
	protected int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mPageName = "PostDetailActivity";
		// Extras are read before super.onCreate; commentId is sent with every request, and
		// seeComment asks for one scroll to the replies after the first refresh.
		Intent intent = getIntent();
		if (intent != null) {
			commentId = intent.getStringExtra("parameter1");
			scrollToComment = intent.getBooleanExtra("seeComment", false);
			commentSum = intent.getStringExtra(COMMENT_SUM);
			pariseSum = intent.getStringExtra(PARISE_SUM);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postdetail);
		initPageViews();
		// The first load is a refresh, so any existing entries are replaced rather than appended.
		loadComments(true);
	}
	
	/**
	 * Called from both onCreate and reload after setContentView, so every view field is re-bound
	 * to the freshly inflated layout.
	 */
	private void initPageViews() {
		setRightImage(R.drawable.detail_menu_black_selector, this);
		ivFunction = (ImageView) findViewById(R.id.page_head_function);
		if (ivFunction != null) {
			ivFunction.setOnClickListener(this);
			
		}
		findViewById(R.id.page_head_back).setVisibility(View.VISIBLE);
		((ImageView)findViewById(R.id.page_head_back)).setImageResource(R.drawable.common_back_selector);
		
		listView = (PullToRefreshListView) findViewById(R.id.prlv_listview);
		loadView = (LoadView) findViewById(R.id.ld_loadview);
		TextView tvPrompt = (TextView) findViewById(R.id.tv_notify);
		tvPrompt.setVisibility(View.GONE);
		loadView.setErrorPageClickListener(this);
		
		// The LoadView is the list's empty view; setViewState switches it between loading, error
		// and empty pages.
		ListViewHelper.init(listView);
		listView.setEmptyView(loadView);
		listView.setOnRefreshListener(this);
		
		initBottomBar();
		initHeader();
	}

	/**
	 * The whole bottom frame is clickable, and onClick routes taps on it to openCommentEditor.
	 */
	private void initBottomBar() {
		FrameLayout flBottom = (FrameLayout) findViewById(R.id.fl_common_bottom);
		if (flBottom != null) {
			LayoutInflater inflater = this.getLayoutInflater();
			View customView = inflater.inflate(R.layout.layout_postsend_bottom, null);
			flBottom.addView(customView);
			flBottom.setOnClickListener(this);
		}
	}

	/**
	 * The header is inflated without a parent and added as a list header, so the post body scrolls
	 * together with the replies.
	 */
	private void initHeader() {
		headView = this.getLayoutInflater().inflate(R.layout.item_postdetail_header1, null);
		
		civHead = (NewsListImageView) headView.findViewById(R.id.civ_headpic);
		tvNickName = (TextView) headView.findViewById(R.id.tv_nickname);
		tvPublishTime = (TextView) headView.findViewById(R.id.tv_publishtime);

		gvImage = (MyGridView) headView.findViewById(R.id.gridview);
		tvTitle = (TextView) headView.findViewById(R.id.tv_title);
		gvImage.setOnItemClickListener(this);
		
		tvPostContent = (BiaoQinTextView) headView.findViewById(R.id.tv_postcontent);
		// Post text is shown in full, so the "all content" link from the shared header layout is
		// hidden.
		tvPostContent.setMaxLines(Integer.MAX_VALUE);
		
		TextView tvAllContent = (TextView) headView.findViewById(R.id.tv_allcontent);
		tvAllContent.setVisibility(View.GONE);
		
		flImageContainer = (FrameLayout) headView.findViewById(R.id.fl_imagecontainer);
		civBigThum = (NewsListImageView) headView.findViewById(R.id.civ_big_thumb);
		tvCommentCount = (TextView) headView.findViewById(R.id.tv_commentnum);
		tvCommentCount.setEnabled(true);
		tvGoodCount = (TextView) headView.findViewById(R.id.tv_good);
		
		flComment = (FrameLayout) headView.findViewById(R.id.fl_comment);
		flGood = (FrameLayout)headView.findViewById(R.id.fl_laud);
		
		// The comment and praise labels share one LayoutParams object, each half the screen width;
		// a 1080 px wide screen gives each 540 px.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvCommentCount .getLayoutParams();
		params.width = ViewUtil.getScreenWidth() / 2;
		tvCommentCount.setLayoutParams(params);
		tvGoodCount.setLayoutParams(params);
		civRank = (NewsListImageView) headView.findViewById(R.id.civ_rank);
		tvRankName = (TextView) headView.findViewById(R.id.tv_rankname);
		tvAttention = (AttentionView) headView.findViewById(R.id.tv_attention);
		ivFansIcon = (ImageView) headView.findViewById(R.id.comment_fans);
		
		civHead.setOnClickListener(this);
		tvNickName.setOnClickListener(this);
		flComment.setOnClickListener(this);
		flGood.setOnClickListener(this);
		civBigThum.setOnClickListener(this);
		
		llZan = (LinearLayout) headView.findViewById(R.id.parise_layout);
		llZan.setOnClickListener(this);
		llHeadZan = (LinearLayout) headView.findViewById(R.id.zanheader_layout);
		tvZanNum = (TextView) headView.findViewById(R.id.zan_sum);
		
		ListView refreshableView = listView.getRefreshableView();
		refreshableView.addHeaderView(headView);
	}
	
	/**
	 * Builds the request from commentId, the user's uid (an empty string when logged out) and the
	 * current page; isRefresh true replaces the list, false appends to it.
	 */
	private void loadComments(final boolean isRefresh) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("commentId", commentId);
		if (UserManager.getInstance().isLogin()) {
			params.put("uid", UserManager.getInstance().getUserInfo().getUid());
		} else {
			params.put("uid", "");
		}
		params.put("page",page+"");
		
		HttpCallback callback = new HttpCallback() {
			@Override
			public void onSuccess(Object data) {
				handleResponse((DataBean<PostDetailEntity>) data);
			}
			
			@Override
			public void onStart() {
				super.onStart();
				setViewState(stateLoading, null);
			}
			
			@Override
			public void onError(VolleyError error) {
				// 加载更多失败时退回页码，下次上拉重新请求这一页
				if (!isRefresh) {
					page--;
				}
				setViewState(stateError, AppApplication.getApp().getString(R.string.neterror_click));
			}
			
			// Handles a parsed response: a server-reported error becomes stateFailed, missing data
			// becomes stateError, otherwise the header is bound and the replies merged.
			public void handleResponse(DataBean<PostDetailEntity> response) {
				if(!response.noError()) {
					setViewState(stateFailed, response.getMsg());
				} else {
					postDetail = response.getData();
					if (postDetail != null) {
						bindDetail(postDetail);
						
						// Blocked users' hot replies are removed in place; after each removal i
						// steps back so the element shifted into slot i is also checked. For [A, B
						// blocked, C], B is removed at i=1 and C is then examined at i=1.
						if (postDetail.getHotCmtList() != null && postDetail.getHotCmtList().size() > 0) {
							for (int i = 0; i < postDetail.getHotCmtList().size(); i++) {
								if (BlacklistManager.getInstance().isBlocked(postDetail.getHotCmtList().get(i).getUid())) {
									postDetail.getHotCmtList().remove(postDetail.getHotCmtList().get(i));
									i--;
								}
							}
						}
						if (postDetail.getNormalList() != null && postDetail.getNormalList().size() > 0) {
							for (int i = 0; i < postDetail.getNormalList().size(); i++) {
								if (BlacklistManager.getInstance().isBlocked(postDetail.getNormalList().get(i).getUid())) {
									postDetail.getNormalList().remove(postDetail.getNormalList().get(i));
									i--;
								}
							}
						}
						
						// The list is only extended when hot or normal replies remain after
						// filtering.
						if ((postDetail.getHotCmtList() != null && postDetail.getHotCmtList().size() > 0) ||
								(postDetail.getNormalList() != null && postDetail.getNormalList().size() > 0)) {
							if (comments == null) {
								comments = new ArrayList<NormalComment>();
							}
							if (adapter == null) {
								adapter = new CommentAdapter(comments, activity, false);
								if (adapter instanceof CommentAdapter) {
									((CommentAdapter)adapter).setListener(PostDetailActivity.this);
								}
								listView.setAdapter(adapter);
							}
							List<NormalComment> commentList = null;
							// The first response after a reset takes the combined hot and normal
							// list and fixes insertIndex; later pages append only normal replies.
							// With 3 hot replies insertIndex becomes 3+2=5 and hotCount 3; with
							// none it is 1.
							if (insertIndex == 0) {
								if (postDetail.getHotCmtList() != null && postDetail.getHotCmtList().size() > 0) {
									insertIndex = postDetail.getHotCmtList().size() + 2;
									((CommentAdapter)adapter).hotCount = postDetail.getHotCmtList().size();
								} else {
									insertIndex = 1;
								}
								commentList = postDetail.getAllCommentList();
							} else {
								commentList = postDetail.getNormalList();
							}
							
							// noMoreComments is left unchanged when the normal list is null.
							if (postDetail.getNormalList() != null) {
								if (postDetail.getNormalList().size() > 0) {
									noMoreComments = false;
								} else {
									noMoreComments = true;
								}
							}
							
							// 如果是第一次加载，清空原有数据
							if(isRefresh) {
								comments.clear();
							}
							comments.addAll(commentList);
							
							if (adapter == null) {
								adapter = new CommentAdapter(comments, activity, false);
								if (adapter instanceof CommentAdapter) {
									((CommentAdapter)adapter).setListener(PostDetailActivity.this);
								}
								listView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							setViewState(stateDone, null);
							
							// The seeComment scroll runs once, only on a refresh, and is then
							// switched off.
							if(isRefresh && scrollToComment) {
								scrollToCommentArea();
								scrollToComment = false;
							}
						} else {
							// With no replies, a refresh seeds a single null entry when the
							// adapter is first created; openCommentEditor recognises this [null]
							// list and replaces it with a title row.
							if(isRefresh) {
								if (comments == null) {
									comments = new ArrayList<NormalComment>();
								}
			
								if (adapter == null) {
									if (comments.size() == 0) {
										comments.add(null);
									}
									
									adapter = new CommentAdapter(comments, activity, false);
									if (adapter instanceof CommentAdapter) {
										((CommentAdapter)adapter).setListener(PostDetailActivity.this);
									}
									listView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							}
							
							if (comments != null && comments.size() > 0) {
								setViewState(stateDone, getResources().getString(R.string.nomore_comment));
							}
						}
					} else {
						// A successful response without data is shown as the network error page.
						setViewState(stateError, AppApplication.getApp().getString(R.string.neterror_click));
					}
				}
			}
		};
		
		String url = "http://api.example/topic/firstCmtDetail";
		// The TypeToken makes the callback receive DataBean<PostDetailEntity>, which the cast in
		// onSuccess relies on.
		super.requestData(url, new TypeToken<DataBean<PostDetailEntity>>() {}.getType(), params, callback);
	}
	
	/**
	 * Fills the header from the entity: author, rank, counts, title, fan badge, praise state,
	 * text, images and praise avatars.
	 */
	private void bindDetail(PostDetailEntity postEntity) {
		ImageLoader.getInstance().loadAvatar(civHead, postEntity.getHeadPic());
		tvNickName.setText(postEntity.getNickName());
		tvPublishTime.setText(postEntity.getPublishTime());
		
		ImageLoader.getInstance().loadImage(civRank, postEntity.getRankIcon());
		tvRankName.setText(postEntity.getRankName());
		
		showCounts(postEntity);
		
		// The follow view receives the entity as its tag and reports follow changes through
		// attentionListener.
		tvAttention.setTag(postEntity);
		tvAttention.setSucessListener(attentionListener);

		if (TextUtils.isEmpty(postEntity.getTitle())) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(postEntity.getTitle());
		}
		
		if (postEntity.getIIsFans()) {
			ivFansIcon.setVisibility(View.VISIBLE);
		} else {
			ivFansIcon.setVisibility(View.GONE);
		}
		
		// When isBlocked(id, true) holds and the praise count is above 0, praise is disabled and
		// flGood carries true as its tag instead of the entity; BlacklistManager.praise receives
		// this frame when it is tapped.
		if (BlacklistManager.getInstance().isBlocked(postEntity.getId(), true) && NumberUtil.parseInt(postEntity.getPraiseNum(), 0) > 0) {
			tvGoodCount.setEnabled(false);
			flGood.setTag(true);
		} else {
			tvGoodCount.setEnabled(true);
			flGood.setTag(postEntity);
		}

		tvPostContent.setPicText(postEntity.getContent());
		imgUrls = postEntity.getImgList();
		
		showImages();
		
		// This local list shadows the field; bindPariseList stores it into the field.
		List<PariseBean> praiseList = postEntity.getPraiseList();
		if (praiseList == null || praiseList.isEmpty()) {
			llZan.setVisibility(View.GONE);
		} else {
			llZan.setVisibility(View.VISIBLE);
			bindPariseList(praiseList);
		}
	}

	/**
	 * Filters blocked users out of the list in place, may prepend the current user, and shows at
	 * most five avatars; the list is kept in praiseList, which laudListener consults.
	 */
	private void bindPariseList(List<PariseBean> pariseBeans) {
		this.praiseList = pariseBeans;

		for (int i = 0; i < pariseBeans.size(); i++) {
			if (BlacklistManager.getInstance().isBlocked(pariseBeans.get(i).getUid())) {
				pariseBeans.remove(pariseBeans.get(i));
				i--;
			}
		}
		
		// When isBlocked(ICommentId, true) holds and a user is logged in, that user is added at
		// index 0 from the stored profile.
		if (BlacklistManager.getInstance().isBlocked(postDetail.getICommentId(), true) && UserManager.getInstance().isLogin()) {
			UserInfor userInfo = UserManager.getInstance().getUserInfo();
			PariseBean laudBean = new PariseBean();
			laudBean.setHeadPic(userInfo.getHeadPic());
			laudBean.setNickName(userInfo.getNickName());
			laudBean.setUid(userInfo.getUid());
			pariseBeans.add(0, laudBean);
		}

		if (pariseBeans.size() <= 0) {
			return;
		}
		llZan.setVisibility(View.VISIBLE);

		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == null || v.getTag() == null) {
					return;
				} else {
					String uid = v.getTag().toString();
					MyHomepageDynamicActivity.start(PostDetailActivity.this, uid);
				}
			}
		};

		if (llHeadZan != null) {
			llHeadZan.removeAllViews();
			// Null entries, and the current user anywhere after index 0, are removed and i is
			// stepped back so the next entry fills their slot. For [me, A, me, B], the second "me"
			// is removed at i=2 and B is shown at i=2.
			for (int i = 0; i < pariseBeans.size(); i++) {
				if (i >= 5) {
					break;
				}

				PariseBean bean = pariseBeans.get(i);
				if (bean == null) {
					i--;
					pariseBeans.remove(bean);
					continue;
				}

				if (i != 0 && UserManager.getInstance().isLogin() && TextUtils.equals(UserManager.getInstance().getUserInfo().getUid(), bean.getUid())) {
					i--;
					pariseBeans.remove(bean);
					continue;
				}

				AvatarView avatarView = new AvatarView(this, bean.getHeadPic(), 32);
				llHeadZan.addView(avatarView);
				// Each avatar's tag holds its uid, which the click listener uses to open that
				// user's homepage.
				avatarView.setTag(bean.getUid());

				LayoutParams layoutParams = (LayoutParams) avatarView.getLayoutParams();
				layoutParams.rightMargin = ViewUtil.dip2px(this, 5);
				avatarView.setLayoutParams(layoutParams);
				avatarView.setOnClickListener(listener);
			}
		}
		// The count text comes from the entity's laud number, not from the number of avatars
		// shown.
		tvZanNum.setText(AppApplication.getApp().getString(R.string.common_laud_num, postDetail.getILaudNum()));

	}

	/**
	 * A single image uses the big thumbnail, two or more use the grid adapter, and none hides the
	 * image container.
	 */
	private void showImages() {
		if (imgUrls != null && imgUrls.size() > 0) {
			flImageContainer.setVisibility(View.VISIBLE);
			if (imgUrls.size() == 1) {
				civBigThum.setVisibility(View.VISIBLE);
				gvImage.setVisibility(View.GONE);
				
				ImageTarget target = new ImageTarget(civBigThum);
				ImageLoader.getInstance().loadImage(civBigThum, imgUrls.get(0), target);
			} else {
				civBigThum.setVisibility(View.GONE);
				gvImage.setVisibility(View.VISIBLE);
				
				PostImageAdapter adapter = new PostImageAdapter(imgUrls, this);
				gvImage.setAdapter(adapter);
			}
		} else {
			flImageContainer.setVisibility(View.GONE);
		}
	}

	private void openImageViewer() {
		Intent intent = new Intent(this, ImageShowActivity.class);
		intent.putStringArrayListExtra("infos", (ArrayList<String>)imgUrls);
		intent.putExtra("index", imageIndex);
		intent.setClass(this, ImageShowActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		this.overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);
	}

	/**
	 * A missing or "0" count shows the plain label word instead of a number.
	 */
	private void showCounts(PostDetailEntity postEntity) {
		if(TextUtils.isEmpty(postEntity.getReplyNum())||TextUtils.equals("0",postEntity.getReplyNum())){
			tvCommentCount.setText(AppApplication.getApp().getString(R.string.comment));
		}else{
			tvCommentCount.setText(postEntity.getReplyNum());
		}
		if(TextUtils.isEmpty(postEntity.getPraiseNum())||TextUtils.equals("0",postEntity.getPraiseNum())){
			tvGoodCount.setText(AppApplication.getApp().getString(R.string.common_zan));
		}else{
			tvGoodCount.setText(postEntity.getPraiseNum());
		}
	}

	/**
	 * Routes every click registered by this activity: praise, big image, author, error retry,
	 * comment entry, menu and the praise list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_laud:
			// BlacklistManager handles the praise request using the frame's tag and reports back
			// to laudListener.
			BlacklistManager.getInstance().praise((FrameLayout)v, laudListener);
			StatService.onEvent(PostDetailActivity.this, "047", "帖子点赞", 1);
			break;
		case R.id.civ_big_thumb:
			imageIndex = 0;
			openImageViewer();
			break;
		case R.id.civ_headpic:
		case R.id.tv_nickname:
			if (postDetail == null) {
				return;
			}
			MyHomepageDynamicActivity.start(this, postDetail.getUid());
			break;
		case R.id.error_page:
			loadComments(true);
			break;
		case R.id.fl_common_bottom:
		case R.id.fl_comment:
			openCommentEditor();
			break;
		case R.id.page_head_function:
			showShareDialog();
			break;
		// The praise list screen gets commentId as "tid"; nothing opens without an id.
		case R.id.parise_layout:
			if (!TextUtils.isEmpty(commentId)) {
				Intent intent = new Intent(this, ZanListActivity.class);
				intent.putExtra("parameter1", "0");
				intent.putExtra("tid", NumberUtil.parseInt(commentId, 0));
				startActivity(intent);
			}
			break;
		}
	}
	
	/**
	 * When the list has already scrolled past its first item it jumps to the top; otherwise it
	 * selects position 2.
	 */
	private void scrollToCommentArea() {
		if (listView != null) {
			if (listView.getRefreshableView().getFirstVisiblePosition() > 0) {
				listView.getRefreshableView().setSelection(0);
			} else {
				listView.getRefreshableView().setSelection(2);
			}
		}
	}
	
	/**
	 * 显示分享对话框
	 */
	private void showShareDialog() {
		// The entity is marked with its own comment id and share type before sharing; the second
		// argument is "4" when the viewer wrote the post and "3" otherwise.
		if (postDetail == null) {
			return;
		}
		if (shareHelper == null) {
			shareHelper = new ShareHelper(this);
		}
		postDetail.setArticleId(postDetail.getICommentId());
		postDetail.setShareType("4");
		if (UserManager.getInstance().isLogin() && TextUtils.equals(UserManager.getInstance().getUserInfo().getUid(), postDetail.getUid())) {
			shareHelper.share(postDetail, "4");
		} else {
			shareHelper.share(postDetail, "3");
		}
		shareHelper.setCallback(new ShareCallback() {
			
			@Override
			public void handleSuccess(ArrayList<Object> results) {
			}
			
			@Override
			public void handleStart(ArrayList<Object> results) {
			}
			
			@Override
			public void handleFail(ArrayList<Object> results) {
			}

			// After a change from the share panel, the helper is released, the page rebuilt, and a
			// ["1", false] list is posted on the EventBus.
			@Override
			public void changeView(ArrayList<Object> results) {
				shareHelper.release();
				reload();
				ArrayList<Object> upResult = new ArrayList<Object>();
				upResult.add("1");
				upResult.add(false);
				EventBus.getDefault().post(upResult);
			}
		});
		shareHelper.show(this);
	}
	
	/**
	 * Drops every view-bound field and insertIndex, then rebuilds the layout as onCreate does;
	 * comments is kept, so the new adapter wraps the same list once the refresh clears and refills
	 * it.
	 */
	public void reload() {
		new OrientationHelper(PostDetailActivity.this, false).release();
		shareHelper = null;
		commentCallback = null;
		listView = null;
		adapter = null;
		loadView = null;
		insertIndex = 0;
		
		setContentView(R.layout.activity_postdetail);
		setStatusBarColor(R.color.app_theme);
		initPageViews();
		loadComments(true);
	}

	@Override
	public void onBackPressed() {
		// The result is broadcast only when the displayed counts differ from those passed in, or
		// when deleteComment has already created the bundle. With COMMENT_SUM "4" and the header
		// showing "5" after a reply, the bundle carries comment "5".
		if (postDetail != null) {
			if (NumberUtil.parseInt(commentSum, 0) != NumberUtil.parseInt(tvCommentCount.getText().toString().trim(), 0)) {
				if (bundle == null) {
					bundle = new Bundle();
				}
			}
			if (NumberUtil.parseInt(pariseSum, 0) != NumberUtil.parseInt(tvGoodCount.getText().toString().trim(), 0)) {
				if (bundle == null) {
					bundle = new Bundle();
				}
			}
			
			if (bundle != null) {
				bundle.putString("zan", tvGoodCount.getText().toString().trim());
				bundle.putString("comment", tvCommentCount.getText().toString().trim());
				bundle.putInt("type", 3);
				LogUtil.debug("dev", "=====post1");
				EventBus.getDefault().post(bundle);
				LogUtil.debug("dev", "=====post1");
			}
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results carrying data are also handed to the share SDK, and a failure there is caught so
		// the praise handling below still runs.
		if (data != null) {
			try {
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// A successful result for request 1 adds one to the selected reply's praise count, so "7"
		// becomes "8".
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			if (adapter != null) {
				NormalComment comment = ((CommentAdapter)adapter).getSelectedComment();
				if (comment != null) {
					boolean success = data.getBooleanExtra("parameter1", false);
					if (success) {
						comment.setPraiseNum("" + (NumberUtil.parseInt(comment.getPraiseNum(), 0) + 1));
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 发表评论
	 */
	private void openCommentEditor() {
		// Nothing opens until the post has loaded, because the comment input needs postDetail.
		if (postDetail == null) {
			return;
		}
		
		// One callback is created and reused for every reply posted from this screen.
		if (commentCallback == null) {
			commentCallback = new HttpCallback<NormalComment>() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onSuccess(NormalComment comment) {
					if (comment != null) {
						if (comments != null) {
							// A [null] placeholder list is replaced by a title row, with
							// insertIndex 1 so the new reply follows it.
							if (comments.size() == 1 && comments.get(0) == null) {
								comments.clear();
								NormalComment empty = new NormalComment();
								empty.setCommentTitle(AppApplication.getApp().getString(R.string.speak_title_new));
								comments.add(empty);
								insertIndex = 1;
							}
							if (comments.size() > 0) {
								// When the last page had no normal replies and hot replies
								// precede, a title row is appended first.
								if (noMoreComments && insertIndex > 1) {
									NormalComment newTitle = new NormalComment();
									newTitle.setCommentTitle(AppApplication.getApp().getString(R.string.speak_title_new));
									comments.add(newTitle);
									noMoreComments = false;
								}
							}
							// List.add throws when insertIndex is past the list size; the catch
							// leaves the list unchanged in that case.
							try {
								comments.add(insertIndex, comment);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							if (adapter == null) {
								adapter = new CommentAdapter(comments, activity, false);
								if (adapter instanceof CommentAdapter) {
									((CommentAdapter)adapter).setListener(PostDetailActivity.this);
								}
								if (listView != null) {
									listView.setAdapter(adapter);
								}
							} else {
								adapter.notifyDataSetChanged();
							}
						}
						
						if (postDetail != null && tvCommentCount != null) {
							// The header count is the server's reply number plus one.
							tvCommentCount.setText("" + (NumberUtil.parseInt(postDetail.getReplyNum(), 0) + 1));
						}
					}
				}
				
				@Override
				public void onError(VolleyError error) {
					
				}
			};
		}
		CommentManager.getInstance().showCommentInput(activity, mPageName, "0", postDetail, commentCallback, false);
	}

	/**
	 * Deletes this post through CommentManager with a progress dialog; on success the bundle is
	 * flagged delete=true and onBackPressed closes the screen and broadcasts it.
	 */
	@Override
	public void deleteComment() {
		HttpCallback<NormalComment> callback = new HttpCallback<NormalComment>() {
			
			@Override
			public void onStart() {
				DialogHelper.getInstance().showProgressDialog(activity, AppApplication.getApp().getString(R.string.common_deleteing));
			}
			
			@Override
			public void onSuccess(NormalComment comment) {
				DialogHelper.getInstance().dismissProgressDialog();
				ToastUtil.show(AppApplication.getApp().getString(R.string.common_delete_suc));
				
				if (bundle == null) {
					bundle = new Bundle();
				}
				bundle.putBoolean("delete", true);
				onBackPressed();
			}
			
			@Override
			public void onError(VolleyError error) {
				DialogHelper.getInstance().dismissProgressDialog();
				ToastUtil.show(AppApplication.getApp().getString(R.string.common_delete_failure));
			}
		};
		CommentManager.getInstance().deleteComment(this, postDetail, callback, true);
	}

	/**
	 * Lowers the displayed count by one and shows the label word at zero; a count text that parses
	 * below 1 is left as it is.
	 */
	@Override
	public void onCommentRemoved() {
		if (tvCommentCount != null) {
			int commentNum = NumberUtil.parseInt(tvCommentCount.getText().toString().trim(), 0);
			if (commentNum >= 1) {
				commentNum--;
				if (commentNum <= 0) {
					tvCommentCount.setText(AppApplication.getApp().getString(R.string.comment));
				} else {
					tvCommentCount.setText("" + commentNum);
				}
			}
		}
	}

	@Override
	public void onDataChanged() {
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts from page 1 and clears insertIndex so the first page recomputes the
		// insertion point.
		page = 1;
		insertIndex = 0;
		loadComments(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up requests the next page; a failure makes loadComments decrement page again.
		page++;
		loadComments(false);
	}

	/**
	 * The error, failed, loading and empty pages are shown only while no comments are held;
	 * stateDone ends the pull gesture after a 500 ms delay.
	 */
	protected void setViewState(int state, String msg) {
		switch (state) {
		case stateFailed:
			if (comments == null || comments.size() == 0) {
				loadView.showErrorPage(msg);
			}
			if (listView != null) {
				listView.onRefreshComplete();
			}
			break;
		case stateError:
			if (comments == null || comments.size() == 0) {
				loadView.showErrorPage(msg);
			}
			if (listView != null) {
				listView.onRefreshComplete();
			}
			break;
		case stateLoading:
			if (comments == null || comments.size() == 0) {
				loadView.showLoadPage();
			}
			break;
		case stateDone:
			if (comments == null || comments.size() == 0) {
				loadView.showEmpty();
			}
			if (listView != null) {
				listView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 500);
			}
			break;
		}
	}

	/**
	 * Forwards follow changes as a Bundle of type 1 with the follow type and target uid.
	 */
	private AttentionView.OnAttentionListener attentionListener = new AttentionView.OnAttentionListener() {
		
		@Override
		public void onAttention(IAttUser IAttUser) {
			if (IAttUser == null) {
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			bundle.putString("parameter1", IAttUser.getIAttType());
			bundle.putString("parameter2", IAttUser.getIToUid());
			EventBus.getDefault().post(bundle);
		}
	};
	
	private LaudListener laudListener = new LaudListener() {
		
		// When logged in and not already first in praiseList, the user's avatar is prepended,
		// removing the last avatar so at most five are shown; the count text is updated in every
		// case.
		@Override
		public void onLaud(ILaud ILaud) {
			if (UserManager.getInstance().isLogin()) {
				if (praiseList != null && praiseList.size() > 0 && TextUtils.equals(UserManager.getInstance().getUserInfo().getUid(), praiseList.get(0).getUid())) {
					return;
				}
				
				if (llZan.getVisibility() == View.GONE) {
					llZan.setVisibility(View.VISIBLE);
				}
				
				//头像集合 添加数据
				UserInfor userInfo = UserManager.getInstance().getUserInfo();
				AvatarView avatarView = new AvatarView(PostDetailActivity.this, userInfo.getHeadPic(), 32);
				if (llHeadZan.getChildCount() >= 5) {
					llHeadZan.removeViewAt(llHeadZan.getChildCount()-1);
				}
				llHeadZan.addView(avatarView, 0);
				avatarView.setTag(userInfo.getUid());
				
				LayoutParams params = (LayoutParams) avatarView.getLayoutParams();
				params.rightMargin = ViewUtil.dip2px(PostDetailActivity.this, 5);
				avatarView.setLayoutParams(params);
				
				avatarView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (v == null || v.getTag() == null) {
							return;
						} else {
							String uid = v.getTag().toString();
							MyHomepageDynamicActivity.start(PostDetailActivity.this, uid);
						}
					}
				});
			}
			
			if (tvZanNum != null) {
				tvZanNum.setText(AppApplication.getApp().getString(R.string.common_laud_num, ILaud.getILaudNum()));
			}
		}
		
		@Override
		public void onUnlaud(ILaud ILaud) {
			
		}
	};

	/**
	 * A grid tap opens the image viewer at the tapped position, provided that position is within
	 * imgUrls.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (imgUrls != null && imgUrls.size() - 1 >= position) {
			Intent intent = new Intent(this, ImageShowActivity.class);
			intent.putStringArrayListExtra("infos", (ArrayList<String>)imgUrls);
			intent.putExtra("index", position);
			intent.setClass(this, ImageShowActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			this.overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);
		}
	}
}
