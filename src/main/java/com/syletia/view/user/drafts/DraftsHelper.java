/*
 * Stores, finds, counts and deletes drafts through a DataCallback typed on DraftsData. It also
 * keeps a per-user "drafts_updata" preference flag. Saving a draft sets the flag to true, loading
 * drafts or a successful send clears it, and isDraftsUpdata reports it together with the stored
 * draft count. Saving needs a logged-in user and otherwise starts login instead. Lookups build
 * their query conditions only from the non-empty fields given.
 */
package com.syletia.view.user.drafts;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.syletia.AppApplication;
import com.syletia.bean.DraftsData;
import com.syletia.bean.UserInfo;
import com.syletia.db.DataCallback;
import com.syletia.utils.LoginManager;
import com.syletia.utils.ParseUtils;
import com.syletia.utils.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子、文章的草稿帮助类，处理草稿的数据库相关操作
 */

public class DraftsHelper {
    /**
     * Every read and write goes through this store. The context is kept only to start login when
     * no user is logged in.
     */
    private final DataCallback<DraftsData> draftsStore;
    private final Context context;

    public DraftsHelper(Context context) {
        this.context = context;
        draftsStore = new DataCallback<>(DraftsData.class);
    }


    public void saveToDrafts(final DraftsData data, DataCallback.Callback callBack) {

        if (data == null) {
            return;
        }

        UserInfo userInfo = AppApplication.getApp().getUserInfo();
        // With no logged-in user nothing is saved, login is started instead, and the callback is
        // never called.
        if (userInfo == null) {
            LoginManager.getInstence().login(context);
            return;
        }

        if(data.getType()==6){
            // Articles (type 6) also record their uuid as the last article draft in shared
            // preferences.
            SharePrefUtils.saveSharePf("last_article_drafts",data.getUuid()+"");
        }

        List<DraftsData> draftsDatas = new ArrayList<>();
        draftsDatas.add(data);

        // The store takes a list, so the single draft is wrapped in a one-element list and saved
        // under the user's id.
        draftsStore.saveData(draftsDatas, userInfo.getId(), callBack);

        onSaveDrafts();

    }

    /**
     * Returns true when a row with this id exists. deleteDrafts uses it to skip deleting an id
     * that is not there.
     */
    public boolean checkExist(long uuid) {
        Selector query = Selector.from(DraftsData.class);
        query.where("id", "==", uuid);
        DraftsData data = draftsStore.findDataByTid(query);
        return data != null;
    }

    public long checkExist(String message, String pid, String tid, String uid) {

        DraftsData data = getDratfsDatas(pid, tid, message, uid);

        // Returns -1 when no draft matches, and onSendSuccess treats that as nothing to delete.
        return data != null ? data.getUuid() : -1;
    }

    public void getDraftsDatas(int page, final ResultListener listener) {
        // Without a logged-in user no query runs and the listener is never called, but the update
        // flag is still cleared.
        if (AppApplication.getApp().getUserInfo() != null) {
            draftsStore.findData(page, AppApplication.getApp().getUserInfo().getId(), new DataCallback.Callback<DraftsData>() {
                @Override
                public void onSuccess(List<DraftsData> list) {
                    if (listener != null) {
                        listener.result(list);
                    }
                }
            });
        }

        onClickDrafts();
    }

    public DraftsData getDratfsDatas(String pid, String tid, String message, String uid) {

        Selector query = Selector.from(DraftsData.class);

        // The first non-empty field opens the clause with where, and later ones are joined with
        // and. For example, an empty message with pid "5" and tid "9" gives pid == 5 and tid == 9.
        // Empty fields are left out of the filter.
        boolean hasWhere = false;

        if (!TextUtils.isEmpty(message)) {
            query.where("message", "==", message);
            hasWhere = true;
        }

        if (!TextUtils.isEmpty(pid)) {
            if (hasWhere) {
                query.and("pid", "==", pid);
            } else {
                query.where("pid", "==", pid);
                hasWhere = true;
            }
        }

        if (!TextUtils.isEmpty(tid)) {
            if (hasWhere) {
                query.and("tid", "==", tid);
            } else {
                query.where("tid", "==", tid);
                hasWhere = true;
            }
        }

        if (!TextUtils.isEmpty(uid)) {
            if (hasWhere) {
                query.and("uid", "==", uid);
            } else {
                query.where("uid", "==", uid);
            }
        }

        return draftsStore.findDataByTid(query);
    }

    public void onSendSuccess(final String message, final String pid, final String tid, final String uid) {


        onClickDrafts();

        new Thread() {
            @Override
            public void run() {

                // The lookup runs on a new thread, and only ids above zero are deleted, so the -1
                // not-found result is skipped.
                long existDraftId = checkExist(message, pid, tid, uid);

                if (existDraftId > 0) {
                    deleteDrafts(existDraftId);

                }
            }
        }.start();

    }

    /**
     * 删除草稿
     */
    public void deleteDrafts(long drafId) {
        // Errors from the lookup or the delete are printed and swallowed, so callers get no signal
        // of failure.
        try {
            if (checkExist(drafId)) {
                draftsStore.deleteData(DraftsData.class, com.lidroid.xutils.db.sqlite.WhereBuilder.b("id", "==", drafId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAllDrafts() {
        try {
            draftsStore.deleteData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ResultListener {
        void result(List<DraftsData> list);
    }

    public void onSaveDrafts() {
        SharePrefUtils.saveSharePf("drafts_updata" + AppApplication.getApp().getUserId_2(), true);
    }

    public void findDataById(final String id, DataCallback.Callback dataCallback) {
        draftsStore.findDataById(ParseUtils.toLong(id), AppApplication.getApp().getUserId_2(), dataCallback);
    }

    public void onClickDrafts() {
        SharePrefUtils.saveSharePf("drafts_updata" + AppApplication.getApp().getUserId_2(), false);
    }

    public void isDraftsUpdata(final UpdateListener listener) {
        new Thread() {
            public void run() {
                super.run();
                // The count and the flag are both read on a new thread, so listener.onUpdata runs
                // on that thread, not on the main thread.
                long number = draftsStore.getDataCount();
                boolean status = SharePrefUtils.getSharePf("drafts_updata" + AppApplication.getApp().getUserId_2(), false);
                listener.onUpdata(status, number);
            }

        }.start();
        SharePrefUtils.getSharePf("drafts_updata" + AppApplication.getApp().getUserId_2(), false);

    }

    public interface UpdateListener {
        void onUpdata(boolean status, long number);
    }
}
