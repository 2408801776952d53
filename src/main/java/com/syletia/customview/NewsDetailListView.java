/*
 * Linear layout that creates one child per adapter item and keeps them all, with no recycling.
 * Each child carries its position as its plain tag and its item under R.id.tag_first, and clicks
 * read the position tag and forward to an AdapterView-style listener. Appending adds one view,
 * while prepending rebuilds every child.
 */
package com.syletia.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.NewsEntity;

/**
 * 以LinearLayout的形式展示adapter的全部条目
 */
public class NewsDetailListView extends LinearLayout implements View.OnClickListener {
    private AppBaseAdapter   adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    public NewsDetailListView(Context context) {
        super(context);
    }
    public NewsDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 添加adapter
     */
    public void setAdapter(AppBaseAdapter adapter){
        // Replaces all children with new views for every adapter item, which also refreshes the
        // display after the list has changed.
        this.adapter = adapter;
        int count = adapter.getCount();
        removeAllViews();
        for(int i = 0; i<count;i++){
            addView(creatitemView(adapter,i));
        }
    }

    public View creatitemView(AppBaseAdapter adapter,int i){
        // No view is offered for reuse and no parent is given to getView.
        View firstView = adapter.getView(i,null,null);
        firstView.setTag(i);
        firstView.setTag(R.id.tag_first,adapter.getItem(i));
        // A NewsEntity with an ad type other than 0 gets no click listener; every other item is
        // clickable.
        if(adapter.getItem(i) instanceof NewsEntity){
            if(((NewsEntity) adapter.getItem(i)).getAdType() == 0)
                firstView.setOnClickListener(this);
        }else {
            firstView.setOnClickListener(this);
        }
        return firstView;
    }
    public void addItemView(Object entity){
        // Appends to the adapter's backing list and adds only the new view, whose position tag is
        // the new last index.
        adapter.getList().add(entity);
        addView(creatitemView(adapter,adapter.getCount()-1));
    }
    public void addItemViewStart(Object entity){
        // Inserting at 0 shifts every position tag, so all children are rebuilt through
        // setAdapter.
        adapter.getList().add(0,entity);
        setAdapter(adapter);
    }
    public AppBaseAdapter getAppBaseAdapter(){
        return adapter;
    }
    /**
     * Stores the adapter without rebuilding, so the children stay those of the previous adapter
     * until setAdapter runs.
     */
    public void setAppBaseAdapter(AppBaseAdapter adapter){
        this.adapter = adapter;
    }


    public AdapterView.OnItemClickListener getListener(){
        return itemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        itemClickListener = listener;
    }


    @Override
    public void onClick(View v) {

        if(null != itemClickListener){
            // Passes a null parent and id 0. The view argument is looked up by position, which is
            // v itself while children stay in adapter order.
            int position = (int) v.getTag();
            itemClickListener.onItemClick(null, this.getChildAt(position), position, 0);
        }
    }
}
