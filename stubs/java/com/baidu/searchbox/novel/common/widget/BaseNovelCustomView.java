// Stand-in for the novel SDK's internals: base of the SDK's custom views. The constructor inflates getLayoutId() into the view, then calls initAttributes, findViews, setupViews, initData and, when the theme is enabled, applyTheme.
package com.baidu.searchbox.novel.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class BaseNovelCustomView extends FrameLayout {

    protected Context context;

    public BaseNovelCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initAttributes(attrs);
        findViews();
        setupViews();
        initData();
        if (isThemeEnabled()) {
            applyTheme();
        }
    }

    public abstract void initAttributes(AttributeSet attrs);

    public abstract boolean isThemeEnabled();

    public abstract void initData();

    public abstract void setupViews();

    public abstract void findViews();

    public abstract int getLayoutId();

    public abstract void applyTheme();

    /** Whether the view dims while pressed. */
    public boolean isPressEffectEnabled() {
        return true;
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        if (isPressEffectEnabled()) {
            setAlpha(pressed ? 0.6f : 1.0f);
        }
    }
}
