/*
 * Maps each news entity to one of four row layouts by its thumbnail count and article type. A new
 * row gets the matching layout and view holder, and a recycled row reuses its holder.
 * getItemViewType drives both the list's recycling and the choice of layout to inflate, so the two
 * agree.
 */
package com.syletia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syletia.app.R;
import com.syletia.app.bean.news.NewsEntity;
import com.syletia.app.bean.news.ViewNewsBigImg;
import com.syletia.app.bean.news.ViewNewsNoImg;
import com.syletia.app.bean.news.ViewNewsSmallImg;
import com.syletia.app.bean.news.ViewNewsThreeImg;
import com.syletia.base.BaseListAdapter;

import java.util.List;

/**
 * 新闻列表：按图片多少分四种行——无图、小图、三图，视频和图集为大图
 */
public class NewsListAdapter extends BaseListAdapter<NewsEntity> {

    private static final int TYPE_NO_IMG = 0;
    private static final int TYPE_SMALL_IMG = 1;
    private static final int TYPE_THREE_IMG = 2;
    private static final int TYPE_BIG_IMG = 3;

    public NewsListAdapter(List<NewsEntity> list, Context context) {
        super(context, list);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four type constants, because the list recycles a view only into a row of
        // the same type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        NewsEntity entity = getItem(position);
        String type = entity.getArticleType();
        String[] thumbs = entity.getArticleThumb();
        int count = thumbs == null ? 0 : thumbs.length;
        // Article types 2, 3 and 12 take the big layout only when they have at least one
        // thumbnail; with none they fall through to no-image.
        if (count > 0 && ("2".equals(type) || "3".equals(type) || "12".equals(type))) {
            return TYPE_BIG_IMG;
        }
        // For example, 0 thumbnails gives no-image, 1 or 2 give small, and 3 or more give
        // three-image.
        return count == 0 ? TYPE_NO_IMG : count < 3 ? TYPE_SMALL_IMG : TYPE_THREE_IMG;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsEntity entity = getItem(position);
        Object holder;
        // A recycled view always comes from a row of the same type, so only new rows need a layout
        // chosen.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_SMALL_IMG:
                    convertView = inflater.inflate(R.layout.item_news_small_img, parent, false);
                    holder = new ViewNewsSmallImg(convertView);
                    break;
                case TYPE_THREE_IMG:
                    convertView = inflater.inflate(R.layout.item_news_three_img, parent, false);
                    holder = new ViewNewsThreeImg(convertView);
                    break;
                case TYPE_BIG_IMG:
                    convertView = inflater.inflate(R.layout.item_news_big_img, parent, false);
                    holder = new ViewNewsBigImg(convertView);
                    break;
                default:
                    convertView = inflater.inflate(R.layout.item_news_no_img, parent, false);
                    holder = new ViewNewsNoImg(convertView);
                    break;
            }
        } else {
            // Reusing a row depends on its holder having been stored as the view's tag.
            holder = convertView.getTag();
        }
        // loadData is public on each kind of row (protected on ViewNewsParent)
        if (holder instanceof ViewNewsSmallImg) {
            ((ViewNewsSmallImg) holder).loadData(entity);
        } else if (holder instanceof ViewNewsThreeImg) {
            ((ViewNewsThreeImg) holder).loadData(entity);
        } else if (holder instanceof ViewNewsBigImg) {
            ((ViewNewsBigImg) holder).loadData(entity);
        } else {
            ((ViewNewsNoImg) holder).loadData(entity);
        }
        return convertView;
    }
}
