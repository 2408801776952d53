// Stand-in for the Shanyan one-key login init callback (InitListener).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {

    void getInitStatus(int code, String result);
}
