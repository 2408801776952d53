/*
 * Base holder for news-feed rows: initView finds the title, comment count, publish time and mark
 * views that the row layouts share, and loadData fills them from a NewsEntity. Subclasses call
 * super.initView and super.loadData first, then bind their own views. matchTitle runs after
 * loadData to swap the plain title for a highlighted one. The mark image is fetched asynchronously
 * through HttpManager and reaches onResponse only if the mark view's tag still holds the requested
 * URL.
 */
package com.syletia.app.bean.news;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.syletia.app.R;
import com.syletia.app.data.ArticleReadUtil;
import com.syletia.app.helper.OrientationHelper;
import com.syletia.utils.http.HttpManager;
import com.syletia.config.AppConfig2;

public class ViewNewsParent implements Response.Listener<Bitmap> {

    public TextView title;

    public TextView commentCount;

    public TextView publishTime;

    public ImageView mark;

    public View mConvertView;

    protected void initView(View view) {
        mConvertView = view;
        title = (TextView) view.findViewById(R.id.item_public_title);
        commentCount = (TextView) view.findViewById(R.id.item_public_comment_count);
        publishTime = (TextView) view.findViewById(R.id.item_public_time);
        mark = (ImageView) view.findViewById(R.id.item_public_alt_mark);

        // Day mode is read once, when the row is created, so rows built earlier keep their alpha
        // after a mode change.
        if (!AppConfig2.isDayMode) {
            mark.setAlpha(0.4f);
        }
    }

    /**
     * The match ignores case and only the first match counts: title "Hello World" with key "world"
     * gives firstIndex 6 and lastIndex 11, and the title shows "Hello " followed by a colored
     * "World" in the title's own casing.
     */
    protected void matchTitle(String articleTitle, String mMatchKey) {
        if (TextUtils.isEmpty(mMatchKey) || TextUtils.isEmpty(articleTitle))
            return;
        int firstIndex = articleTitle.toLowerCase().indexOf(mMatchKey.toLowerCase());
        if (firstIndex >= 0) {
            int lastIndex = firstIndex + mMatchKey.length();
            String firstPart = articleTitle.substring(0, firstIndex);
            // The index comes from the lowercased title, so the end is clamped in case that
            // string's length differs from the original's.
            if (lastIndex > articleTitle.length()) {
                lastIndex = articleTitle.length();
            }
            String lastPart = articleTitle.substring(lastIndex, articleTitle.length());
            String otherPart = articleTitle.substring(firstIndex, lastIndex);
            String content;
            if (!AppConfig2.isDayMode) {
                content = firstPart + "<font color='#974646'>" + otherPart + "</font>" + lastPart;
            } else {
                content = firstPart + "<font color='#E55D5D'>" + otherPart + "</font>" + lastPart;
            }
            title.setText(Html.fromHtml(content));
        }
    }

    protected void loadData(NewsEntity entity) {
        if (title != null) {
            title.setText(entity.getArticleTitle());
            // Enabled state is set on every bind, so a recycled row does not keep the read state
            // of an earlier article.
            if (ArticleReadUtil.isRead(entity.getArticleId())) {
                title.setEnabled(false);
            } else {
                title.setEnabled(true);
            }
        }
        if (publishTime != null) {
            publishTime.setText(entity.getArticleTime());
        }
        // An empty comment count hides the view; otherwise it is shown again, because an earlier
        // entity may have hidden this recycled row.
        if (commentCount != null && TextUtils.isEmpty(entity.getCommentNum())) {
            commentCount.setVisibility(View.GONE);
        } else if (commentCount != null) {
            commentCount.setVisibility(View.VISIBLE);
            commentCount.setText(entity.getCommentNum() + "");
        }

        // 行被复用后，之前条目的角标图晚到时不再设到这一行上
        final String markUrl = entity.getArticleMark();
        if (mark != null) {
            // The tag records which mark URL this row wants now; the load callback compares
            // against it.
            mark.setTag(markUrl);
        }
        // When mark is null the else branch still starts the load, and onResponse then ignores the
        // bitmap.
        if (mark != null && TextUtils.isEmpty(entity.getArticleMark())) {
            if (mark.getVisibility() == View.VISIBLE) {
                mark.setVisibility(View.GONE);
            }
        } else {
            HttpManager.loadBitmap(entity.getArticleMark(), "", 0, 0, bitmap -> {
                // Example: a row bound to entity A and then rebound to B holds B's URL in its tag,
                // so A's late bitmap fails this check and is dropped.
                if (mark == null || TextUtils.equals(markUrl, (String) mark.getTag())) {
                    onResponse(bitmap);
                }
            }, null);
        }
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        // Visibility is only turned on here, so a null bitmap leaves the mark as it was.
        if (bitmap != null && mark != null) {
            mark.setVisibility(View.VISIBLE);
            mark.setImageBitmap(bitmap);
        }
    }
}
