// Stand-in for the Weibo SDK's text share object (TextObject).
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
