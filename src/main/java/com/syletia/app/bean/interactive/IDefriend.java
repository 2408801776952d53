/*
 * Adds a type string and a blacklist flag, read as boolean but set as string.
 */
package com.syletia.app.bean.interactive;

import com.syletia.app.bean.speak.IBaseUserInteractive;

public interface IDefriend extends IBaseUserInteractive{
    String getIDefriendType();
    boolean getIInBlacklist();
    void setInBlacklist(String inBlacklist);
}
