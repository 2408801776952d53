package com.syletia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.bean.ReportList;

import java.util.List;

/**
 * 举报理由列表
 */
public class ReportListAdapter extends BaseAdapter {

    private final List<ReportList> list;
    private final Activity activity;

    public ReportListAdapter(List<ReportList> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_report_reason, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_report_reason)).setText(list.get(position).getMsg());
        return convertView;
    }
}
