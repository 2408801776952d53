package com.syletia.view.user;

/**
 * 离线下载进度的广播名（OffLineDownLoadService 发出，附带 count、total、channelName；
 * 离线阅读页 OffLineReadActivity 接收）
 */
public class UserPageFragment {

    public static final String ACTION_OFFLINE_PROGRESS = "com.syletia.action.OFFLINE_PROGRESS";
}
