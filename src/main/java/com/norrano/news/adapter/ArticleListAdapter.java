/*
 * Adapter for a topic's article list. getView fills each row with the title, comment count and
 * first picture, and disables the title of read articles. addReadState records the read in
 * ReadRecordStore and flags the entity. It also disables the visible row's title at once, so the
 * row matches what the next getView will draw.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.BaseListAdapter;
import com.syletia.bean.NewsEntity;
import com.syletia.utils.ImageLoader;
import com.syletia.view.news.ReadRecordStore;

import java.util.List;

/**
 * 专题文章列表: 标题, 评论数和首图; 读过的标题置灰
 */
public class ArticleListAdapter extends BaseListAdapter<NewsEntity> {

    /**
     * Set to the base class's list field, so callers can clear or add to it directly and then call
     * notifyDataSetChanged.
     */
    public final List<NewsEntity> items;

    public ArticleListAdapter(List<NewsEntity> items, Context context) {
        super(context, items);
        this.items = list;
    }

    /**
     * 记为已读并把这一行的标题置灰
     */
    public void addReadState(NewsEntity news, View v) {
        ReadRecordStore.getInstence().addId("" + news.getId());
        news.setReadStatus(true);
        View title = v.findViewById(R.id.original_item_title);
        if (title != null) {
            // Disabling the title marks the row as read, just as setEnabled does in getView.
            title.setEnabled(false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field is set each time; otherwise a reused row would keep
        // details from its last article.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.original_list_item, parent, false);
        }
        NewsEntity news = items.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.original_item_title);
        title.setText(news.getTitle());
        // The title stays enabled only while the article is unread. The next statement fills the
        // info line and shows "0" when the comment count is null.
        title.setEnabled(!news.isReadStatus());
        ((TextView) convertView.findViewById(R.id.original_item_info)).setText(context.getString(
                R.string.original_comments, news.getCommentNum() == null ? "0" : news.getCommentNum()));
        ImageView image = (ImageView) convertView.findViewById(R.id.original_item_image);
        List<String> pics = news.getPicList();
        // The image shows only when the first picture URL is non-empty. Otherwise it is set to
        // GONE, so text-only rows take no space for it.
        if (pics != null && pics.size() > 0 && !TextUtils.isEmpty(pics.get(0))) {
            image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadNormalImage(image, pics.get(0));
        } else {
            image.setVisibility(View.GONE);
        }
        return convertView;
    }
}
