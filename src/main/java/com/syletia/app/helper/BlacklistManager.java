/*
 * Keeps a set of blocked user ids in the app's config preferences and also sends like or dislike
 * requests, whose successes are recorded in CacheWarmer. Each blacklist read copies the stored
 * set, and each change writes a whole set back. laud reads its target from the container's tag and
 * posts it. On success it bumps the count, marks the container done and records the id.
 */
package com.syletia.app.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.app.utils.util.NumberUtil;
import com.google.gson.reflect.TypeToken;
import com.syletia.AppApplication;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.interactive.IDefriend;
import com.syletia.app.bean.speak.ILaud;
import com.syletia.app.cache.CacheWarmer;
import com.syletia.app.listener.LaudListener;
import com.syletia.app.manager.UserManager;
import com.syletia.app.view.user.userinfo.DefriendView;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 拉黑的用户（存在配置文件里）；点赞请求也从这里发出，点过赞（踩）的内容记在 CacheWarmer
 */
public class BlacklistManager {

    /**
     * Preference key holding the blocked uids as a string set.
     */
    private static final String KEY_BLACKLIST = "b_blacklist";

    private static BlacklistManager instance;

    public static synchronized BlacklistManager getInstance() {
        if (instance == null) {
            instance = new BlacklistManager();
        }
        return instance;
    }

    public boolean isBlocked(String uid) {
        // An empty or null uid counts as not blocked; otherwise the whole set is read for each
        // check.
        return !TextUtils.isEmpty(uid) && read(KEY_BLACKLIST).contains(uid);
    }

    /**
     * 当前设备是否已对 id 点过赞（like 为 true）或踩过（false）
     */
    public boolean hasOperated(String id, boolean like) {
        // An empty id gives false; otherwise the answer comes from CacheWarmer for the given like
        // flag.
        return !TextUtils.isEmpty(id) && CacheWarmer.getInstance().hasLauded(id, like);
    }

    /** 同 hasOperated */
    public boolean isBlocked(String id, boolean like) {
        return hasOperated(id, like);
    }

    /**
     * 拉黑或取消拉黑 defriend 对应的用户，并更新 view 的显示（可为 null）
     */
    public void toggleBlacklist(Context context, IDefriend defriend, DefriendView view) {
        String uid = defriend.getIToUid();
        // The new state is the inverse of defriend's current flag; for example, false there means
        // the uid gets added.
        boolean inBlacklist = !defriend.getIInBlacklist();
        Set<String> blacklist = read(KEY_BLACKLIST);
        if (inBlacklist) {
            blacklist.add(uid);
        } else {
            blacklist.remove(uid);
        }
        write(KEY_BLACKLIST, blacklist);
        // The bean's flag is written as "1" or "0" to match the new state.
        defriend.setInBlacklist(inBlacklist ? "1" : "0");
        if (view != null) {
            view.updateBlacklistState(inBlacklist);
        }
    }

    /** 同 toggleBlacklist */
    public void addToBlacklist(Context context, IDefriend defriend, DefriendView view) {
        toggleBlacklist(context, defriend, view);
    }

    /**
     * 拉黑的用户 id
     */
    public List<String> getBlacklist() {
        // A copy of the set in HashSet iteration order, which is not insertion order.
        return new ArrayList<String>(read(KEY_BLACKLIST));
    }

    /**
     * 把 uid 移出黑名单
     */
    public void remove(String uid) {
        Set<String> blacklist = read(KEY_BLACKLIST);
        blacklist.remove(uid);
        write(KEY_BLACKLIST, blacklist);
    }

    /**
     * 清空黑名单（退出登录时）
     */
    public void clear() {
        // Writes an empty set instead of removing the key.
        write(KEY_BLACKLIST, new HashSet<String>());
    }

    /**
     * 对 container 的 tag（ILaud）点赞或踩；tag 为 true 表示已经操作过，不再请求。成功后点赞数加一，
     * tag 置为 true 并记住，结果交给 listener（可为 null）
     */
    public void laud(final FrameLayout container, final LaudListener listener) {
        // Returns quietly when the tag is not an ILaud. That also covers a container already
        // tagged true by an earlier success.
        if (container == null || !(container.getTag() instanceof ILaud)) {
            return;
        }
        final ILaud laud = (ILaud) container.getTag();
        ApiParams params = new ApiParams();
        // Logged-out users send an empty uid.
        params.put("uid", UserManager.getInstance().isLogin() ? UserManager.getInstance().getUser().getUid() : "");
        params.put("type", laud.getIType());
        params.put("articleId", laud.getNewsId());
        params.put("toUid", laud.getIToUid());
        params.put("commentId", laud.getICommentId());
        params.put("parentCmtId", laud.getIParentCmtId());
        params.put("operateType", laud.getILaudOperateType());
        ApiUrls.addPublicParams(params);
        // The reply is parsed as a bare DataBean, and only its error flag is read.
        HttpManager.getInstance().postForType("http://service.example/comment/praise", new TypeToken<DataBean>() {
        }.getType(), "laud", params.getNameValues(), new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                if (!data.noError()) {
                    // An error-flagged reply takes the same failure path as a network error, with
                    // a null error.
                    onError((VolleyError) null);
                    return;
                }
                // The count is parsed with 0 as the fallback, so an empty or non-numeric count
                // becomes 1.
                laud.setILaudNum(String.valueOf(NumberUtil.parseInt(laud.getILaudNum(), 0) + 1));
                // Replacing the tag with true makes later laud calls on this container return
                // early.
                container.setTag(true);
                // The key is the comment id when there is one, else the article id. The last
                // argument is false only for operate type "2".
                CacheWarmer.getInstance().updateCache(true,
                        TextUtils.isEmpty(laud.getICommentId()) ? laud.getNewsId() : laud.getICommentId(),
                        !"2".equals(laud.getILaudOperateType()));
                if (listener != null) {
                    listener.onLaudSuccess(laud);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (listener != null) {
                    listener.onLaudFailed(laud);
                }
            }
        });
    }

    /** 同 laud */
    public void praise(FrameLayout container, LaudListener listener) {
        laud(container, listener);
    }

    public void show(FrameLayout container, LaudListener listener) {
        laud(container, listener);
    }

    private Set<String> read(String key) {
        // Copies the stored set, because a set returned by preferences must not be changed in
        // place; an absent key yields an empty set.
        return new HashSet<String>(AppApplication.getApp().getAppConfigFile().getStringSet(key, new HashSet<String>()));
    }

    private void write(String key, Set<String> values) {
        // Writes the whole set synchronously, replacing the previous one.
        AppApplication.getApp().getAppConfigFile().edit().putStringSet(key, values).commit();
    }
}
