/*
 * Binds a news item into the list row that has a picture beside the text, picked through viewType
 * 0. convert sizes the picture and the video marker, shows the marker for show types 5 and 6, and
 * loads the first picture URL through ImageLoader. It then fills the text fields as the text-only
 * provider does. Finally it hides the time, comment count and download views and shows again only
 * those that the item's attribute selects.
 */
package com.syletia.adapter.ad;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syletia.app.R;
import com.syletia.bean.NewsEntity;
import com.syletia.config.AppConfig2;
import com.syletia.customview.CornerImageView;
import com.syletia.customview.DownLoadProgress;
import com.syletia.utils.DisplayUtils;

import java.util.List;

public class NormalNewsItemAdapter extends BaseItemProvider<NewsEntity, BaseViewHolder> {

    @Override
    public int viewType() {
        // Must differ from the 1 returned by NoImageNewsItemAdapter, since the adapter chooses
        // providers by this number.
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.news_detail_about_item_normal;
    }

    @Override
    public void convert(BaseViewHolder helper, NewsEntity entity, int position) {
        CornerImageView right_image = helper.getView(R.id.right_image);
        ImageView iv_video = helper.getView(R.id.ic_video);
        // Both views are given the same 324 by 232 pair, so the video marker matches the picture's
        // size.
        DisplayUtils.changeViewAuto1080(right_image, 324, 232);
        DisplayUtils.changeViewAuto1080(iv_video, 324, 232);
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
        List<String> pic = entity.getPicList();
        // Skipped when the layout has no ic_video view; otherwise the marker is set either way, so
        // a recycled row drops a stale marker.
        if (iv_video != null) {
            if (entity.getNewsShowType() == 5 || entity.getNewsShowType() == 6) {
                iv_video.setVisibility(View.VISIBLE);
            } else {
                iv_video.setVisibility(View.GONE);
            }
        }
        // Only the first URL of getPicList is shown, so the list must hold at least one entry.
        ImageLoader.getInstance().displayImage(pic.get(0), right_image);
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
        // The abstract shows only for non-empty text with AppConfig2.showNewsAbstract on and the
        // attribute "is_news".
        if (!TextUtils.isEmpty(entity.getNewsAbstract()) && AppConfig2.showNewsAbstract && "is_news".equals(entity.getNewsAttribute())) {
            item_abstract.setVisibility(View.VISIBLE);
            item_abstract.setText(entity.getNewsAbstract());
        } else {
            item_abstract.setVisibility(View.GONE);
        }
        // Read items get disabled title and abstract views; unread ones are enabled again, which
        // matters for recycled rows.
        if (!entity.isReadStatus()) {
            title.setEnabled(true);
            item_abstract.setEnabled(true);
        } else {
            title.setEnabled(false);
            item_abstract.setEnabled(false);
        }
        // These resets override the visibility set above, so the branch below alone decides which
        // of the four views a row shows.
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
            // Needs a non-null getGameList for "is_new_app" items, as its name and APK size fill
            // the time view.
            down_progress.setData(entity.getGameList());
            comment_count.setVisibility(View.GONE);
            publish_time.setVisibility(View.VISIBLE);
            publish_time.setText(entity.getGameList().getName() + "  " + entity.getGameList().getApkSize());
        } else if ("is_pay".equals(entity.getNewsAttribute())) {
            comment_count.setVisibility(View.GONE);//相关资讯不显示评论
            // Shows the timeAgo of the previous item in mData: at position 5 it reads
            // mData.get(4). At position 0 the index -1 fails the check and the time stays hidden.
            int punish_position = position - 1;
            if (punish_position >= 0 && punish_position < mData.size()) {
                publish_time.setVisibility(View.VISIBLE);
                publish_time.setText(mData.get(punish_position).getTimeAgo());
            }
        } else {
            comment_count.setVisibility(View.VISIBLE);
        }
    }


}
