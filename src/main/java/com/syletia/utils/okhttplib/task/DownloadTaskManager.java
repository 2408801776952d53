/*
 * Keeps a static registry of running download calls, keyed by temporary file name. Every method
 * locks the class.
 */
package com.syletia.utils.okhttplib.task;

import com.squareup.okhttp.Call;

import java.util.HashMap;
import java.util.Map;

/**
 * 正在进行的下载：临时文件名（地址的 md5）-> 请求。removeTask 取消并移除
 */
public class DownloadTaskManager {

    private static final Map<String, Call> tasks = new HashMap<String, Call>();

    public static synchronized void addTask(String fileNameEncrypt, Call call) {
        // Adding under an existing key replaces the stored call.
        tasks.put(fileNameEncrypt, call);
    }

    public static synchronized boolean hasTask(String fileNameEncrypt) {
        return tasks.containsKey(fileNameEncrypt);
    }

    public static synchronized void removeTask(String fileNameEncrypt) {
        Call call = tasks.remove(fileNameEncrypt);
        // An absent key does nothing, and a call that is already cancelled is not cancelled again.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
