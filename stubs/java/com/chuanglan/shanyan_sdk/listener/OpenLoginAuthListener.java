// Stand-in for the Shanyan one-key login page-open callback (OpenLoginAuthListener); 1000 means the page opened.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}
