/*
 * Binds each ForumEntityFather to a circle_thread_item row. It fills title, author, time and a
 * formatted reply count, and hands the thread's picture list to ImageLoader.
 */
package com.syletia.view.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.ForumEntityFather;
import com.syletia.utils.ImageLoader;

import java.util.List;

/**
 * 帖子列表：标题、作者、时间、回复数，有图时显示第一张
 */
public class ThreadListAdapter extends AppBaseAdapter<ForumEntityFather> {

    public ThreadListAdapter(List<ForumEntityFather> list, Context context) {
        super(list, context);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with parent and false takes the parent's layout params without attaching
            // the row, which the ListView does itself.
            convertView = inflater.inflate(R.layout.circle_thread_item, parent, false);
        }
        ForumEntityFather thread = list.get(position);
        // Views are looked up on every call and every field is rewritten, so a recycled row shows
        // no stale thread data.
        TextView title = (TextView) convertView.findViewById(R.id.thread_item_title);
        TextView author = (TextView) convertView.findViewById(R.id.thread_item_author);
        TextView time = (TextView) convertView.findViewById(R.id.thread_item_time);
        TextView replies = (TextView) convertView.findViewById(R.id.thread_item_replies);
        ImageView image = (ImageView) convertView.findViewById(R.id.thread_item_image);
        title.setText(thread.getTitle());
        author.setText(thread.getAuthor());
        time.setText(thread.getDateline());
        replies.setText(context.getString(R.string.circle_thread_replies, thread.getReplies()));
        ImageLoader.getInstance().loadFirstImage(image, thread.getPicList());
        return convertView;
    }
}
