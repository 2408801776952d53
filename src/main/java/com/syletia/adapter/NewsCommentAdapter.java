/*
 * Backs an article's comment list. The adapter's list holds only Integer keys, and each Comment
 * lives in commentsMap under the same key. A key is the comment id; an ad row uses the ad's adKey,
 * or a negative number taken from the object's identity hash; HEADER_KEY marks the header with the
 * order tabs and the empty hint. Pages fill the list with addCommentListAndNotify, addComment and
 * deleteComment, and learn of order changes through OnListOrderListener. Likes post at once.
 * Replies open SendCommentActivity and come back through sendNewsReply, which uses the replyTarget
 * saved by openReply.
 */
package com.syletia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.syletia.AppApplication;
import com.syletia.adnew.AdDisplayHelper;
import com.syletia.app.R;
import com.syletia.bean.Comment;
import com.syletia.bean.NewsContent;
import com.syletia.bean.NewsEntity;
import com.syletia.callback.HttpCallback;
import com.syletia.listener.DeleteListener;
import com.syletia.listener.OnListOrderListener;
import com.syletia.listener.ZanListener;
import com.syletia.utils.CommentSender;
import com.syletia.utils.ImageLoader;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.LoginManager;
import com.syletia.utils.ParseUtils;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.circle.activity.SendCommentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文章评论列表。列表项是评论的 key（评论 id，广告为负数），评论本身在 commentsMap 里；
 * key -1 是第一行：评论标题和"最热/最新"切换。点赞走 praise/cms_comment_praise，
 * 回复先打开写评论页（请求码 2），页面返回后由 sendNewsReply 发出。
 */
public class NewsCommentAdapter extends BaseAdapter {

    /**
     * Key of the header row; it stays first when addCommentListAndNotify replaces the list.
     */
    public static final int HEADER_KEY = -1;
    /**
     * Request code for the reply page, so the activity can pick out its result.
     */
    public static final int REQUEST_CODE_REPLY = 2;

    /**
     * View type ids; getViewTypeCount returns 3 to match them.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_AD = 2;

    /**
     * One key per row, in display order. When the caller passes a list, this is that same list, so
     * changes show on both sides.
     */
    private final List<Integer> keys;
    private final HashMap<Integer, Comment> commentsMap = new HashMap<>();
    /**
     * Not final because setActivity can swap it.
     */
    private Activity activity;
    private final Handler handler;

    /**
     * deleteComment lowers it for comments flagged isMyNewCom, and never below zero.
     */
    public int myCommentCount;
    public boolean expanded;

    /**
     * Either "hot" or "time"; the list starts in hot order.
     */
    private String currentType = "hot";
    private NewsContent newsContent;
    private NewsEntity newsEntity;
    /**
     * The comment whose reply button was tapped last; sendNewsReply answers it.
     */
    private Comment replyTarget;
    private DeleteListener deleteListener;
    private ZanListener zanListener;
    private OnListOrderListener onListOrderListener;

    public NewsCommentAdapter(List<Integer> keys, Activity activity, int listType, Handler handler, int position) {
        // A null list becomes a new empty one, so keys is never null.
        this.keys = keys == null ? new ArrayList<Integer>() : keys;
        this.activity = activity;
        this.handler = handler;
    }

    public HashMap<Integer, Comment> getCommentsMap() {
        return commentsMap;
    }

    public boolean containsComment(int commentId) {
        // Checks the row keys, so an ad key or HEADER_KEY also count as present.
        return keys.contains(commentId);
    }

    public String getCurrentType() {
        return currentType;
    }

    public void setNewsContent(NewsContent newsContent) {
        this.newsContent = newsContent;
    }

    public void setNewsEntity(NewsEntity newsEntity) {
        this.newsEntity = newsEntity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public DeleteListener getDeleteListener() {
        return deleteListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public ZanListener getZanListener() {
        return zanListener;
    }

    public void setZanListener(ZanListener zanListener) {
        this.zanListener = zanListener;
    }

    public void setOnListOrderListener(OnListOrderListener onListOrderListener) {
        this.onListOrderListener = onListOrderListener;
    }

    /**
     * 放入一页评论：replace 为 true 时替换已有的评论（第一页、切换排序），否则接在后面
     */
    public void addCommentListAndNotify(List<Comment> comments, boolean replace) {
        if (replace) {
            // On replace, the header comes back only if it was there; for example, [-1, 5, 7]
            // becomes [-1] before the new page is added.
            boolean hasHeader = keys.contains(HEADER_KEY);
            keys.clear();
            if (hasHeader) {
                keys.add(HEADER_KEY);
            }
        }
        if (comments != null) {
            for (Comment comment : comments) {
                int key = keyOf(comment);
                // A comment already listed is skipped, so one that shows up on two pages appears
                // once and its first Comment object stays in the map.
                if (keys.contains(key)) {
                    continue;
                }
                commentsMap.put(key, comment);
                keys.add(key);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 刚发表的评论放在最前面
     */
    public void addComment(Comment comment) {
        if (comment == null) {
            return;
        }
        int key = keyOf(comment);
        commentsMap.put(key, comment);
        // Integer.valueOf makes this remove(Object), removing the key instead of the element at
        // that index; an existing comment therefore moves instead of appearing twice.
        keys.remove(Integer.valueOf(key));
        // Inserted at 1 when the header leads, else at 0; for example, [-1, 5] becomes [-1, 9, 5].
        // No notify here, so the list redraws only when the caller notifies.
        keys.add(keys.size() > 0 && keys.get(0) == HEADER_KEY ? 1 : 0, key);
    }

    public void deleteComment(Comment comment) {
        if (comment == null) {
            return;
        }
        int key = keyOf(comment);
        // Boxed for the same reason as in addComment: remove by value, not by index.
        keys.remove(Integer.valueOf(key));
        commentsMap.remove(key);
        if (comment.isMyNewCom() && myCommentCount > 0) {
            myCommentCount--;
        }
    }

    /**
     * 发出写评论页带回的回复，回复的是最后一次点"回复"的评论
     */
    public void sendNewsReply(String message, NewsEntity entity) {
        // With no reply tapped yet, or no activity, nothing is sent.
        if (activity == null || replyTarget == null) {
            return;
        }
        // Copied to a final local, so the response lands on this comment even if another reply is
        // tapped before it arrives.
        final Comment target = replyTarget;
        // A null entity falls back to the one set by setNewsEntity.
        NewsEntity news = entity != null ? entity : newsEntity;
        new CommentSender().sendNewsComment(activity, null, news, target, message,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what != CommentSender.MSG_COMMENT_SUCCESS) {
                            return;
                        }
                        List<Comment> replys = target.getReplys();
                        // The first reply creates the list, so the row's reply area appears on
                        // redraw.
                        if (replys == null) {
                            replys = new ArrayList<>();
                            target.setReplys(replys);
                        }
                        replys.add((Comment) msg.obj);
                        notifyDataSetChanged();
                    }
                }, 0);
    }

    private int keyOf(Comment comment) {
        if (comment.getNativeAd() != null) {
            // Ads without an adKey get -(|identity hash| % 100000 + 2). For example, hash 1234567
            // gives -(34567 + 2) = -34569; the +2 keeps such keys at -2 or below, away from
            // HEADER_KEY.
            return comment.getNativeAd().getAdKey() != 0 ? comment.getNativeAd().getAdKey()
                    : -(Math.abs(System.identityHashCode(comment)) % 100000 + 2);
        }
        return comment.getCommentId();
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are the Integer keys, not Comment objects.
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int key = keys.get(position);
        if (key == HEADER_KEY) {
            return TYPE_HEADER;
        }
        Comment comment = commentsMap.get(key);
        // A row is an ad when its comment carries a NativeAd.
        return comment != null && comment.getNativeAd() != null ? TYPE_AD : TYPE_COMMENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            return getHeaderView(convertView, parent);
        }
        Comment comment = commentsMap.get(keys.get(position));
        if (type == TYPE_AD) {
            // Passes slot "2", the row position, the recycled view and the "delDetailBottomAd" tag
            // to AdDisplayHelper, which builds the ad view.
            View adView = AdDisplayHelper.getNativeAdView(activity, "2", comment.getNativeAd(), position,
                    convertView, null, null, null, true, false, "delDetailBottomAd", "");
            // 没有广告可显示时这一行是空的
            return adView != null ? adView : new View(parent.getContext());
        }
        return getCommentView(comment, convertView, parent);
    }

    private View getHeaderView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_news_comment_header, parent, false);
        }
        TextView hotView = (TextView) convertView.findViewById(R.id.tv_order_hot);
        TextView timeView = (TextView) convertView.findViewById(R.id.tv_order_time);
        TextView emptyView = (TextView) convertView.findViewById(R.id.tv_comment_empty);
        boolean hot = "hot".equals(currentType);
        hotView.setSelected(hot);
        timeView.setSelected(!hot);
        // The empty hint shows when the header is the only row.
        emptyView.setVisibility(keys.size() <= 1 ? View.VISIBLE : View.GONE);
        hotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeOrder("hot");
            }
        });
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeOrder("time");
            }
        });
        return convertView;
    }

    private void changeOrder(String type) {
        // Tapping the current tab does nothing.
        if (type.equals(currentType)) {
            return;
        }
        currentType = type;
        // Redraws the header at once to move the selection; this adapter does not fetch, so the
        // new order arrives through addCommentListAndNotify.
        notifyDataSetChanged();
        if (onListOrderListener != null) {
            // true means hot order, false means time order.
            onListOrderListener.onChange("hot".equals(type));
        }
    }

    private View getCommentView(final Comment comment, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_news_comment, parent, false);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_comment_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.tv_comment_name);
        TextView time = (TextView) convertView.findViewById(R.id.tv_comment_time);
        TextView content = (TextView) convertView.findViewById(R.id.tv_comment_content);
        final TextView laud = (TextView) convertView.findViewById(R.id.tv_comment_laud);
        TextView reply = (TextView) convertView.findViewById(R.id.tv_comment_reply);
        LinearLayout replyList = (LinearLayout) convertView.findViewById(R.id.ll_comment_replys);

        if (!TextUtils.isEmpty(comment.getUserImg())) {
            ImageLoader.getInstance().displayImage(comment.getUserImg(), avatar, ImageOptionsUtils.getCirCleOptions());
        } else {
            avatar.setImageResource(R.drawable.comment_avatar_default);
        }
        name.setText(comment.getUserName());
        time.setText(comment.getPublishTime());
        content.setText(comment.getContent());
        laud.setText(String.valueOf(ParseUtils.toInt(comment.getLaud())));
        // Selected marks a like already given, stored as isLaudStamp "1".
        laud.setSelected("1".equals(comment.getIsLaudStamp()));
        laud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laudComment(comment);
            }
        });
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReply(comment);
            }
        });

        // A recycled row still holds the previous comment's reply lines, so they are removed
        // before refilling.
        replyList.removeAllViews();
        List<Comment> replys = comment.getReplys();
        if (replys == null || replys.size() == 0) {
            replyList.setVisibility(View.GONE);
        } else {
            replyList.setVisibility(View.VISIBLE);
            for (Comment r : replys) {
                TextView line = (TextView) activity.getLayoutInflater().inflate(R.layout.item_news_comment_reply, replyList, false);
                line.setText(r.getUserName() + "：" + r.getContent());
                replyList.addView(line);
            }
        }
        return convertView;
    }

    private void openReply(Comment comment) {
        // A logged-out user is sent to login, and replyTarget stays unchanged.
        if (!AppApplication.getApp().isLogin()) {
            LoginManager.getInstence().login(activity);
            return;
        }
        replyTarget = comment;
        Intent intent = new Intent(activity, SendCommentActivity.class);
        intent.putExtra("showMesg", comment.getUserName());
        // The save key is unique per comment, for example "replyNews_42".
        intent.putExtra("saveKey", "replyNews_" + comment.getCommentId());
        activity.startActivityForResult(intent, REQUEST_CODE_REPLY);
    }

    private void laudComment(final Comment comment) {
        // A like already given is not sent again.
        if ("1".equals(comment.getIsLaudStamp())) {
            ToastUtils.showText("您已经赞过了");
            return;
        }
        ApiParams params = new ApiParams();
        params.addPublicParameter("praise", "cms_comment_praise");
        params.addBodyParameter("act", "laud");
        params.addBodyParameter("comment_id", comment.getCommentId());
        // arc_id comes from the comment's newsId, else from newsEntity's id, else it is an empty
        // string.
        params.addBodyParameter("arc_id", comment.getNewsId() != null ? comment.getNewsId()
                : newsEntity != null ? String.valueOf(newsEntity.getId()) : "");
        HttpManager.getInstance().post(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // error starts at 1, so a body that fails to parse or lacks "error" counts as
                // failure; only 0 succeeds.
                int error = 1;
                try {
                    error = new org.json.JSONObject(result).optInt("error", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (error != 0) {
                    ToastUtils.showText("点赞失败");
                    return;
                }
                // The count goes up locally by one, for example "12" to "13", without fetching
                // again.
                comment.setLaud((ParseUtils.toInt(comment.getLaud()) + 1) + "");
                comment.setIsLaudStamp("1");
                // A ZanListener takes over the refresh; without one the adapter redraws itself.
                if (zanListener != null) {
                    zanListener.onZan(comment);
                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                // Network errors show the shared net_error text.
                ToastUtils.showText(AppApplication.getApp().getString(R.string.net_error));
            }
        });
    }
}
