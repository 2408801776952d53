/*
 * Process-wide observable that tells registered observers the login state changed; setChanged must
 * come before notifyObservers, because Observable ignores notification otherwise.
 */
package com.syletia.view.login;

import java.util.Observable;

/**
 * 登录状态通知：登录或退出后调用onUserLoginOrLoginOut，通知所有已注册（addObserver）的观察者
 */
public class LoginStateNotifier extends Observable {

    private static LoginStateNotifier instance;

    private LoginStateNotifier() {
    }

    public static synchronized LoginStateNotifier getInstence() {
        if (instance == null) {
            instance = new LoginStateNotifier();
        }
        return instance;
    }

    public void onUserLoginOrLoginOut() {
        setChanged();
        notifyObservers();
    }
}
