/*
 * Lets the user move channels between two grids. Tapping a subscribed channel moves it to the
 * other list, and tapping an unsubscribed one appends it to the subscribed list. Both grids show
 * the lists obtained from ChannelManage, which are edited in place. After each move the subscribed
 * list is saved and RESULT_OK is set for the caller.
 */
package com.syletia.view.news.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.base.BaseListAdapter;
import com.syletia.bean.ChannelItem;
import com.syletia.bean.ChannelManage;

import java.util.List;

/**
 * 频道管理：点“我的频道”里的频道退订（第一个频道固定），点“更多频道”里的频道订阅。
 * 有改动时保存，返回首页时结果为 RESULT_OK，首页据此重建频道。
 */
public class ChannelActivity extends BaseActivity {

    private List<ChannelItem> userChannels;
    private List<ChannelItem> otherChannels;
    private ChannelAdapter userAdapter;
    private ChannelAdapter otherAdapter;
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        setTitleText(getString(R.string.channel_title));

        // The adapters wrap these same list objects, so the grids show the adds and removes made
        // here after notifyDataSetChanged.
        userChannels = ChannelManage.getManage().getUserChannel();
        otherChannels = ChannelManage.getManage().getOtherChannel();

        GridView userGrid = (GridView) findViewById(R.id.channel_user_grid);
        GridView otherGrid = (GridView) findViewById(R.id.channel_other_grid);
        userAdapter = new ChannelAdapter(userChannels);
        otherAdapter = new ChannelAdapter(otherChannels);
        userGrid.setAdapter(userAdapter);
        otherGrid.setAdapter(otherAdapter);
        userGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第一个频道不能退订，至少保留一个频道
                if (position == 0 || userChannels.size() <= 1) {
                    return;
                }
                // remove returns the tapped channel, which is appended to the end of the other
                // list.
                otherChannels.add(userChannels.remove(position));
                onChanged();
            }
        });
        otherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // New subscriptions go to the end of the subscribed list, after the fixed first
                // channel.
                userChannels.add(otherChannels.remove(position));
                onChanged();
            }
        });
    }

    private void onChanged() {
        // Saves after every single move, so leaving by any path keeps the last state; the changed
        // flag only lets onBackPressed set the result again.
        changed = true;
        userAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
        ChannelManage.getManage().saveUserChannel(userChannels);
        setResult(RESULT_OK);
    }

    @Override
    public void onBackPressed() {
        if (changed) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
        // The exit animation is applied after finishing so that it replaces the default
        // transition.
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }

    private class ChannelAdapter extends BaseListAdapter<ChannelItem> {

        ChannelAdapter(List<ChannelItem> items) {
            super(ChannelActivity.this, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused, and only the channel name is bound again for each
            // position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_channel, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.tv_channel_name);
            name.setText(getItem(position).getName());
            return convertView;
        }
    }
}
