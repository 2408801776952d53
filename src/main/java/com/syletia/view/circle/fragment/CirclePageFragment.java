/*
 * Hosts the community page: a ViewPager with two HotFourmFragment pages and a
 * SimpleViewPagerIndicator kept in step with it. The view is inflated and wired once and reused on
 * later onCreateView calls. Page scrolls and selections move the indicator, and indicator taps
 * move the pager. The post button starts SendArticleActivity through the host MainActivity with
 * request code 110, and onActivityResult passes matching results on to the child pages.
 * flushCurrentPage and exchangeData forward commands to whichever page is showing.
 */
package com.syletia.view.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syletia.adapter.NewsFragmentPagerAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseListFragment;
import com.syletia.view.MainActivity;
import com.syletia.view.circle.activity.SendArticleActivity;
import com.syletia.view.user.homepage.customview.SimpleViewPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 社区页面
 */
public class CirclePageFragment extends Fragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Kept across onCreateView calls so the layout and child pages are built only once per
     * fragment.
     */
    private ViewGroup rootView;
    private ViewPager viewPager;
    /**
     * Index 0 is hotFragment (data type 0) and index 1 the other page (data type 1); pager
     * positions, titles and the result forwarding all rely on this order.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private SimpleViewPagerIndicator indicator;
    /**
     * Set in onAttach by a cast, so attaching to any other activity type throws
     * ClassCastException.
     */
    private MainActivity mainActivity;
    private final String[] titles = new String[]{"推荐", "精华"};
    /**
     * Kept so the more button can call gotoMoreCircle on the first page.
     */
    HotFourmFragment hotFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(
                    R.layout.community_page_layout,
                    null);
            initViews();

        }
        return rootView;
    }

    private void initViews() {
        ImageView imgMore = ((ImageView) rootView
                .findViewById(R.id.newsDetail_img_more));
        imgMore.setOnClickListener(this);
        indicator = (SimpleViewPagerIndicator) rootView
                .findViewById(R.id.simpleIndicator);
        indicator.setOnIndicatorTitleClick(new SimpleViewPagerIndicator.IndicatorTitleClickListener() {

            @Override
            public void onClick(int position) {
                // Logs an analytics event labelled by the tapped position, then moves the pager to
                // that page.
                if (position == 0) {

                    MobclickAgent.onEvent(mainActivity, "1155", "社区精华");
                } else {
                    MobclickAgent.onEvent(mainActivity, "1155", "社区最新");
                }

                viewPager.setCurrentItem(position);

            }
        });
        viewPager = (ViewPager) rootView.findViewById(R.id.cmunity_viewPager);
        View re_cmunity_sendCard = rootView
                .findViewById(R.id.re_cmunity_sendCard);
        re_cmunity_sendCard.setOnClickListener(this);
        // The odd name is used as it stands; this page goes to index 1.
        final HotFourmFragment offifialFragment = new HotFourmFragment();

        offifialFragment.setDataType(1);
        hotFragment = new HotFourmFragment();
        hotFragment.setDataType(0);
        fragments.add(hotFragment);
        fragments.add(offifialFragment);
        final NewsFragmentPagerAdapter adapter = new NewsFragmentPagerAdapter(
                getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so the first selection is synced by
        // the explicit pageSelect(0) call below.
        viewPager.setOnPageChangeListener(CirclePageFragment.this);

        indicator.setTitles(titles);
        indicator.pageSelect(0);

    }

    @Override
    public void onAttach(Activity activity) {
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // 移动指示器
        indicator.scroll(position, positionOffset);
    }

    public void doBack(View v) {
        // Hands the back action to the host activity.
        mainActivity.onBackPressed();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {

        if (viewPager.getCurrentItem() != 0) {
            viewPager.getCurrentItem();
        }

        // Keeps the indicator's highlighted title in step with the selected page.
        indicator.pageSelect(position);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.re_cmunity_sendCard:
                MobclickAgent.onEvent(mainActivity, "1155", "底部发帖按钮");
                Intent sendIntent = new Intent(mainActivity,
                        SendArticleActivity.class);
                // The fid extra is the fixed string "671".
                sendIntent.putExtra("fid", "671");
                // Started from the host activity; request code 110 is the one onActivityResult
                // below checks.
                mainActivity.startActivityForResult(sendIntent,
                        110);
                // Slides the new screen in from the bottom, with no exit animation.
                mainActivity.overridePendingTransition(
                        R.anim.translate_slide_in_bottom, 0);
                break;
            case R.id.newsDetail_img_more:
                MobclickAgent.onEvent(mainActivity, "1155", "社区右边圈子列表");
                // Null only before initViews has run.
                if (hotFragment != null) {
                    hotFragment.gotoMoreCircle();
                }
                break;


        }
    }

    public void flushCurrentPage() {
        if (viewPager == null || fragments == null) {
            return;
        }
        // Targets the page at the pager's current index; pages that are not a BaseListFragment are
        // skipped.
        if (viewPager.getCurrentItem() >= 0) {
            Fragment f = fragments.get(viewPager.getCurrentItem());
            if (f != null) {
                if ((f instanceof BaseListFragment)) {
                    BaseListFragment baseListFragment = (BaseListFragment) f;
                    baseListFragment.flushData();
                }
            }
        }
    }

    public void exchangeData() {
        if (viewPager == null || fragments == null) {
            return;
        }
        // Same lookup as flushCurrentPage, but calls exchangeData on the current page.
        if (viewPager.getCurrentItem() >= 0) {
            Fragment f = fragments.get(viewPager.getCurrentItem());
            if (f != null) {
                if ((f instanceof BaseListFragment)) {
                    BaseListFragment baseListFragment = (BaseListFragment) f;
                    baseListFragment.exchangeData();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 110 with result 50000 switches to page 0 and passes the result only to it.
        // Request 2 with RESULT_OK leaves the pager where it is and passes the result to both
        // pages.
        if (requestCode == 110
                && resultCode == 50000) {
            // 发帖成功后切到第一页并把结果转给它
            if (viewPager != null && fragments != null && fragments.size() > 0) {
                viewPager.setCurrentItem(0);
                fragments.get(0).onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 2
                && resultCode == (Activity.RESULT_OK)) {
            if (viewPager != null && fragments != null && fragments.size() > 0) {
                fragments.get(0).onActivityResult(requestCode, resultCode, data);
                fragments.get(1).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
