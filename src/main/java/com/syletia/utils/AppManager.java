/*
 * Keeps a static stack of live activities, so code without an activity reference can find, check
 * for or finish them; it also bundles the app's exit cleanup. Activities are pushed by addActivity
 * and removed by removeActivity or the finish methods. Only addActivity creates the stack, so
 * currentActivity, isHaveActivity and every finish method except finishAllActivity need at least
 * one addActivity call first. getLastActivity and getActivity return null instead.
 */
package com.syletia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velbenix.account.utils.DialogUtils;
import com.velbenix.appupdate.manager.UpdateManager;
import com.velbenix.appupdate.utils.SharedPreferencesUtils;
import com.syletia.app.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity管理类
 */
public class AppManager {

    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单例模式
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 删除Activity从堆栈
     */
    public void removeActivity(Activity activity) {
        if (activity != null && activityStack != null && activityStack.size() != 0) {
            activityStack.remove(activity);
        }
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // lastElement throws NoSuchElementException on an empty stack; getLastActivity is the
        // variant that returns null.
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        // Entries that are already finishing are dropped and the method recurses, so the topmost
        // entry not yet finishing is the one finished. A null top entry ends the call without
        // being removed.
        if (activityStack.size() == 0) {
            return;
        }
        Activity activity = activityStack.lastElement();
        if (activity != null) {
            if (!activity.isFinishing()) {
                finishActivity(activity);
            } else {
                activityStack.remove(activity);
                finishActivity();
            }
        }
    }

    /**
     * 获取堆栈中最后一个压入的Activity，堆栈为空时返回null
     */
    public Activity getLastActivity() {
        if (activityStack != null && activityStack.size() != 0) {
            Activity activity = activityStack.lastElement();
            return activity;
        }
        return null;
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        // 遍历副本，避免在遍历时从堆栈中删除
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Matches the exact class, so subclasses are left alone; every matching instance is
            // finished, not only the topmost.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 判断队中是否有这个activity
     */
    public boolean isHaveActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Compares class names, unlike finishActivity(Class), which compares Class objects.
            if (activity.getClass().getName().equals(cls.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取队中指定类的activity，没有时返回null
     */
    public Activity getActivity(Class<?> cls) {
        if (activityStack == null) {
            return null;
        }
        for (Activity activity : activityStack) {
            if (activity.getClass().getName().equals(cls.getName())) {
                return activity;
            }
        }

        return null;
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        // finish only schedules destruction, so the loop does not change the stack and the size
        // read once stays valid; clear then empties the stack in one step.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();

    }

    // 添加开启Activity的动画
    public void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // overridePendingTransition must come after startActivity to apply to this transition.
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }


    /**
     * 退出应用时的清理
     */
    public void AppExit(Context context) {
        // Flushes analytics, records the update download state before stopping the download
        // service, resets the update and install flags and clears the SDK dialogs. It finishes no
        // activities itself.
        MobclickAgent.onKillProcess(context);
        UpdateManager.getInstance(context).saveDownLoadStatus(context);
        UpdateManager.getInstance(context).stopDownLoadService(context);
        SharedPreferencesUtils.getInstance(context).saveUpdate(false);
        SharedPreferencesUtils.getInstance(context).saveInstall(false);
        DialogUtils.getInstance().cleanDialog();
    }

}
