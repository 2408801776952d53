/*
 * An ImageSpan that carries a string tag. EmojiMovementMethod calls the subclass's onClick with
 * getTag() when the image is tapped.
 */
package com.syletia.view.circle.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 可点击的图片：插在输入框里的图片，点击时（由 EmojiMovementMethod 分发）带着 tag 回调 onClick
 */
public abstract class ClickableImageSpan extends ImageSpan {

    private String tag;

    public ClickableImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Receives the tag current at tap time, which is null if setTag was never called.
     */
    public abstract void onClick(View view, Object tag);
}
