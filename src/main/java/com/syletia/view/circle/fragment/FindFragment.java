/*
 * Builds the discover screen as a set of fixed entries, and this fragment handles every entry's
 * click itself in onClick. Each click records an analytics event where one is set, then opens the
 * matching activity with a slide-in transition. The inflated view is kept in rootView, so
 * initViews runs once per fragment instance. Two red dots mark unvisited entries: the game dot is
 * kept in SharePrefUtils and the community dot in the app config file. Each dot shows until its
 * entry is first tapped. A two-step guide overlay covers the screen until the user taps through
 * it, and a PrefsManager flag then keeps it hidden.
 */
package com.syletia.view.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.bean.NewsEntity;
import com.syletia.utils.PrefsManager;
import com.syletia.utils.SharePrefUtils;
import com.syletia.view.MainActivity;
import com.syletia.view.circle.activity.CommunityActivity;
import com.syletia.view.circle.activity.FindAppActivity;
import com.syletia.view.circle.activity.SubmitPieceActivity;
import com.syletia.view.earn.activity.EarnListActivity;
import com.syletia.view.game.activity.GameRankActivity;
import com.syletia.view.news.activity.JianDanListActivity;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.syletia.view.onemoneyshop.activity.IndianaActivity;
import com.syletia.view.shop.activity.ShoppingActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as the click listener for every entry and for the guide overlay, so all navigation goes
 * through one switch on the clicked view's id.
 */
public class FindFragment extends Fragment implements View.OnClickListener{

    /**
     * Host activity, cast in onAttach, so the host must be a MainActivity or the cast throws.
     * onClick uses it both as the Intent context and to apply the transition.
     */
    private MainActivity activity;
    private ImageView circleRedDot;
    private RelativeLayout circleLayout;
    private RelativeLayout contributeLayout, earnLayout, jianDanLayout;
    private RelativeLayout gamesLayout , coinLayout, appLayout;
    private RelativeLayout indianaLayout;
    private RelativeLayout taoquanLayout;
    private TextView gameName;
    private ImageView gameLogo;
    private final boolean enabled = true;
    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when rootView is null keeps the same view tree, listeners and red-dot
        // state when the fragment's view is recreated. Because of this, initViews never runs twice
        // on one instance.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_find, null);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View view) {
        gameLogo = view.findViewById(R.id.img_service_logo5);
        gameName = view.findViewById(R.id.text_service_name5);
        // The fifth service slot of the layout is given the game icon and the game center label
        // here rather than in XML.
        gameLogo.setImageResource(R.drawable.find_ic_game);
        gameName.setText("游戏中心");
        circleLayout = view.findViewById(R.id.find_CriclePage);
        taoquanLayout = view.findViewById(R.id.find_taoquan);
        contributeLayout = view.findViewById(R.id.find_tougao);
        earnLayout = view.findViewById(R.id.find_shopping);
        coinLayout = view.findViewById(R.id.find_jinbi);
        gamesLayout = view.findViewById(R.id.find_games);
        jianDanLayout = view.findViewById(R.id.find_jiandan);
        appLayout = view.findViewById(R.id.find_app);
        circleRedDot = view.findViewById(R.id.tv_findcircle_red);
        indianaLayout = view.findViewById(R.id.find_indiana);
        // Only the mall entry's listener is needed, so its view is not kept in a field.
        view.findViewById(R.id.find_mall).setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        contributeLayout.setOnClickListener(this);
        earnLayout.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        gamesLayout.setOnClickListener(this);
        appLayout.setOnClickListener(this);
        indianaLayout.setOnClickListener(this);
        jianDanLayout.setOnClickListener(this);
        taoquanLayout.setOnClickListener(this);
        // The guide overlay is set up after the entry listeners, and its own click also lands in
        // onClick.
        initGuideHint(view);

        // The game dot defaults to visible until the game branch of onClick stores false under the
        // same key. This code only switches it on, so when the flag is false the layout's own
        // visibility applies.
        if(SharePrefUtils.getSharePf("find_game_red_point", true)){
            view.findViewById(R.id.icon_red_game).setVisibility(View.VISIBLE);
        }
        // The community dot is set both ways from the config flag. That flag defaults to true and
        // is written false on the first community tap.
        if(AppApplication.getApp().getAppConfigFile().getBoolean("isshowfindcirclered", true)){
            circleRedDot.setVisibility(View.VISIBLE);
        }else{
            circleRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the overlay with its first hint, the contribute image, plus a dismiss image, unless
     * the findguidepage flag says the guide was completed. The overlay is registered for clicks so
     * onClick can step through it.
     */
    private void initGuideHint(View view) {

        if(PrefsManager.getInstance(getContext()).getBoolean("findguidepage")){
            return;
        }
        RelativeLayout re_hint = view.findViewById(R.id.re_hint);
        re_hint.setVisibility(View.VISIBLE);
        re_hint.setOnClickListener(this);
        ImageView img_hint_contribute = view.findViewById(R.id.img_hint_contribute);
        img_hint_contribute.setImageResource(R.drawable.lead_hint_contribute);
        img_hint_contribute.setVisibility(View.VISIBLE);

        ImageView img_delete = view.findViewById(R.id.img_delete);
        img_delete.setImageResource(R.drawable.lead_hint_no);
        img_delete.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Ids that have no case here do nothing.
        switch (view.getId()){
            case R.id.find_CriclePage://社区
                MobclickAgent.onEvent(getContext(),"1153","发现页米尔社区");
                // commit() writes the flag synchronously, so initViews reads false on the next
                // creation. Hiding circleRedDot directly updates the screen already shown.
                AppApplication.getApp().getAppConfigFile().edit().putBoolean("isshowfindcirclered", false).commit();
                circleRedDot.setVisibility(View.GONE);
                startActivity(new Intent(activity, CommunityActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.find_tougao://我要投稿
                MobclickAgent.onEvent(getContext(),"1153","发现页我要投稿");
                startActivity(new Intent(activity, SubmitPieceActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.find_shopping://我的微赚
                MobclickAgent.onEvent(getContext(),"1153","发现页我的微赚");
                startActivity(new Intent(activity, EarnListActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.find_jinbi://金币兑换
                MobclickAgent.onEvent(getContext(),"1153","发现页金币兑换");
                break;
            case R.id.find_games://游戏中心
                MobclickAgent.onEvent(activity,"1155","游戏中心按钮");
                // 进入游戏中心后不再显示红点
                SharePrefUtils.saveSharePf("find_game_red_point", false);
                // The game dot is looked up in the cached rootView because it is not inside the
                // clicked entry view.
                if(rootView != null) {
                    rootView.findViewById(R.id.icon_red_game).setVisibility(View.GONE);
                }
                startActivity(new Intent(activity, GameRankActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.find_app:
                MobclickAgent.onEvent(activity,"1155","推荐应用按钮");
                startActivity(new Intent(activity, FindAppActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.find_mall:
                startActivity(new Intent(activity, ShoppingActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.find_jiandan:
                startActivity(new Intent(activity, JianDanListActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.find_indiana:
                startActivity(new Intent(activity, IndianaActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.find_taoquan://淘券
                // The coupon page opens through PayDetailsActivity with a NewsEntity whose
                // attribute marks it as a coupon page. Unlike the other entries, it starts without
                // the slide transition.
                NewsEntity news = new NewsEntity();
                news.getOtherData().setUrl("http://shop.m.coupons.example/coupon/index/7.html?from=app");
                news.setNewsAttribute("is_taoquan");
                Intent intent = new Intent(activity, PayDetailsActivity.class);
                intent.putExtra("news", news);
                activity.startActivity(intent);
                break;
            case R.id.re_hint:
                // Here view is re_hint, so both hint images must sit inside the overlay to be
                // found. On the first tap the contribute hint is visible, so it is hidden and the
                // money hint is shown. On the second tap the contribute hint is already gone, so
                // the whole overlay is hidden and findguidepage is stored as true, which makes
                // initGuideHint return early later.
                ImageView hint = view.findViewById(R.id.img_hint_contribute);
                if (hint.getVisibility() == View.VISIBLE) {
                    hint.setVisibility(View.GONE);
                    ImageView hint_money = view.findViewById(R.id.img_hint_money);
                    hint_money.setImageResource(R.drawable.lead_hint_money);
                    hint_money.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                    PrefsManager.getInstance(getContext()).putBoolean("findguidepage", true);
                }
                break;
        }
    }
}
