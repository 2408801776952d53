// Stand-in for the Weibo SDK's share message (WeiboMultiMessage).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
