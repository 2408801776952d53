/*
 * Plain holder for the version info of one update response, with a getter and setter per field. It
 * has no logic or validation, so any value, including null strings, passes through unchanged.
 */
package com.velbenix.appupdate.entity;

/**
 * 升级接口返回的版本信息
 */
public class Data {

    /**
     * String fields stay null when never set, so a caller must handle a null update URL.
     */
    private String update_url;
    private String update_name;
    private String update_version;
    private String update_desc;
    /**
     * Int fields default to 0 when never set, so 0 also stands for a value that was absent.
     */
    private int update_type;
    private int change_package;

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getUpdate_name() {
        return update_name;
    }

    public void setUpdate_name(String update_name) {
        this.update_name = update_name;
    }

    public String getUpdate_version() {
        return update_version;
    }

    public void setUpdate_version(String update_version) {
        this.update_version = update_version;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }

    public int getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(int update_type) {
        this.update_type = update_type;
    }

    public int getChange_package() {
        return change_package;
    }

    public void setChange_package(int change_package) {
        this.change_package = change_package;
    }
}
