/*
 * Renders registered expression names inside text as inline images: setPicText passes the text and
 * current text size to toExpressionText, which scans for bracketed tokens and overlays an
 * ImageSpan on each one ExpressionGroup knows.
 */
package com.app.utils.util.view.expression.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.utils.util.view.expression.bean.ExpressionGroup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示带表情文字的 TextView: 文中 "[名称]" 形式的表情文字画成对应的表情图片.
 */
public class BiaoQinTextView extends TextView {

    /**
     * Matches one bracketed token with no nested brackets, capturing the inner text.
     */
    private static final Pattern EXPRESSION = Pattern.compile("\\[([^\\[\\]]+)\\]");

    public BiaoQinTextView(Context context) {
        super(context);
    }

    public BiaoQinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BiaoQinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 设置文字, 其中的表情文字显示为图片 (与文字同高) */
    public void setPicText(String text) {
        setText(toExpressionText(getContext(), text, (int) getTextSize()));
    }

    /** 把 text 中已登记的表情文字换成 size(px) 大小的图片 */
    static Spannable toExpressionText(Context context, CharSequence text, int size) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = EXPRESSION.matcher(spannable);
        while (matcher.find()) {
            int image = ExpressionGroup.findImage(matcher.group());
            if (image == 0) {
                // Lookup tries the whole token first, then the inner name, so "[smile]" matches
                // whether names were registered with or without brackets.
                image = ExpressionGroup.findImage(matcher.group(1));
            }
            if (image == 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, image);
            if (drawable == null) {
                continue;
            }
            // The drawable is drawn as a square the size of the text in pixels.
            drawable.setBounds(0, 0, size, size);
            // The span covers the token's characters without changing the text, so matching
            // continues; unregistered tokens stay as plain text.
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
