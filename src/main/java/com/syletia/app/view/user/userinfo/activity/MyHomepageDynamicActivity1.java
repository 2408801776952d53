/*
 * Displays a user's homepage, which may be the viewer's own or another user's. onCreate reads the
 * target uid from the intent, builds a sticky-header pager holding one DynamicFragment, and then
 * posts to personalHome. A good response is stored in homePage and bound into the header views.
 * relationType ("1" for self, "2" for others) is set before each request and decides whether the
 * follow button is hidden. The follow button calls the follow endpoint, and the result updates
 * homePage's attention status and fan count locally. onActivityResult re-queries the homepage only
 * to refresh the follow state, and header scrolling fades in the collapsed title bar.
 */
package com.syletia.app.view.user.userinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.stickheaderview.StickHeaderViewPager;
import com.app.utils.stickheaderview.tab.SlidingTabLayout;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.ViewUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.app.manager.UserManager;
import com.syletia.AppApplication;
import com.syletia.base.BaseActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.infor.AttentionStautsBean;
import com.syletia.app.bean.infor.UserHomePage;
import com.syletia.app.bean.infor.UserHomePageAttBean;
import com.syletia.app.custom.view.AttentionHeadView;
import com.syletia.customview.NewsListImageView;
import com.syletia.utils.DialogHelper;
import com.syletia.utils.http.HttpManager;
import com.syletia.callback.HttpCallback;
import com.syletia.view.news.activity.ImageShowActivity;
import com.syletia.app.view.user.userinfo.fragment.DynamicFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户主页界面
 */
public class MyHomepageDynamicActivity1 extends BaseActivity implements View.OnClickListener, StickHeaderViewPager.StickHeaderCallback {
    /**
     * Hosts the single fragment; this activity registers itself as the scroll callback, which is
     * how onHeaderScroll is reached.
     */
    StickHeaderViewPager stickHeaderViewPager;
    SlidingTabLayout slidingTabLayout;
    //头部标题
    NewsListImageView headImageView;
    TextView headTitleView;

    TextView attentionButton;
    private TextView fansNumView, attentionNumView;

    /**
     * Sent as "type" by both homepage requests and read by the bind and update methods. It is
     * recalculated only when a user is logged in, so logged-out viewers keep "2".
     */
    String relationType = "2";// 此界面的关系类型， 1. 自己， 2其他人

    NewsListImageView rankIconView;
    private View headBgView, juxianLayout;

    private TextView signatureView;
    private LinearLayout attentionLayout, fansLayout, attentionHeadLayout;
    /**
     * Uid of the profile shown. It is compared with the logged-in uid to choose relationType and
     * the fragment's own-page flag.
     */
    String targetUid;

    DynamicFragment dynamicFragment;
    /**
     * Latest homepage payload. It stays null until the first good response, and toggleAttention
     * returns early while it is null.
     */
    UserHomePage homePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // targetUid must be read before initPageViews, which passes it to the fragment's arguments. A
        // missing extra leaves it null.
        Intent intent = getIntent();
        if (intent != null) {
            targetUid = intent.getStringExtra("parameter1");
        }

        mPageName = "MyHomepageDynamicActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhomepage_dynamic1);
        initPageViews();

        loadHomepage();
    }

    private void initPageViews() {
        stickHeaderViewPager = findViewById(R.id.shvp_content);
        slidingTabLayout = findViewById(R.id.stl_stick);
        headBgView = findViewById(R.id.head_bg);
        //头部标题
        headImageView = findViewById(R.id.civ_headimg);
        juxianLayout = findViewById(R.id.ll_junxian);
        juxianLayout.setOnClickListener(this);
        rankIconView = findViewById(R.id.civ_junxian);
        headTitleView = findViewById(R.id.tv_headtitle);

        attentionButton = findViewById(R.id.home_header_attention_bt);
        attentionButton.setOnClickListener(this);
        signatureView = findViewById(R.id.signature);
        attentionLayout = findViewById(R.id.ll_attention);
        fansLayout = findViewById(R.id.ll_fans);
        attentionHeadLayout = findViewById(R.id.ll_attentionhead);
        attentionNumView = findViewById(R.id.tv_attentionnum);
        fansNumView = findViewById(R.id.tv_fansnum);

        // The fragment's arguments carry the target uid under the same key the intent used.
        dynamicFragment = DynamicFragment.newInstance("动态");

        Bundle bundle = new Bundle();
        bundle.putString("parameter1", targetUid);
        dynamicFragment.setArguments(bundle);

        // The last init argument is true only when someone is logged in and the target uid equals
        // their own uid; logged-out viewers always pass false.
        if (UserManager.getInstance().isLogin()) {
            dynamicFragment.init(new ArrayList<>(), this, TextUtils.equals(UserManager.getInstance().getUser().getUid(), targetUid));
        } else {
            dynamicFragment.init(new ArrayList<>(), this, false);
        }

        stickHeaderViewPager.setStickheaderCallback(this);
        stickHeaderViewPager.getViewPager().setOffscreenPageLimit(3);
        // The builder attaches a one-element fragment array, and the tab layout is then bound to
        // the same inner ViewPager.
        StickHeaderViewPager.Builder.with(stickHeaderViewPager)
                .setFragmentManager(getSupportFragmentManager())
                .addFragments(new com.app.utils.stickheaderview.fragment.ScrollFragment[]{dynamicFragment})
                .build();

        slidingTabLayout.setViewPager(stickHeaderViewPager.getViewPager());
        slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.white));
    }

    private void loadHomepage() {
        HashMap<String, String> params = new HashMap<>();

        // "uid" is added only when logged in, so an anonymous request carries just toUid and type.
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());

            if (TextUtils.equals(targetUid, UserManager.getInstance().getUser().getUid())) {
                relationType = "1";
                attentionButton.setVisibility(View.GONE);
            } else {
                relationType = "2";
                // Drawable level 3 with the text "关注" is preset here for other users' pages before
                // the response arrives. The same level/text pairing is reused in the bind and
                // update methods.
                attentionButton.getCompoundDrawables()[0].setLevel(3);
                attentionButton.setText("关注");
            }
        }

        params.put("toUid", targetUid);
        params.put("type", relationType);

        HttpCallback urlLoader = new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // The unchecked cast relies on the TypeToken passed to loadData describing the
                // response as DataBean<UserHomePage>.
                DataBean<UserHomePage> dataBean = (DataBean<UserHomePage>) object;
                showHomepage(dataBean);
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onStart() {
            }
        };

        // The anonymous TypeToken subclass keeps the full generic type, which Gson needs because
        // erasure drops DataBean's type argument.
        Type type = new TypeToken<DataBean<UserHomePage>>() {
        }.getType();
        loadData("http://api.example/my/personalHome", type, params, urlLoader);
    }

    private void showHomepage(DataBean<UserHomePage> dataBean) {
        // On a server error or empty data, the server message is shown and homePage is left as it
        // was.
        if (!dataBean.noError() || dataBean.getData() == null) {
            ToastUtil.showMessage(dataBean.getNnderstoodMsg());
            return;
        }
        homePage = dataBean.getData();
        bindHomepage(dataBean);
    }

    private void bindHomepage(DataBean<UserHomePage> dataBean) {
        UserHomePage data = homePage;
        if (data == null || attentionButton == null) {
            ToastUtil.showMessage(dataBean.getNnderstoodMsg());
            return;
        }

        //头部背景头像
        NewsListImageView myHomepageHeadPic = this.findViewById(R.id.img_head);
        ImageLoader.getInstance().displayImage(myHomepageHeadPic, data.getHeadPic());
        ImageLoader.getInstance().displayImage(rankIconView, data.getRankIcon());
        myHomepageHeadPic.setOnClickListener(this);

        TextView myHomepageNickname = this.findViewById(R.id.txt_nickname);
        headTitleView.setText(data.getNickName());
        ImageLoader.getInstance().displayImage(headImageView, data.getHeadPic());

        myHomepageNickname.setText(data.getNickName());//昵称
        TextView myHomepageLastTime = this.findViewById(R.id.txt_time);
        myHomepageLastTime.setText(data.getMilitaryTime());

        TextView rankNameView = this.findViewById(R.id.tv_rankname);
        rankNameView.setText(data.getRankName());
        //个性签名
        signatureView.setText(TextUtils.isEmpty(data.getSignature()) ? AppApplication.getApp().getString(R.string.user_signature) : data.getSignature());
        // TextUtils.isEmpty treats null as empty, so a missing fan or follow count displays "0".
        fansNumView.setText(TextUtils.isEmpty(data.getFans()) ? "0" : data.getFans());//粉丝数量
        attentionNumView.setText(TextUtils.isEmpty(data.getFollows()) ? "0" : data.getFollows());//关注数量
        if (data.getAttentionList() != null) {
            List<UserHomePageAttBean> attentionHeadList = data.getAttentionList();
            // The container is cleared first so that binding again does not append a second row of
            // heads.
            attentionHeadLayout.removeAllViews();
            for (int i = 0; i < attentionHeadList.size(); i++) {
                AttentionHeadView attentionView = new AttentionHeadView(this, attentionHeadList.get(i).getHeadPic(), 28);
                attentionHeadLayout.addView(attentionView);
            }
            // 关注头像之间重叠排列
            for (int i = 0; i <= attentionHeadLayout.getChildCount(); i++) {
                if (i != 0) {
                    View view = attentionHeadLayout.getChildAt(i);
                    if (view != null) {
                        LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) view.getLayoutParams();
                        par.leftMargin = ViewUtil.dip2px(this, -5.0F);
                        view.setLayoutParams(par);
                    }
                }
            }
            LinearLayout.LayoutParams attentionLinearLayoutParams = (LinearLayout.LayoutParams) attentionLayout.getLayoutParams();
            LinearLayout.LayoutParams fansLinearLayoutParams = (LinearLayout.LayoutParams) fansLayout.getLayoutParams();
            // The width split depends on the head count. Fewer than 4 heads gives both blocks half
            // the screen; 4 or more gives attention two thirds. For example, on a 1080 px screen
            // with 5 heads, attention gets 1080/3*2 = 720 and fans get 360; with 2 heads, each
            // gets 540.
            if (attentionHeadList.size() > 0 && attentionLinearLayoutParams != null && fansLinearLayoutParams != null) {
                if (attentionHeadList.size() < 4) {
                    attentionLinearLayoutParams.width = ViewUtil.getScreenWidth() / 2;
                    fansLinearLayoutParams.width = ViewUtil.getScreenWidth() / 2;
                } else {
                    attentionLinearLayoutParams.width = (ViewUtil.getScreenWidth() / 3) * 2;
                    fansLinearLayoutParams.width = ViewUtil.getScreenWidth() / 3;
                }
                attentionLayout.setLayoutParams(attentionLinearLayoutParams);
                fansLayout.setLayoutParams(fansLinearLayoutParams);
            }
        }

        // isAttention "0", "1" and "2" map to levels 3, 6 and 2 with "关注", "已关注" and "互相关注". Any
        // other value leaves the button as it was.
        if ("1".equals(relationType)) {
            attentionButton.setVisibility(View.GONE);
        } else {
            if ("0".equals(data.getIsAttention())) {
                attentionButton.getCompoundDrawables()[0].setLevel(3);
                attentionButton.setText("关注");
            } else if ("1".equals(data.getIsAttention())) {
                attentionButton.getCompoundDrawables()[0].setLevel(6);
                attentionButton.setText("已关注");
            } else if ("2".equals(data.getIsAttention())) {
                attentionButton.getCompoundDrawables()[0].setLevel(2);
                attentionButton.setText("互相关注");
            }
        }

        data.getIsAuthor();

        // Hands the payload's comment list to the fragment.
        dynamicFragment.setCommentList(data.getCmtList());
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        switch (v.getId()) {
            // A retry reloads and rebinds the whole page.
            case R.id.error_page:
                loadHomepage();
                break;

            case R.id.home_header_attention_bt:
                toggleAttention();
                break;
            // Opens the image viewer on the avatar URL taken from homePage.
            case R.id.img_head:
                Intent intent1 = new Intent(this, ImageShowActivity.class);
                ArrayList<String> images1 = new ArrayList<>();
                images1.add(homePage.getHeadPic());
                // The viewer gets a one-item list and starts at index 0 ("index").
                intent1.putStringArrayListExtra("infos", images1);
                intent1.putExtra("index", 0);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);

                StatService.onEvent(this, "051", "点击头像", 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 refreshes only on the viewer's own page, whatever the result code. Any
        // other request code refreshes only on RESULT_OK.
        if (requestCode == 1) {
            if ("1".equals(relationType)) {
                refreshHomepage();
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                refreshHomepage();
            }
        }
    }

    /**
     * Sends the same request as loadHomepage, but straight through HttpManager with an empty extra
     * argument. Its response updates only homePage and the follow button, not the other header
     * views.
     */
    private void refreshHomepage() {
        HashMap<String, String> params = new HashMap<>();

        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
            if (TextUtils.equals(targetUid, UserManager.getInstance().getUser().getUid())) {
                relationType = "1";
            } else {
                relationType = "2";
            }
        }

        params.put("toUid", targetUid);
        params.put("type", relationType);

        HttpCallback urlLoader = new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                DataBean<UserHomePage> dataBean = (DataBean<UserHomePage>) object;
                updateAttentionState(dataBean);
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onStart() {
            }
        };

        Type type = new TypeToken<DataBean<UserHomePage>>() {
        }.getType();
        HttpManager.getInstance().postForType("http://api.example/my/personalHome", type, "", params, urlLoader);

    }

    private void updateAttentionState(DataBean<UserHomePage> dataBean) {
        if (attentionButton == null || attentionButton == null)
            return;

        if (!dataBean.noError() || dataBean.getData() == null) {
            return;
        }
        // Replaces homePage entirely, so the cached fan count and the toggle direction follow this
        // response even though the on-screen numbers are not rebound.
        homePage = dataBean.getData();
        if ("1".equals(relationType)) {
            attentionButton.setVisibility(View.GONE);
        } else {
            if ("0".equals(homePage.getIsAttention())) {
                attentionButton.getCompoundDrawables()[0].setLevel(3);
                attentionButton.setText("关注");
            } else if ("1".equals(homePage.getIsAttention())) {
                attentionButton.getCompoundDrawables()[0].setLevel(6);
                attentionButton.setText("已关注");
            } else if ("2".equals(homePage.getIsAttention())) {
                attentionButton.getCompoundDrawables()[0].setLevel(2);
                attentionButton.setText("互相关注");
            }
        }
    }

    /**
     * The direction comes from the cached isAttention. Only "0" sends type "1" (follow); any other
     * value, including "1", "2" or null, sends "2" (unfollow). TextUtils.equals handles a null
     * status without throwing.
     */
    private void toggleAttention() {
        if (homePage == null) {
            return;
        }

        // A logged-out viewer is sent to login and no request is made.
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUser() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", UserManager.getInstance().getUser().getUid());
            params.put("toUid", targetUid);
            String param3;
            if (TextUtils.equals(homePage.getIsAttention(), "0")) {
                param3 = "1"; // 代表关注
                StatService.onEvent(this, "051", "关注", 1);
            } else {
                param3 = "2"; // 取消 关注
                StatService.onEvent(this, "051", "取消关注", 1);
            }
            params.put("type", param3);

            HttpCallback followCallback = new HttpCallback() {

                @Override
                public void onStart() {
                    // The progress dialog opened here is dismissed either in updateFollowResult or
                    // in onError.
                    super.onStart();
                    DialogHelper.getInstance().showProgressDialog(MyHomepageDynamicActivity1.this,
                            getResources().getString(R.string.homepage_attention_start));
                }

                @Override
                public void onSuccess(Object object) {
                    DataBean<AttentionStautsBean> dataBean = (DataBean<AttentionStautsBean>) object;
                    updateFollowResult(dataBean);
                }

                @Override
                public void onError(VolleyError error) {
                    DialogHelper.getInstance().dismissProgressDialog();
                    ToastUtil.showMessage(getResources().getString(R.string.neterror));
                }
            };
            sendRequest("http://api.example/my/follow", new TypeToken<DataBean<AttentionStautsBean>>() {
            }.getType(), params, followCallback);
        } else {
            UserManager.getInstance().toLogin(this);
        }
    }

    private void updateFollowResult(DataBean<AttentionStautsBean> dataBean) {
        if (homePage == null || attentionButton == null) {
            return;
        }

        DialogHelper.getInstance().dismissProgressDialog();

        if (!dataBean.noError() || dataBean.getData() == null) {
            ToastUtil.show(getResources().getString(R.string.dataerror));
            return;
        }

        // A missing or failed response shows a data-error toast and leaves homePage and the button
        // untouched.
        AttentionStautsBean status = dataBean.getData();

        // Storing the server's status makes the next toggle pick its direction from the confirmed
        // state.
        homePage.setIsAttention(status.getStatus());

        // The fan count is adjusted locally rather than re-fetched. Status "0" subtracts one and
        // "1" or "2" adds one; any other status keeps the parsed value. For example, "12" becomes
        // "13" after following and "11" after unfollowing.
        int fansNum = NumberUtil.parseInt(homePage.getFans(), 0);
        if ("0".equals(status.getStatus())) {
            attentionButton.getCompoundDrawables()[0].setLevel(3);
            attentionButton.setText("关注");

            fansNum = NumberUtil.parseInt(homePage.getFans(), 0) - 1;
            ToastUtil.show("已取消关注");
        } else if ("1".equals(status.getStatus())) {
            attentionButton.getCompoundDrawables()[0].setLevel(6);
            attentionButton.setText("已关注");
            fansNum = NumberUtil.parseInt(homePage.getFans(), 0) + 1;

            ToastUtil.show("关注成功");
        } else if ("2".equals(status.getStatus())) {
            attentionButton.getCompoundDrawables()[0].setLevel(2);
            attentionButton.setText("互相关注");
            fansNum = NumberUtil.parseInt(homePage.getFans(), 0) + 1;
            ToastUtil.show("关注成功");
        }

        // Writing the count back into homePage as a string lets repeated toggles build on the
        // latest value.
        homePage.setFans("" + fansNum);
        fansNumView.setText(homePage.getFans());
    }

    @Override
    public void onHeaderScroll(float val, int height) {
        // The fraction of the header scrolled sets the alpha of the title bar. For example, val
        // 150 with height 300 gives 0.5. At val 0 these views are fully transparent, and at val
        // equal to height they are fully opaque.
        float factor = val / height;
        headBgView.setAlpha(factor);
        headTitleView.setAlpha(factor);
        headImageView.setAlpha(factor);
    }
}
