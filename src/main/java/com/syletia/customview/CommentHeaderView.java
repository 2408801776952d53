/*
 * Builds the header for a reply list from the user's own comment. As a click listener, it opens
 * the post that comment belongs to. The constructor inflates the layout and fills in name, time,
 * content and avatar once, and getCurrentView returns that view. A click builds a NewsEntity from
 * the post's id, title and type and passes it to JumpHelper. The class never registers itself as a
 * listener, so the caller must set it on a view.
 */
package com.syletia.customview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.bean.CommentMineData;
import com.syletia.bean.NewsEntity;
import com.syletia.utils.ImageLoader;
import com.syletia.utils.JumpHelper;
import com.syletia.utils.ParseUtils;

/**
 * 评论回复页的头部：我的那条评论。onClick 打开评论所在的文章、图集或帖子。
 */
public class CommentHeaderView implements View.OnClickListener {

    private final Activity activity;
    private final CommentMineData data;
    private final View currentView;

    public CommentHeaderView(Activity activity, CommentMineData data) {
        this.activity = activity;
        this.data = data;
        // Inflated with a null parent, so the XML root's layout params are not applied until the
        // caller adds the view to a container.
        currentView = activity.getLayoutInflater().inflate(R.layout.comment_header_view, null);
        CommentMineData.CommentData comment = data == null ? null : data.getComment_data();
        // With null data or no comment data, the header keeps the layout's default contents.
        if (comment != null) {
            ((TextView) currentView.findViewById(R.id.comment_header_name)).setText(comment.getFrom_username());
            ((TextView) currentView.findViewById(R.id.comment_header_time)).setText(comment.getTime());
            ((TextView) currentView.findViewById(R.id.comment_header_content)).setText(comment.getContent());
            // An empty avatar URL skips the load and leaves whatever image the layout sets.
            if (!TextUtils.isEmpty(comment.getFrom_avatar())) {
                ImageLoader.getInstance().loadSmallImage(
                        (ImageView) currentView.findViewById(R.id.comment_header_avatar), comment.getFrom_avatar());
            }
        }
    }

    public View getCurrentView() {
        return currentView;
    }

    @Override
    public void onClick(View v) {
        // Without post data there is nothing to open, so the click is ignored.
        if (data == null || data.getPost_data() == null) {
            return;
        }
        CommentMineData.PostData post = data.getPost_data();
        NewsEntity entity = new NewsEntity();
        entity.setId(ParseUtils.toInt(post.getPost_id()));
        entity.setTitle(post.getPost_title());
        // 1、4 文章，3 图集，2 帖子
        if (post.getPost_type() == 3) {
            entity.setNewsAttribute("is_img");
        } else if (post.getPost_type() == 2) {
            entity.setNewsAttribute("is_community");
        } else {
            // Any type other than 3 or 2 opens as a news article, including 1, 4 and unknown
            // values.
            entity.setNewsAttribute("is_news");
        }
        JumpHelper.jumpToNewsDetailActivity(activity, entity);
    }
}
