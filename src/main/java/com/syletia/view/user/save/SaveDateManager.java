/*
 * Handles collected-status lookups and add/remove decisions. queryCollectedStatus asks
 * GreenDaoManager for saved rows matching the type and id and reports true when at least one
 * exists. postOperation only picks which SaveOperationCallback method to call and posts it to the
 * main looper; it writes nothing to the store itself.
 */
package com.syletia.view.user.save;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syletia.greendao.GreenDaoManager;
import com.syletia.greendao.bean.GDSaveBean;

import java.util.List;

/**
 * 收藏状态的查询与切换。收藏记录存在本地库（GreenDao 的 GDSaveBean），类型 allType：1 文章，3 图集。
 * 调用方在 addSucess 里写入记录、在 deleteSucess 里删除记录。
 */
public class SaveDateManager {

    private final Context context;
    /**
     * Bound to the main looper, so postOperation callbacks run on the main thread whichever thread
     * calls it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface QueryCallback {
        void result(boolean isCollected);
    }

    public SaveDateManager(Context context) {
        this.context = context;
    }

    /**
     * 查询 id 是否已被收藏，结果同步交给回调
     */
    public void queryCollectedStatus(int type, String id, final QueryCallback callback) {
        GreenDaoManager.getInstance().findSaveBeanById(type, id, new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
            @Override
            public void onSuccess(List<GDSaveBean> list) {
                if (callback != null) {
                    // A null or empty result reports not collected.
                    callback.result(list != null && list.size() > 0);
                }
            }
        });
    }

    /**
     * 切换收藏：已收藏时取消（deleteSucess），否则收藏（addSucess）；ids 为空时失败。回调在主线程上。
     *
     * @param isCollected 当前是否已收藏
     * @param type        收藏类型
     * @param ids         内容 id
     */
    public void postOperation(final boolean isCollected, String type, String[] ids, final SaveOperationCallback callback) {
        // With no callback there is nothing to report, so nothing is posted.
        if (callback == null) {
            return;
        }
        // A null type, a null ids array or an empty one leads to onFailed; the id strings
        // themselves are not checked.
        final boolean valid = ids != null && ids.length > 0 && type != null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    callback.onFailed();
                } else if (isCollected) {
                    callback.deleteSucess();
                } else {
                    callback.addSucess();
                }
            }
        });
    }
}
