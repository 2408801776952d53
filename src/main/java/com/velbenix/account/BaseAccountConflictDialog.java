/*
 * Base class for the conflict dialogs. The constructor removes the title, makes the window
 * background transparent and inflates the subclass layout; attaching to the window then runs
 * initPresenter, bindData and bindListeners in that order.
 */
package com.velbenix.account;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.Window;

import com.blankj.utilcode.util.ColorUtils;

/**
 * 基本账号冲突Dialog
 */
public abstract class BaseAccountConflictDialog extends Dialog {

    public BaseAccountConflictDialog(@NonNull Context context) {
        super(context);

        // Runs while a subclass is still being constructed, before its own fields are assigned, so
        // getLayoutId must not rely on them. Data binding waits for onAttachedToWindow.
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        initPresenter();

        bindData();

        bindListeners();
    }

    /**
     * 初始化View
     */
    public final void initView() {
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ColorUtils.getColor(android.R.color.transparent));

        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawable(drawable);

        setContentView(getLayoutId());
    }

    /**
     * 获取当前界面的布局
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 初始化Presenter，子类可覆盖
     */
    public void initPresenter() {

    }

    /**
     * 渲染数据
     */
    protected abstract void bindData();

    /**
     * 绑定监听事件
     */
    protected abstract void bindListeners();
}
