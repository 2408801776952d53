/*
 * Plain serializable holder of five strings for one discover entry, filled through its setters;
 * being Serializable, a whole entry can be put into an Intent or Bundle.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 发现页的一项：name 显示名，type 决定点开哪个页面（is_game、is_h5 …），url 给 is_h5 用，img 是图标
 */
public class FindListData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Compare type with equals against values such as is_game or is_h5; a null type matches none
     * of them.
     */
    private String type;
    private String url;
    private String img;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
