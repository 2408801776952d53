/*
 * Lists the current user's saved items from the local GreenDao table, filtered by DbTag equal to
 * getUserId_2() and sorted newest first. Each onLoadPage call reloads the whole list into
 * dataList; the adapter is created once and afterwards only notified. Tapping a row parses its
 * stored JSON as ImgList when allType is "3", or as NewsEntity otherwise, and opens the matching
 * detail page. onDeleteRow removes a record by its gd_id key.
 */
package com.syletia.view.user.save;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseListActivity;
import com.syletia.base.BaseListAdapter;
import com.syletia.bean.ImgList;
import com.syletia.bean.NewsEntity;
import com.syletia.greendao.GreenDaoManager;
import com.syletia.greendao.bean.GDSaveBean;
import com.syletia.greendao.gen.GDSaveBeanDao;
import com.syletia.utils.JumpHelper;
import com.syletia.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的收藏：当前用户收藏的文章（allType 1）和图集（allType 3），新的在前。
 * 点击打开，长按取消收藏。
 */
public class SaveActivity extends BaseListActivity<GDSaveBean> {

    private SaveAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the list is already non-null during the base class's
        // setup.
        dataList = new ArrayList<GDSaveBean>();
        super.onCreate(savedInstanceState);
        setLongClickDelete(R.string.user_save_delete_tip, getString(R.string.user_save_empty));
    }

    @Override
    protected void onDeleteRow(GDSaveBean bean) {
        GreenDaoManager.getInstance().getSession().getGDSaveBeanDao().deleteByKey(bean.getGd_id());
    }

    @Override
    protected void initPageName() {
        mPageName = getString(R.string.user_save_title);
    }

    @Override
    protected void onLoadPage(int pageIndex) {
        // 本地数据一次读完，没有下一页
        List<GDSaveBean> list = new ArrayList<GDSaveBean>();
        try {
            list = GreenDaoManager.getInstance().getSession().getGDSaveBeanDao().queryBuilder()
                    .where(GDSaveBeanDao.Properties.DbTag.eq(AppApplication.getApp().getUserId_2()))
                    .list();
        } catch (Exception e) {
            // A failed query leaves the list empty, which ends in the empty state below.
            e.printStackTrace();
        }
        Collections.sort(list, new Comparator<GDSaveBean>() {
            @Override
            public int compare(GDSaveBean a, GDSaveBean b) {
                // b before a gives descending time: times 100, 300, 200 sort to 300, 200, 100.
                // Long.compare avoids the overflow that subtracting longs could cause.
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        dataList.clear();
        dataList.addAll(list);
        if (adapter == null) {
            adapter = new SaveAdapter();
            refreshListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // State 1 shows the empty message; state 3 is used with no message when rows exist.
        if (dataList.isEmpty()) {
            showState(1, getString(R.string.user_save_empty));
        } else {
            showState(3, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GDSaveBean bean = itemAt(position);
        // Rows without stored JSON do nothing on tap.
        if (bean == null || TextUtils.isEmpty(bean.getData())) {
            return;
        }
        try {
            // allType is compared as the string "3"; any other value, "1" included, is opened as a
            // news item.
            if ("3".equals(bean.getAllType())) {
                JumpHelper.jumpImageDetail(this, JSON.parseObject(bean.getData(), ImgList.class));
            } else {
                JumpHelper.jumpToNewsDetailActivity(this, JSON.parseObject(bean.getData(), NewsEntity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when the data is not a JSON object, has no title, or fails to parse.
     * It is called from getView, so the JSON is parsed each time a row is drawn.
     */
    private static String titleOf(GDSaveBean bean) {
        try {
            JSONObject object = JSON.parseObject(bean.getData());
            if (object != null && object.getString("title") != null) {
                return object.getString("title");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private class SaveAdapter extends BaseListAdapter<GDSaveBean> {
        SaveAdapter() {
            super(SaveActivity.this, dataList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_item, parent, false);
            }
            GDSaveBean bean = dataList.get(position);
            ((TextView) convertView.findViewById(R.id.user_item_title)).setText(titleOf(bean));
            ((TextView) convertView.findViewById(R.id.user_item_desc)).setText(
                    ("3".equals(bean.getAllType()) ? getString(R.string.user_save_type_img) : getString(R.string.user_save_type_news))
                            + "  " + TimeUtils.getStrTime_ymd_hms(bean.getTime()));
            return convertView;
        }
    }
}
