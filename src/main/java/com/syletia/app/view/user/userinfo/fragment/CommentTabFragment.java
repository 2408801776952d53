package com.syletia.app.view.user.userinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.utils.stickheaderview.fragment.ScrollFragment;
import com.syletia.app.R;
import com.syletia.app.bean.comment.MyComment;
import com.syletia.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页的评论标签：每条评论的内容、时间和所评的文章，顶部留出头部的高度
 */
public class CommentTabFragment extends ScrollFragment {

    private final List<MyComment> comments = new ArrayList<MyComment>();
    private int headerHeight;
    private BaseListAdapter<MyComment> adapter;

    public static CommentTabFragment newInstance(int index, String uid, int headerHeight) {
        CommentTabFragment fragment = new CommentTabFragment();
        fragment.headerHeight = headerHeight;
        return fragment;
    }

    public void setInitialData(List<MyComment> list) {
        comments.clear();
        if (list != null) {
            comments.addAll(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getTitle() == null) {
            setTitle(getString(R.string.comment));
        }
        ListView listView = new ListView(getActivity());
        View header = new View(getActivity());
        header.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        listView.addHeaderView(header, null, false);
        adapter = new BaseListAdapter<MyComment>(getActivity(), comments) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_my_comment, parent, false);
                }
                MyComment comment = getItem(position);
                ((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(comment.getContent());
                ((TextView) convertView.findViewById(R.id.tv_comment_time)).setText(comment.getPublishTime());
                ((TextView) convertView.findViewById(R.id.tv_comment_article)).setText(comment.getArticleTitle());
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        return listView;
    }
}
