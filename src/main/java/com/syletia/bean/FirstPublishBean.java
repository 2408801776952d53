/*
 * Serializable id and name pair for one first-level channel from the startup config.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 启动配置里的一级频道
 */
public class FirstPublishBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a string, so ids are compared as text: "07" and "7" are different ids here.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
