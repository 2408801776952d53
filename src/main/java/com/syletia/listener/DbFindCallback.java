/*
 * Receives the download records found in the local table.
 */
package com.syletia.listener;

import com.syletia.bean.AppDownloadInfo;

import java.util.List;

/**
 * 从本地数据表查到下载记录后的回调
 */
public interface DbFindCallback {
    void onFind(List<AppDownloadInfo> list);
}
