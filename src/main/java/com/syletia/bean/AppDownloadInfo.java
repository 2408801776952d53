/*
 * Describes one download entry: progress, state, notification id, cancel flags and the local file
 * name, with the URL taken from an attached GameList. Progress and state set here are copied into
 * that GameList only if one is already attached, so gameList should be set before them; values set
 * earlier are not copied over later. getFilePath derives a file name from the URL when none was
 * set.
 */
package com.syletia.bean;

import android.text.TextUtils;

/**
 * Download Info
 */
public class AppDownloadInfo {
    private double loadProgress;//下载的进度
    private String name;//下载软件的名字
    private String title;//下载软件的title
    private String content;//软件下载的内容
    /**
     * setState copies this into gameList; this class gives no meaning to particular values.
     */
    private int state;//软件的下载状态
    private String filePath;// 保存的文件名
    //通知的ID
    private int notification_id;

    /**
     * 是否取消下载
     */
    private int cancleDown;
    /**
     * 是否取消修复
     */
    private int cancleFix;

    public long getGdTime() {
        return gdTime;
    }

    public void setGdTime(long gdTime) {
        this.gdTime = gdTime;
    }

    /**
     * 执行广点通下载任务的时间
     */
    private long gdTime;

    public int getCancleDown() {
        return cancleDown;
    }

    public void setCancleDown(int cancleDown) {
        this.cancleDown = cancleDown;
    }

    public int getCancleFix() {
        return cancleFix;
    }

    public void setCancleFix(int cancleFix) {
        this.cancleFix = cancleFix;
    }

    public int getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }

    private GameList gameList;

    public GameList getGameList() {
        return gameList;
    }

    public void setGameList(GameList gameList) {
        this.gameList = gameList;
    }

    public double getLoadProgress() {
        return loadProgress;
    }

    public void setLoadProgress(double loadProgress) {
        this.loadProgress = loadProgress;
        // Copied only when a GameList is attached; a later setGameList does not receive this
        // progress.
        if(gameList != null){
            gameList.setLoadProgress(loadProgress);
        }
    }

    /**
     * Returns an empty string rather than null when no GameList is attached, which lets
     * getFilePath skip deriving a name.
     */
    public String getDownloadUrl() {
        if(getGameList()==null){
            return "";
        }
        return getGameList().getDownloadUrl();
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        if(gameList!=null){
            gameList.setState(state);
        }
    }

    public String getFilePath() {
        if (TextUtils.isEmpty(filePath)) {
            if(!TextUtils.isEmpty(getDownloadUrl())) {
                filePath = getDownloadUrl().replaceAll("[^(a-zA-Z0-9)]", "");
            }
        }
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}
