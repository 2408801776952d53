// Stand-in for the Shanyan one-key login result callback (OneKeyLoginListener); 1000 means a token, 1011 a cancel.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
