/*
 * Base page for the account screens: a top bar with back and title over a content area that
 * subclasses fill. onCreate inflates the frame, finds the views, makes back finish the page, then
 * calls initView and initViews. Every page is kept in a static list from onCreate to onDestroy, so
 * one page can check whether another kind of page is open or close them all at once.
 */
package com.velbenix.account.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbenix.account.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号库页面基类：顶部标题栏（返回、标题）加内容区。
 * Subclasses set the title and content in initView or initViews (both are called, each subclass
 * overrides one); the back view finishes the page unless a subclass sets its own listener.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * 打开着的帐号库页面，登录完成后一并关闭
     */
    private static final List<BaseActivity> openPages = new ArrayList<>();

    /**
     * Protected so subclasses can replace the finish listener set in onCreate with their own.
     */
    protected View backView;
    private TextView middleTitle;
    private ViewGroup contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page joins the open list right after super.onCreate and leaves it in onDestroy.
        super.onCreate(savedInstanceState);
        openPages.add(this);
        // The frame layout has to be set before the findViewById calls below, which look up its
        // views.
        setContentView(R.layout.account_base_activity);
        View topView = findViewById(R.id.account_base_top);
        backView = findViewById(R.id.account_base_back);
        middleTitle = (TextView) findViewById(R.id.account_base_title);
        contentLayout = (ViewGroup) findViewById(R.id.account_base_content);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both hooks run after the frame views exist, in this order, so setMiddleTitle and
        // setContentLayout can be used inside either.
        initView(topView);
        initViews(topView);
    }

    @Override
    protected void onDestroy() {
        openPages.remove(this);
        super.onDestroy();
    }

    /**
     * 是否还有某类帐号库页面开着（不含当前页）
     */
    protected boolean isPageOpen(Class<? extends BaseActivity> cls) {
        for (BaseActivity page : openPages) {
            // Pages that are already finishing count as closed, as does this page itself.
            if (page != this && cls.isInstance(page) && !page.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭所有帐号库页面（登录完成后）
     */
    protected static void finishAccountPages() {
        // Loops over a copy, so the list can change while pages are finishing without breaking the
        // loop.
        for (BaseActivity page : new ArrayList<>(openPages)) {
            page.finish();
        }
    }

    protected void initView(View topView) {
    }

    protected void initViews(View topView) {
    }

    protected void setMiddleTitle(String title) {
        middleTitle.setText(title);
    }

    /**
     * 把页面布局放进内容区
     */
    protected void setContentLayout(int layoutResID) {
        // Old content is removed first, so calling this again replaces the content instead of
        // stacking it.
        contentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
    }
}
