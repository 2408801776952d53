/*
 * Response envelope for a game popup config, made of an error code and a data object carrying
 * title, package name, jump URL, interval and thumbnail list as plain fields with getters and
 * setters. intervalTime stays a string, so the caller must parse it before any numeric use. data,
 * thumbList or any of the strings may be null when absent.
 */
package com.syletia.bean.ad;

import java.util.List;

/**
 * 首页游戏弹窗的配置：{"error":0,"data":{title,packageName,jumpUrl,intervalTime,thumbList}}
 */
public class JinMoBean {

    private int error;
    private JinMoData data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public JinMoData getData() {
        return data;
    }

    public void setData(JinMoData data) {
        this.data = data;
    }

    /**
     * Declared static so a mapper can create it without an enclosing JinMoBean instance.
     */
    public static class JinMoData {

        private String title;
        private String packageName;
        private String jumpUrl;
        private String intervalTime;
        private List<String> thumbList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getIntervalTime() {
            return intervalTime;
        }

        public void setIntervalTime(String intervalTime) {
            this.intervalTime = intervalTime;
        }

        public List<String> getThumbList() {
            return thumbList;
        }

        public void setThumbList(List<String> thumbList) {
            this.thumbList = thumbList;
        }
    }
}
