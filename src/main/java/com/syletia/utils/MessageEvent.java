/*
 * Immutable one-string payload; the text is fixed when the event is built.
 */
package com.syletia.utils;

/**
 * EventBus 消息：msg 是要交给首页的内容
 */
public class MessageEvent {
    private final String msg;

    public MessageEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
