/*
 * Reads screen size from the application's display metrics, converts dp to pixels and sets view
 * layout sizes. setListViewHeight combines these: it measures every adapter row, converts the
 * fallback row height with dip2px, and writes the total through setViewHeight.
 */
package com.app.utils.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.blankj.utilcode.util.Utils;

/**
 * 屏幕尺寸、单位换算与控件尺寸设置. 尺寸参数均为像素.
 */
public class ViewUtil {

    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest, e.g. 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static void setViewSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet attached to a parent may have no params; plain ViewGroup.LayoutParams are
        // created then, and setLayoutParams requests a new layout.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public static void setSize(View view, int width, int height) {
        setViewSize(view, width, height);
    }

    public static void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // When no params exist, width defaults to MATCH_PARENT.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public static void setHeight(View view, int height) {
        setViewHeight(view, height);
    }

    /**
     * 让嵌在滚动布局中的 ListView 展开全部条目. 条目测不出高度时按 itemHeightDp 计算.
     */
    public static void setListViewHeight(ListView listView, int itemHeightDp) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int fallback = dip2px(listView.getContext(), itemHeightDp);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(getScreenWidth(), View.MeasureSpec.AT_MOST);
        int total = 0;
        for (int i = 0; i < count; i++) {
            // A null convert view asks the adapter for a fresh row at every position.
            View item = adapter.getView(i, null, listView);
            int height = 0;
            if (item != null) {
                if (item.getLayoutParams() == null) {
                    item.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // Rows are measured up to screen width with unlimited height so each reports its
                // natural height.
                item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height = item.getMeasuredHeight();
            }
            // Missing rows or rows measuring 0 use the fallback, e.g. rows of 40, 0 and 40px with
            // a 48px fallback and 1px dividers total 40+48+40+2 = 130px before padding; an empty
            // adapter yields just the padding.
            total += height > 0 ? height : fallback;
        }
        total += listView.getDividerHeight() * Math.max(0, count - 1);
        setViewHeight(listView, total + listView.getPaddingTop() + listView.getPaddingBottom());
    }
}
