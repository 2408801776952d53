/*
 * A small ad overlay bar that shows a remaining-time text and an optional close button with a
 * divider line beside it. findViews looks up the three child views in the inflated layout. In
 * night mode it also gives both texts one color taken from resources. setupViews attaches the
 * close click handler, so it depends on findViews having run first. Callers update the countdown
 * text through setRemainTimeTextDesc and show or hide the close button and its divider together
 * through setCloseBtnState.
 */
package com.baidu.searchbox.novel.ad.video.jv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.widget.BaseNovelCustomView;
import com.example.novelaarmerge.R;

import novelsdk.core.base.theme.util.ThemeUtils;

import novelui.common.base.res.ResourceUtils;

public class NovelAdJiliRemainTimeView extends BaseNovelCustomView {

    public TextView remainTimeText;
    public TextView closeButton;
    public View closeSplitLine;

    public static void handleCloseClick(final NovelAdJiliRemainTimeView view) {
    }

    public NovelAdJiliRemainTimeView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void initAttributes(AttributeSet attr) {

    }

    @Override
    public boolean isThemeEnabled() {
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupViews() {
        // closeButton is only assigned by findViews; if it is still null here, no click handler is
        // attached and later clicks do nothing.
        if (closeButton !=null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleCloseClick(NovelAdJiliRemainTimeView.this);
                }
            });
        }
    }

    @Override
    public void findViews() {
        remainTimeText = findViewById(R.id.tv_ad_remain_time);
        closeButton = findViewById(R.id.tv_ad_close);
        closeSplitLine = findViewById(R.id.tv_ad_close_split_line);
        // Only night mode changes the colors; in day mode both texts keep whatever color the
        // layout gives them.
        if (ThemeUtils.isNightMode()) {
            int color = ResourceUtils.getColor(context, R.color.novel_color_ffffffff);
            remainTimeText.setTextColor(color);
            closeButton.setTextColor(color);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_view_ad_jv_remain_time;
    }

    @Override
    public void applyTheme() {

    }

    public void setRemainTimeTextDesc(String content) {
        if (remainTimeText != null) {
            remainTimeText.setText(content);
        }
    }

    public interface RemainTimeListener {

    }

    public void setListener(RemainTimeListener listener) {

    }

    /**
     * 设置关闭按钮
     * @param isShouldShow
     */
    public void setCloseBtnState(boolean isShouldShow) {
        // Both views must have been found before either is changed, so the button and its divider
        // always share one visibility; if either is missing, nothing changes.
        if (closeButton != null && closeSplitLine != null) {
            closeButton.setVisibility(isShouldShow ? VISIBLE : GONE);
            closeSplitLine.setVisibility(isShouldShow ? VISIBLE : GONE);
        }
    }
}
