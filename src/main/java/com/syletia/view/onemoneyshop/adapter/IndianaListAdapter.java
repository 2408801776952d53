/*
 * Binds each phase to a list row: title, phase number, goods image, and one status line that shows
 * either the join progress or, once drawn, the lucky number. Rows are reused through convertView.
 */
package com.syletia.view.onemoneyshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.IndianaGetBean;

import java.util.List;

/**
 * 夺宝期次列表：商品图、名称、期号、参与进度或开奖结果。
 */
public class IndianaListAdapter extends AppBaseAdapter<IndianaGetBean.DataBean> {

    public IndianaListAdapter(List<IndianaGetBean.DataBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.indiana_list_item, parent, false);
        }
        // Every field is set on each call, so a reused row never keeps the previous phase's text.
        IndianaGetBean.DataBean phase = list.get(position);
        ((TextView) convertView.findViewById(R.id.text_indiana_title)).setText(phase.getTitle());
        ((TextView) convertView.findViewById(R.id.text_indiana_phase)).setText(
                context.getString(R.string.indiana_phase_sn, phase.getPhase_sn() == null ? "" : phase.getPhase_sn()));
        TextView progress = (TextView) convertView.findViewById(R.id.text_indiana_progress);
        // An empty number means the phase is not drawn yet, so the line shows joined and needed,
        // with nulls as "0"; for example, 12 and 50 fill the two slots. A drawn phase shows its
        // lucky number instead.
        if (TextUtils.isEmpty(phase.getNumber())) {
            progress.setText(context.getString(R.string.indiana_progress,
                    phase.getJoin_num() == null ? "0" : phase.getJoin_num(),
                    phase.getNeed_num() == null ? "0" : phase.getNeed_num()));
        } else {
            progress.setText(context.getString(R.string.indiana_lucky_number, phase.getNumber()));
        }
        // The image is loaded through the base adapter's helper.
        loadNormalImage((ImageView) convertView.findViewById(R.id.image_indiana_goods), phase.getThumb());
        return convertView;
    }
}
