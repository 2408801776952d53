/*
 * Reports whether a task reward was granted and, when it was, shows a toast listing the nonzero
 * exploit and pay amounts.
 */
package com.syletia.app.bean.infor;

import android.text.TextUtils;

import com.app.utils.util.ToastUtil;
import com.syletia.app.R;

public class GetTaskBean {
    private String isGetTask;
    private String militaryExploit;
    private String militarPay;

    public boolean getIsGetTask() {
        return TextUtils.equals("1", isGetTask);
    }

    /**
     * Uses the same test as the no-argument form and also shows the reward toast when the result
     * is true; nothing is shown otherwise.
     */
    public boolean getIsGetTask(String taskMsg) {
        boolean isTaskBoolean = TextUtils.equals("1", isGetTask);
        if (isTaskBoolean) {
            toastTaskMsg(taskMsg);
        }
        return isTaskBoolean;
    }

    public void setIsGetTask(String isGetTask) {
        this.isGetTask = isGetTask;
    }

    public String getMilitaryExploit() {
        return militaryExploit;
    }

    public void setMilitaryExploit(String militaryExploit) {
        this.militaryExploit = militaryExploit;
    }

    public String getMilitarPay() {
        return militarPay;
    }

    public void setMilitarPay(String militarPay) {
        this.militarPay = militarPay;
    }

    /**
     * A null or empty taskMsg becomes empty. Each amount is appended only when it is non-empty and
     * not "0", so "Shared" with exploit 10 and pay 0 gives "Shared +10军功".
     */
    public void toastTaskMsg(String taskMsg) {
        if (TextUtils.isEmpty(taskMsg)) {
            taskMsg = "";
        }
        if (!TextUtils.isEmpty(militaryExploit) && !TextUtils.equals(militaryExploit, "0")) {
            taskMsg = taskMsg + " +" + militaryExploit + "军功";
        }
        if (!TextUtils.isEmpty(militarPay) && !TextUtils.equals(militarPay, "0")) {
            taskMsg = taskMsg + " +" + militarPay + "军饷";
        }
        ToastUtil.showToast(R.drawable.task_pop_reward, taskMsg);

    }
}
