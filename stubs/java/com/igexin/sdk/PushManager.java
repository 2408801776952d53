// Stand-in for Getui push (PushManager): starts no push service, opens no connection and stores no tag.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
    }

    public void initialize(Context context) {
    }

    public void turnOnPush(Context context) {
    }

    public void turnOffPush(Context context) {
    }

    /** Answers 20004 (the push service is not started): no tag is set. */
    public int setTag(Context context, Tag[] tags) {
        return 20004;
    }
}
