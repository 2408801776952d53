package com.syletia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 主页底部tab页面切换：所有页面放在同一个容器里，切换时只显示当前页，其余隐藏。
 * A page is added to the container the first time it is shown. The list is read on every
 * switch, so a fragment the caller puts into the list later is the one that gets shown.
 */
public class MainPagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;
    private final int containerId;
    private final int count;
    private final Set<Fragment> added = new HashSet<>();
    private int currentTab;

    public MainPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, int containerId, int count) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.containerId = containerId;
        this.count = count;
        // The first page is shown right away.
        onChanged(0);
    }

    /**
     * 切换到第index个页面；超出范围时不做处理
     */
    public void onChanged(int index) {
        if (index < 0 || index >= count || index >= fragments.size()) {
            return;
        }
        Fragment target = fragments.get(index);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment fragment : added) {
            if (fragment != target) {
                ft.hide(fragment);
            }
        }
        if (added.contains(target)) {
            ft.show(target);
        } else {
            ft.add(containerId, target);
            added.add(target);
        }
        ft.commitAllowingStateLoss();
        currentTab = index;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getCurrentIndex() {
        return currentTab;
    }
}
