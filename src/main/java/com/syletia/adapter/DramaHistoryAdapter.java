/*
 * Lists watched short dramas in a RecyclerView. Each row shows a formatted string built from the
 * drama id. A tap starts DJActivity with that id in the "id" extra.
 */
package com.syletia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.syletia.app.R;
import com.syletia.view.dj.DJActivity;

import java.util.List;

/**
 * 短剧观看历史，点击一条继续观看（DJActivity）
 */
public class DramaHistoryAdapter extends RecyclerView.Adapter<DramaHistoryAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * May be null, which getItemCount treats as no rows; the wildcard lets any DJXDrama subtype
     * list be passed.
     */
    private final List<? extends DJXDrama> dramas;

    public DramaHistoryAdapter(Activity activity, List<? extends DJXDrama> dramas) {
        this.activity = activity;
        this.dramas = dramas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_dj_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click listener keeps the drama bound at this position.
        final DJXDrama drama = dramas.get(position);
        holder.titleView.setText(activity.getString(R.string.dj_history_item, drama.id));
        // Each bind sets a new listener that replaces the one from the row's previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DJActivity.class);
                intent.putExtra("id", drama.id);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows instead of throwing.
        return dramas == null ? 0 : dramas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_dj_title);
        }
    }
}
