/*
 * Adds a follow type, with getter and setter, to the target user id.
 */
package com.syletia.app.bean.speak;

/**
 * 可关注的用户：关注类型
 */
public interface IAttUser extends IBaseUserInteractive {
    String getIAttType();

    void setIAttType(String attType);
}
