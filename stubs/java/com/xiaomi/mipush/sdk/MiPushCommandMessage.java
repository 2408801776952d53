// Stand-in for Xiaomi push's command result (MiPushCommandMessage): the getters the app's receiver reads.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

    private String command;
    private List<String> commandArguments;
    private long resultCode;

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    /** 0 means the command succeeded. */
    public long getResultCode() {
        return resultCode;
    }
}
