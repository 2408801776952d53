/*
 * Serializable config for one navigation button: seven strings filled through setters.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 底部第三个导航按钮的配置（启动配置 app_nav_buttoncontrol）：类型 is_game/is_shop/is_h5...、
 * 名称、普通和选中图标、H5 地址、顶部背景图（日间/夜间）
 */
public class NavButtonControl implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Compare with equals against values such as is_game; a null or unknown type matches none of
     * them.
     */
    private String type;
    private String name;
    /**
     * imgDefault and imgSelect are image addresses; both are needed to switch the icon between the
     * normal and the selected state.
     */
    private String imgDefault;
    private String imgSelect;
    /**
     * Relevant for the H5 type; it may be null for the others.
     */
    private String url;
    private String titleBackground;
    /**
     * Kept apart from titleBackground so each theme has its own image; either may be null if the
     * config leaves it out.
     */
    private String titleBackgroundNight;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgDefault() {
        return imgDefault;
    }

    public void setImgDefault(String imgDefault) {
        this.imgDefault = imgDefault;
    }

    public String getImgSelect() {
        return imgSelect;
    }

    public void setImgSelect(String imgSelect) {
        this.imgSelect = imgSelect;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitleBackground() {
        return titleBackground;
    }

    public void setTitleBackground(String titleBackground) {
        this.titleBackground = titleBackground;
    }

    public String getTitleBackgroundNight() {
        return titleBackgroundNight;
    }

    public void setTitleBackgroundNight(String titleBackgroundNight) {
        this.titleBackgroundNight = titleBackgroundNight;
    }
}
