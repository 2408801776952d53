/*
 * Hosts three game-rank pages in a ViewPager under a title indicator. The root view is inflated
 * once and reused when the view is re-created; initFragments builds one GameRankFragment per
 * title, and page changes and title clicks keep the pager and indicator in step.
 */
package com.syletia.view.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syletia.adapter.NewsFragmentPagerAdapter;
import com.syletia.app.R;
import com.syletia.view.user.homepage.customview.SimpleViewPagerIndicator;

import java.util.ArrayList;

/**
 * 首页第三个标签的游戏排行（配置 is_game）：流行榜、新品榜、月度榜三页，与游戏排行页相同
 */
public class MainGameRankFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Title order fixes both the page order and each page's data type.
     */
    private final String[] titles = new String[]{"流行榜", "新品榜", "月度榜"};

    private View rootView;
    private ViewPager viewPager;
    private SimpleViewPagerIndicator indicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and sets up the pages; later calls reuse the cached view,
        // detaching it from its old parent first because a view that still has a parent cannot be
        // added to another.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_game_rank, container, false);
            indicator = (SimpleViewPagerIndicator) rootView.findViewById(R.id.simpleIndicator);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
            initFragments();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    private void initFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // 数据类型 1、2、3 依次对应三个标签
        for (int type = 1; type <= titles.length; type++) {
            GameRankFragment fragment = new GameRankFragment();
            fragment.setDataType(type);
            fragments.add(fragment);
        }
        // The child fragment manager is used because the pages live inside this fragment.
        viewPager.setAdapter(new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments));
        // A limit equal to the page count keeps all three pages alive, so switching tabs does not
        // rebuild their lists.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.addOnPageChangeListener(this);
        // Tapping a title moves the pager; the page-change callbacks that follow update the
        // indicator.
        indicator.setOnIndicatorTitleClick(new SimpleViewPagerIndicator.IndicatorTitleClickListener() {
            @Override
            public void onClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        indicator.setmTextSize(14);
        indicator.setTitles(titles);
        // Marks the first title selected to match the pager's starting page.
        indicator.pageSelect(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes the page position and fraction so the indicator follows a drag.
        indicator.scroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.pageSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
