/*
 * Serializable type with no fields, so any data parsed into it is dropped.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 启动配置里的下载页信息（AppAllImgControl.loadApp）。程序只把它存下来，不读其中的字段。
 */
public class DownLoadApp implements Serializable {

    private static final long serialVersionUID = 1L;
}
