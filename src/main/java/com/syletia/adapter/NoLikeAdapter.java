/*
 * Shows UnLikeEntity items as check boxes and tracks the selection. Binding restores each box from
 * the selected list, and each click adds or removes the item, adjusts a count and reports both to
 * the optional CheckCallback.
 */
package com.syletia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.UnLikeEntity;
import com.syletia.listener.CheckCallback;

import java.util.ArrayList;
import java.util.List;

public class NoLikeAdapter extends AppBaseAdapter<UnLikeEntity> implements View.OnClickListener{

    /**
     * Kept between zero and the list size by clamping in onClick.
     */
    int checkedCount = 0;
    /**
     * Created on the first click; until then every row binds unchecked.
     */
    List<UnLikeEntity> checkedItems;
    public CheckCallback checkListener;

    public NoLikeAdapter(Context context) {
        super(context);
    }

    public NoLikeAdapter(Context context, List<UnLikeEntity> list, CheckCallback checkListener) {
        // No click listener goes to the base adapter; this class handles its own check boxes.
        super(context, list, null);
        this.checkListener = checkListener;
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        CheckItemHolder holder;
        if (convertView == null) {
            holder = new CheckItemHolder();
            convertView = inflater.inflate(R.layout.nolike_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_itemview);
            convertView.setTag(holder);
        } else
            holder = (CheckItemHolder) convertView.getTag();
        UnLikeEntity item = list.get(position);
        holder.checkBox.setText(item.getMsg());
        // Rows are recycled, so every bind sets the checked state from checkedItems rather than
        // trusting the view.
        holder.checkBox.setChecked(checkedItems != null && checkedItems.contains(item));
        // The item rides on the box under R.id.tag_goods so onClick knows which entity was
        // toggled.
        holder.checkBox.setTag(R.id.tag_goods, item);
        holder.checkBox.setOnClickListener(this);
        return convertView;
    }

    class CheckItemHolder {
        CheckBox checkBox;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cb_itemview) {
            CheckBox checkBox = (CheckBox) v;
            UnLikeEntity item = (UnLikeEntity) v.getTag(R.id.tag_goods);
            if (checkedItems == null) {
                checkedItems = new ArrayList<UnLikeEntity>();
            }
            // isChecked already holds the new state when the click arrives. The callback gets the
            // live checkedItems list, not a copy, so later clicks change what it holds.
            if (checkBox.isChecked()) {
                checkedCount++;
                if (checkedCount > list.size())
                    checkedCount = list.size();
                checkedItems.add(item);
                if (checkListener != null) {
                    checkListener.onCheck(checkedCount, checkedItems);
                }
            } else {
                checkedCount--;
                if (checkedCount < 0)
                    checkedCount = 0;
                checkedItems.remove(item);
                if (checkListener != null) {
                    checkListener.onCheck(checkedCount, checkedItems);
                }
            }
        }
    }
}
