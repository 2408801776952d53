/*
 * The tab type is a string code and selected is a plain boolean. All three fields are read-only
 * here.
 */
package com.syletia.app.bean.infor;


/**
 * 个人主页的标签页：类型（0 评论，其他为文章列表）、名称、是否默认选中
 */
public class UserHomePageNavBean {
    private String type;
    private String name;
    private boolean selected;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }
}
