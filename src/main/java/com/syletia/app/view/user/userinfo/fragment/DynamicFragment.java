/*
 * A comment tab whose comments come from its caller through init or setCommentList. newInstance
 * leaves index at 0, so the parent's onCreate makes no request, and headerHeight stays 0.
 */
package com.syletia.app.view.user.userinfo.fragment;

import android.app.Activity;

import com.syletia.app.bean.comment.MyComment;

import java.util.List;

/**
 * 个人主页的"动态"标签：用户的评论
 */
public class DynamicFragment extends CommentTabFragment {

    public static DynamicFragment newInstance(String title) {
        DynamicFragment fragment = new DynamicFragment();
        fragment.setTitle(title);
        return fragment;
    }

    /**
     * @param self 是否是自己的主页
     */
    public void init(List<MyComment> comments, Activity activity, boolean self) {
        setInitialData(comments);
    }

    /** 同 setInitialData */
    public void setCommentList(List<MyComment> comments) {
        setInitialData(comments);
    }
}
