/*
 * Shows each report reason's message as a single text row from item_report_reason, inflating a row
 * only when no recycled view is given.
 */
package com.syletia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.BaseListAdapter;
import com.syletia.bean.ReportList;

import java.util.List;

/**
 * 举报理由列表
 */
public class ReportListAdapter extends BaseListAdapter<ReportList> {

    public ReportListAdapter(List<ReportList> list, Activity activity) {
        // The parent constructor takes the activity first, so the two arguments are swapped here.
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_report_reason, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_report_reason)).setText(list.get(position).getMsg());
        return convertView;
    }
}
