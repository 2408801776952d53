/*
 * The three outcomes SaveDateManager.postOperation reports, one per call.
 */
package com.syletia.view.user.save;

/**
 * 收藏操作的结果：加入收藏、取消收藏或失败
 */
public interface SaveOperationCallback {
    void addSucess();

    void deleteSucess();

    void onFailed();
}
