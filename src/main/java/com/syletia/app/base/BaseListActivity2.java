package com.syletia.app.base;

/**
 * 分页列表页（BaseListActivity），子类在 initListView 里补充列表的设置（如侧滑菜单）
 */
public abstract class BaseListActivity2<T> extends BaseListActivity<T> {

    @Override
    protected void setupViews() {
        super.setupViews();
        initListView();
    }

    protected void initListView() {
    }

    /** 同 showState */
    protected void setLoadingState(int state, String message) {
        showState(state, message);
    }

    /**
     * 空列表：message 下面另起一行 desc
     */
    protected void showEmptyState(int state, int icon, String message, String desc) {
        showState(state, icon, message, desc, null);
    }

    /**
     * 加载结束：error 为 true 时同 showState(1, message)，否则同 showState(3, message)
     */
    protected void finishLoading(boolean error, String message) {
        showState(error ? 1 : 3, message);
    }
}
