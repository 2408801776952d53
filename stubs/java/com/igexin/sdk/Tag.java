// Stand-in for Getui push's tag (Tag): a name holder passed to PushManager.setTag.
package com.igexin.sdk;

public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
