/*
 * Tab pager for the episodes of a video collection; it reuses the user-home pager but takes each
 * tab title from setList.
 */
package com.syletia.app.view.newsdetail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.syletia.app.bean.news.VideoShow;
import com.syletia.app.view.user.userinfo.adapter.UserHomePagerAdapter;

import java.util.List;

/**
 * 视频专区各集的标签页，标题取各集的标题
 */
public class VideoSetPagerAdapter extends UserHomePagerAdapter {

    private final List<VideoShow> setList;

    public VideoSetPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<VideoShow> setList) {
        super(fm, fragments, null);
        this.setList = setList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // setList needs an entry for every page position, in the same order as the fragments.
        return setList.get(position).getSetTitle();
    }
}
