// Stand-in for the in-house mierviews BiaoQinTextView: a TextView that shows emoji tags such as "[微笑]" as their pictures.
package com.library.mierviews.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BiaoQinTextView extends TextView {

    private static final Map<String, Integer> EMOJIS = new LinkedHashMap<>();
    private static final Pattern TAG = Pattern.compile("\\[[^\\[\\]]+\\]");

    public BiaoQinTextView(Context context) {
        super(context);
    }

    public BiaoQinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BiaoQinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registers emoji tags and their drawables, pairwise by index.
     */
    public static void addList(List<String> texts, List<Integer> pics) {
        synchronized (EMOJIS) {
            for (int i = 0; i < Math.min(texts.size(), pics.size()); i++) {
                EMOJIS.put(texts.get(i), pics.get(i));
            }
        }
    }

    /**
     * Sets the text with every registered tag drawn as its picture, at the text's size.
     */
    public void setPicText(String text) {
        setText(toSpannable(getContext(), text, (int) (getTextSize() * 1.3f)));
    }

    /**
     * The text with every registered emoji tag replaced by its picture of the given size (px).
     */
    public static Spannable toSpannable(Context context, CharSequence text, int size) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = TAG.matcher(spannable);
        while (matcher.find()) {
            Integer res;
            synchronized (EMOJIS) {
                res = EMOJIS.get(matcher.group());
            }
            if (res == null) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(res);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
