/*
 * Scrolling fragment that shows a topic's posts in a ListView backed by an inner adapter. Paged
 * loads either replace the list or append to it, single posts can be swapped in place, and tapping
 * a row opens the post detail screen with that post's comment id. Changes made before the view
 * exists are simply kept in the list.
 */
package com.syletia.app.view.main.topic.oldtopic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.utils.stickheaderview.fragment.ScrollFragment;
import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.app.bean.topic.PostItemBean;
import com.syletia.app.view.main.topic.PostDetailActivity;
import com.syletia.base.BaseListAdapter;
import com.syletia.customview.NewsListImageView;

import java.util.List;

/**
 * 话题详情里的帖子列表（吸顶页里的一页）：第 1 页替换列表，之后的页接在后面；点一条打开帖子
 */
public class TopicPostAdapter extends ScrollFragment implements AdapterView.OnItemClickListener {

    private List<PostItemBean> posts;
    private Activity activity;
    private BaseListAdapter<PostItemBean> adapter;
    private int page = 1;

    public static TopicPostAdapter newInstance() {
        return new TopicPostAdapter();
    }

    /**
     * This must run before setPosts, replacePost or onCreateView, which all use these fields;
     * setPosts and replacePost change the given list object itself.
     */
    public void setup(List<PostItemBean> posts, Activity activity) {
        this.posts = posts;
        this.activity = activity;
    }

    /**
     * 下一次 setPosts 的页码
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setPosts(List<PostItemBean> list) {
        // Page 1 clears the list first, so a refresh replaces it; any other page appends.
        if (page == 1) {
            posts.clear();
        }
        if (list != null) {
            posts.addAll(list);
        }
        // The page advances even when list is null; for example, after setPage(1), two calls load
        // pages 1 and 2 and leave page at 3.
        page++;
        notifyChanged();
    }

    /**
     * 用 post 换掉列表里同一条帖子
     */
    public void replacePost(PostItemBean post) {
        for (int i = 0; i < posts.size(); i++) {
            // TextUtils.equals compares ids null-safely, and the loop does not stop at the first
            // match, so every entry with the same id is replaced.
            if (TextUtils.equals(posts.get(i).getCommentId(), post.getCommentId())) {
                posts.set(i, post);
            }
        }
        notifyChanged();
    }

    private void notifyChanged() {
        // The adapter exists only after onCreateView; changes made earlier stay in the list and
        // appear when the view is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(activity);
        adapter = new BaseListAdapter<PostItemBean>(activity, posts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_topic_post, parent, false);
                }
                PostItemBean post = getItem(position);
                ImageLoader.getInstance().loadAvatar((NewsListImageView) convertView.findViewById(R.id.iv_post_head), post.getHeadPic());
                ((TextView) convertView.findViewById(R.id.tv_post_name)).setText(post.getNickName());
                ((TextView) convertView.findViewById(R.id.tv_post_time)).setText(post.getPublishTime());
                ((TextView) convertView.findViewById(R.id.tv_post_content)).setText(post.getContent());
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, PostDetailActivity.class);
        // The position indexes posts directly, since this list view has no header rows; the post's
        // comment id is sent as parameter1.
        intent.putExtra("parameter1", posts.get(position).getCommentId());
        activity.startActivity(intent);
    }
}
