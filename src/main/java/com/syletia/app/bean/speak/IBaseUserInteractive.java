/*
 * Exposes the other user's id through a getter and setter; IAttUser and ILaud both build on it.
 */
package com.syletia.app.bean.speak;

/**
 * 与某个用户的互动（关注、点赞、拉黑）：对方用户 id
 */
public interface IBaseUserInteractive {
    String getIToUid();

    void setIToUid(String toUid);
}
