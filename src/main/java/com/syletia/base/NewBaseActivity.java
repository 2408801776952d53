package com.syletia.base;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 模板式Activity基类：布局、标题、控件、监听、数据依次由子类提供
 */
public abstract class NewBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The title comes before initView, so initView can still change the title text.
        TextView title = (TextView) findViewById(com.syletia.app.R.id.page_head_title);
        if (title != null) {
            setTitleText(title);
        }
        initView();
        initListener();
        loadData();
    }

    /**
     * 页面布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 设置监听
     */
    protected void initListener() {
    }

    /**
     * 加载数据
     */
    protected void loadData() {
    }

    /**
     * 设置标题栏标题
     */
    protected void setTitleText(TextView title) {
    }
}
