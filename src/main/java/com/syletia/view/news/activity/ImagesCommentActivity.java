/*
 * Builds a minimal NewsEntity from the gallery extras, shows its comments in a NewsCommentLayout
 * added to a container, and lets a logged-in user write a comment. Results from
 * SendCommentActivity are split by request code. A new comment is sent through CommentSender with
 * the layout's handler, and a reply goes through the layout's adapter.
 */
package com.syletia.view.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.ImgList;
import com.syletia.bean.NewsEntity;
import com.syletia.utils.CommentSender;
import com.syletia.utils.LoginManager;
import com.syletia.utils.ParseUtils;
import com.syletia.view.circle.activity.SendCommentActivity;
import com.syletia.view.news.customview.NewsCommentLayout;

/**
 * 图集的评论页：评论列表（NewsCommentLayout，按 "news_id"）和底部的写评论栏。
 * intent："imgList" 图集，"news_id" 图集 id。
 */
public class ImagesCommentActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_COMMENT = 1;

    private NewsCommentLayout commentLayout;
    private NewsEntity newsEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_comment);
        ImgList imgList = (ImgList) getIntent().getSerializableExtra("imgList");
        // Only the id, the title and the first gallery image are set on this entity.
        newsEntity = new NewsEntity();
        newsEntity.setId(ParseUtils.toInt(getIntent().getStringExtra("news_id")));
        if (imgList != null) {
            newsEntity.setTitle(imgList.getTitle());
            if (imgList.getImgurls() != null && imgList.getImgurls().size() > 0) {
                // A gallery with no images adds no picture.
                newsEntity.addPic(imgList.getImgurls().get(0));
            }
        }
        commentLayout = new NewsCommentLayout(this, null);
        ((FrameLayout) findViewById(R.id.images_comment_container)).addView(commentLayout);
        findViewById(R.id.images_comment_back).setOnClickListener(this);
        findViewById(R.id.images_comment_write).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.images_comment_back) {
            finish();
        } else if (id == R.id.images_comment_write) {
            if (!AppApplication.getApp().isLogin()) {
                LoginManager.getInstence().login(this);
                return;
            }
            Intent intent = new Intent(this, SendCommentActivity.class);
            intent.putExtra("saveKey", "news_" + newsEntity.getId());
            startActivityForResult(intent, REQUEST_COMMENT);
            overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_SEND with a data intent is handled.
        if (resultCode != SendCommentActivity.RESULT_SEND || data == null) {
            return;
        }
        String msg = data.getStringExtra("commentMsg");
        if (requestCode == REQUEST_COMMENT) {
            new CommentSender().sendNewsComment(this, null, newsEntity, null, msg, commentLayout.getMhandler(), 0);
        } else if (requestCode == com.syletia.adapter.NewsCommentAdapter.REQUEST_CODE_REPLY) {
            commentLayout.getNewNewsCommentAdapter().sendNewsReply(msg, newsEntity);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the comment layout before the activity is torn down.
        commentLayout.release();
        super.onDestroy();
    }
}
