// Stand-in for Xiaomi push's message (MiPushMessage): the getters the app's receiver reads.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private String content;
    private int passThrough;

    public String getContent() {
        return content;
    }

    /** 1 for a pass-through message, 0 for a notification. */
    public int getPassThrough() {
        return passThrough;
    }
}
