/*
 * Shows a game ranking screen with three tabs. Each tab is a GameRankFragment set to data type 1,
 * 2 or 3 and paged by a ViewPager, with a SimpleViewPagerIndicator above it. The pager and
 * indicator stay in sync both ways: tapping a title sets the pager's current item, and the
 * activity, as the pager's page-change listener, passes scroll offsets and selections back to the
 * indicator. A title-bar image opens MyGameListActivity. onCreate runs initViews3, which finds the
 * views and then builds the fragments.
 */
package com.syletia.view.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.syletia.adapter.NewsFragmentPagerAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.view.game.GameRankFragment;
import com.syletia.view.game.MyGameListActivity;
import com.syletia.view.user.homepage.customview.SimpleViewPagerIndicator;

import java.util.ArrayList;

/**
 * 游戏排行
 */
public class GameRankActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Titles line up with the fragments list by index, so index 0 is data type 1, index 1 is type
     * 2 and index 2 is type 3.
     */
    private final String[] titles = new String[]{"流行榜", "新品榜", "月度榜"};

    private ViewPager viewPager;

    private SimpleViewPagerIndicator indicator;

    private ImageView rightImage;

    /**
     * Handed to the adapter; position i in this list is page i of the pager.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    private GameRankFragment popularFragment;//流行榜
    private GameRankFragment newFragment;//新品榜
    private GameRankFragment monthFragment;//月度榜

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rank);
        setTitleText("游戏排行");
        initViews3();
        initPaging();

    }

    private void initViews3() {

        rightImage = findViewById(R.id.image_title_right);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.game_ranking_download);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, MyGameListActivity.class));
            }
        });

        indicator = findViewById(R.id.simpleIndicator);
        viewPager = findViewById(R.id.viewPager);

        // A title tap only moves the pager; the pager's onPageSelected callback then moves the
        // indicator.
        indicator.setOnIndicatorTitleClick(new SimpleViewPagerIndicator.IndicatorTitleClickListener() {//指示器标题点击回调
            @Override
            public void onClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });


        // Runs last because it needs viewPager and indicator, which are assigned above.
        initFragments();
    }

    /**
     * 初始化fragment
     */
    private void initFragments() {
        popularFragment = new GameRankFragment();
        popularFragment.setDataType(1);
        newFragment = new GameRankFragment();
        newFragment.setDataType(2);
        monthFragment = new GameRankFragment();
        monthFragment.setDataType(3);

        fragments.add(popularFragment);
        fragments.add(newFragment);
        fragments.add(monthFragment);
        NewsFragmentPagerAdapter adapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Registered after setCurrentItem(0), so the initial selection raises no callback; the
        // indicator is marked by hand below.
        viewPager.addOnPageChangeListener(this);

        indicator.setmTextSize(14);
        // Titles must be set before pageSelect(0) so there is a title at position 0 to mark.
        indicator.setTitles(titles);

        indicator.pageSelect(0);//设置初始位置
    }


    private void initPaging() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes the page index and its fractional offset, so halfway from page 0 to page 1
        // arrives as (0, 0.5).
        indicator.scroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.pageSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
