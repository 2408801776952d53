/*
 * Serializable pair of a type string and a province list, both null until set; the class does no
 * matching itself.
 */
package com.syletia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 启动配置中的地区过滤：province 列表中的地区按 type 屏蔽
 */
public class RegionShield implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    /**
     * Order and duplicates are kept exactly as given.
     */
    private List<String> province;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getProvince() {
        return province;
    }

    public void setProvince(List<String> province) {
        this.province = province;
    }
}
