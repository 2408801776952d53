/*
 * Hosts two tabbed pages for a target user, each an AttentionAndFansFragment built with the type
 * "1" or "2" and the target uid. readIntent must run before setupViews, which uses the target uid
 * for the fragments and titles and the initial page index for the first tab shown.
 */
package com.syletia.app.view.user.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.app.utils.stickheaderview.tab.SlidingTabLayout;
import com.app.utils.util.NumberUtil;
import com.syletia.app.R;
import com.syletia.app.manager.UserManager;
import com.syletia.base.BaseActivity;
import com.syletia.app.view.user.userinfo.adapter.AttentionFansPagerAdapter;
import com.syletia.app.view.user.userinfo.fragment.AttentionAndFansFragment;

import java.util.ArrayList;
import java.util.List;

/***
 * 关注、粉丝列表
 */
public class AttentionAndFansSwitchPageActivity extends BaseActivity {
    
    private SlidingTabLayout      tabLayout; // 自定义滑动标签
    private ViewPager             viewPager;

    // ---------------------tab
    private AttentionFansPagerAdapter pagerAdapter;
    private ArrayList<String>         pageTitles;

    // 页面集合
    private List<AttentionAndFansFragment> fragments       = new ArrayList<AttentionAndFansFragment>();
    /**
     * The plain titles are used when the logged-in viewer is the target user, and the TA-prefixed
     * titles otherwise.
     */
    private String[] selfTitles = new String[]{"关注", "粉丝"};
    private String[] otherTitles = new String[]{"TA的关注", "TA的粉丝"};

    private String                    targetUid;          // TA的uid
    private String                    initialPage;       // 初始化页面

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        readIntent();
        setTitleEnabled(false);
        setContentView(R.layout.activity_attention_and_fans_switchpage);
        setupViews();
    }

    private void readIntent() {
        if (getIntent() != null) {
            Intent it = getIntent();
            initialPage = it.getStringExtra("parameter1");
            targetUid = it.getStringExtra("parameter2");
        }
    }
    
    private void setupViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.nav_tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        if (fragments != null) {
            fragments.clear();
        }
        if (pageTitles == null) {
            pageTitles = new ArrayList<String>();
        }
        pageTitles.clear();

        // 添加子页面
        for(int i=1; i<=2; i++){
            // Creates exactly two pages, passing the type "1" and then "2" as strings; their order
            // matches the title arrays.
            AttentionAndFansFragment fragment = AttentionAndFansFragment.newInstance(""+i, targetUid);
            fragments.add(fragment);
        }
        
        // init pager adapter
        if (pagerAdapter == null) {
            // The adapter is created only once; a logged-out viewer or a different uid gets the
            // other-user titles.
            if(UserManager.getInstance().isLogin() && TextUtils.equals(UserManager.getInstance().getUser().getUid(), targetUid)){
                pagerAdapter = new AttentionFansPagerAdapter(getSupportFragmentManager(), fragments, selfTitles);
            }else{
                pagerAdapter = new AttentionFansPagerAdapter(getSupportFragmentManager(), fragments, otherTitles);
            }
            viewPager.setAdapter(pagerAdapter);
            // An offscreen limit equal to the page count keeps both fragments alive while the user
            // switches tabs.
            viewPager.setOffscreenPageLimit(fragments.size());

            tabLayout.setViewPager(viewPager);

            //设置初始化
            viewPager.setCurrentItem(NumberUtil.parseInt(initialPage, 0));
            // An initialPage of "1" opens the second tab, and a null or non-numeric value is
            // parsed with the fallback 0; since page 0 is already current after setAdapter, that
            // tab is also selected explicitly.
            if (NumberUtil.parseInt(initialPage, 0) == 0) {
                tabLayout.setTabSelected(0);
            }
        }

    }
}
