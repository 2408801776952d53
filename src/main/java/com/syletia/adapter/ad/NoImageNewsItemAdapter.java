/*
 * Binds a news item into the text-only row of a multi-type list, picked through viewType 1.
 * convert fills the title, comment count, time and abstract, and sets the title and abstract to
 * disabled once the item is read. It then hides the download text, progress bar, time and comment
 * count, and shows again only those that the item's attribute calls for.
 */
package com.syletia.adapter.ad;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.syletia.app.R;
import com.syletia.bean.NewsEntity;
import com.syletia.config.AppConfig2;
import com.syletia.customview.DownLoadProgress;

public class NoImageNewsItemAdapter extends BaseItemProvider<NewsEntity, BaseViewHolder> {
    
    @Override
    public int viewType() {
        // The multi-type adapter matches this against each item's type to choose this provider, so
        // it must differ from the 0 returned by NormalNewsItemAdapter.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.news_detail_about_item_noimg;
    }

    @Override
    public void convert(BaseViewHolder helper, NewsEntity entity, int position) {
        LogUtils.e("aaaaa");
        TextView download_text = helper.getView(R.id.text_game_download);
        DownLoadProgress down_progress = helper.getView(R.id.game_down_progress);
        TextView title = helper.getView(R.id.item_title);
        TextView comment_count = helper.getView(R.id.comment_count);
        TextView publish_time = helper.getView(R.id.publish_time);
        TextView item_abstract = helper.getView(R.id.item_abstract);
        ImageView alt_mark = helper.getView(R.id.alt_mark);
        LinearLayout linear_mark = helper.getView(R.id.linear_mark);
        helper.getView(R.id.item_divider);
        comment_count.setPadding(0,0,0,0);
        // A null or empty title is written as "", so a recycled row never keeps the previous
        // item's title.
        if (StringUtils.isEmpty(entity.getTitle())) {
            title.setText("");
        } else {
            title.setText(entity.getTitle());
        }
        comment_count.setText(entity.getCommentNum() + "评论");
        if (!TextUtils.isEmpty(entity.getTimeAgo())) {
            publish_time.setText(entity.getTimeAgo());
        }
        comment_count.setVisibility(View.VISIBLE);
        // The abstract shows only when it is non-empty, AppConfig2.showNewsAbstract is on and the
        // attribute is exactly "is_news"; otherwise it is GONE.
        if (!TextUtils.isEmpty(entity.getNewsAbstract()) && AppConfig2.showNewsAbstract && "is_news".equals(entity.getNewsAttribute())) {
            item_abstract.setVisibility(View.VISIBLE);
            item_abstract.setText(entity.getNewsAbstract());
        } else {
            item_abstract.setVisibility(View.GONE);
        }
        if (!entity.isReadStatus()) {
            title.setEnabled(true);
            item_abstract.setEnabled(true);
        } else {
            title.setEnabled(false);
            item_abstract.setEnabled(false);
        }
        // These resets override the visibility set above, so the branch below alone decides what a
        // row shows, including a recycled row.
        down_progress.setVisibility(View.GONE);
        download_text.setVisibility(View.GONE);
        publish_time.setVisibility(View.GONE);
        comment_count.setVisibility(View.GONE);//相关资讯不显示评论
        if ("is_app_mier".equals(entity.getNewsAttribute())) {
            down_progress.setVisibility(View.GONE);
            download_text.setVisibility(View.VISIBLE);
            comment_count.setVisibility(View.GONE);
            publish_time.setVisibility(View.GONE);
        } else if ("is_new_app".equals(entity.getNewsAttribute())) {
            down_progress.setVisibility(View.VISIBLE);
            download_text.setVisibility(View.GONE);
            down_progress.setData(entity.getGameList());
            comment_count.setVisibility(View.GONE);
            publish_time.setVisibility(View.VISIBLE);
            // Needs getGameList to be non-null for "is_new_app" items, since the name and APK size
            // are read from it.
            publish_time.setText(entity.getGameList().getName() + "  " + entity.getGameList().getApkSize());
        } else if ("is_pay".equals(entity.getNewsAttribute())) {
            comment_count.setVisibility(View.GONE);//相关资讯不显示评论
            // The time shown belongs to the previous item in mData, the provider's data list: at
            // position 3 it is mData.get(2)'s timeAgo. At position 0 the index is -1, the bounds
            // check fails and the time stays GONE.
            int punish_position = position - 1;
            if (punish_position >= 0 && punish_position < mData.size()) {
                publish_time.setText(mData.get(punish_position).getTimeAgo());
                publish_time.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other attribute, null included, shows only the comment count.
            comment_count.setVisibility(View.VISIBLE);
        }
    }

}
