/*
 * Strips emoji-range characters from typed or pasted text before the base byte-length limit sees
 * it. It reports both emoji input and input that would go past the limit to a single listener. The
 * constructor puts EmojiFilter ahead of the filters the base class already installed, so the later
 * filters receive text with the emoji removed. onLimited can only fire after setMaxByteLength is
 * called, because the local limit otherwise stays at Integer.MAX_VALUE.
 */
package com.syletia.app.custom.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.syletia.customview.MaxByteLengthEditText;

/**
 * 不能输入表情的限长输入框：输入的表情被去掉并回调 onEmojiInput，超出长度时回调 onLimited
 */
public class MaxByteLengthEditTextWithoutEmoji extends MaxByteLengthEditText {

    public interface OnLimitedListener {
        /**
         * @param kept           超出时保留下来的部分
         * @param lengthEditable 输入前的字节数
         */
        void onLimited(CharSequence kept, int lengthEditable);

        void onEmojiInput();
    }

    private OnLimitedListener listener;
    /**
     * Kept in step with the base limit so that EmojiFilter can compare against it; the default
     * value means no limit.
     */
    private int maxByteLength = Integer.MAX_VALUE;

    public MaxByteLengthEditTextWithoutEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
        InputFilter[] filters = getFilters();
        InputFilter[] withEmoji = new InputFilter[filters.length + 1];
        withEmoji[0] = new EmojiFilter();
        System.arraycopy(filters, 0, withEmoji, 1, filters.length);
        setFilters(withEmoji);
    }

    public void setOnLimitedListener(OnLimitedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMaxByteLength(int maxByteLength) {
        super.setMaxByteLength(maxByteLength);
        this.maxByteLength = maxByteLength;
    }

    private class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            boolean emoji = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // Surrogates (either half of a character outside the basic plane) and the
                // 0x2600–0x27BF symbol block are dropped. For example, "a" followed by a surrogate
                // pair gives kept "a" and emoji true.
                if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                    emoji = true;
                } else {
                    kept.append(c);
                }
            }
            if (listener != null) {
                if (emoji) {
                    listener.onEmojiInput();
                }
                // Adds the kept char count to the byte length already in the field. When the field
                // is already full, kept is reported as empty: with max 10 and current 10 the
                // listener gets "", and with current 8 and kept "abc" it gets "abc".
                int current = getCurrentByteLen();
                if (current + kept.length() > maxByteLength) {
                    listener.onLimited(current >= maxByteLength ? "" : kept, current);
                }
            }
            // Returning null accepts the source unchanged, so the framework only gets replacement
            // text when something was removed.
            return emoji ? kept : null;
        }
    }
}
