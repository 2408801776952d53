/*
 * An edit text that limits its content by a byte count, where a char below 0x80 counts 1 and any
 * other char counts 2. Each constructor installs a filter. On every edit, the filter works out how
 * many bytes are left after the replaced range and keeps only as much new text as fits. There is
 * no limit until setMaxByteLength is called.
 */
package com.syletia.customview;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 按字节数限制长度的输入框：ASCII 字符算 1 个字节，其它字符（如汉字）算 2 个
 */
public class MaxByteLengthEditText extends EditText {

    private int maxByteLength = Integer.MAX_VALUE;

    public MaxByteLengthEditText(Context context) {
        super(context);
        init();
    }

    public MaxByteLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaxByteLengthEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // setFilters replaces any filters set from XML, such as maxLength.
        setFilters(new InputFilter[]{new ByteLengthFilter()});
    }

    public void setMaxByteLength(int maxByteLength) {
        // A new limit only affects later edits; text already present is not trimmed.
        this.maxByteLength = maxByteLength;
    }

    /**
     * 当前内容的字节数
     */
    public int getCurrentByteLen() {
        return byteLength(getText(), 0, length());
    }

    static int byteLength(CharSequence text, int start, int end) {
        int length = 0;
        for (int i = start; i < end; i++) {
            // Counts UTF-16 chars, so a surrogate pair counts as 4.
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    private class ByteLengthFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Bytes left once the range being replaced is removed. Example: dest "ab中" is 4 bytes;
            // replacing "b" leaves 3.
            int kept = byteLength(dest, 0, dest.length()) - byteLength(dest, dstart, dend);
            int room = maxByteLength - kept;
            // Already at or over the limit, so the new input is dropped.
            if (room <= 0) {
                return "";
            }
            int used = 0;
            for (int i = start; i < end; i++) {
                used += source.charAt(i) < 0x80 ? 1 : 2;
                if (used > room) {
                    // Cuts before the char that overflows. With room 3 and source "中文", the count
                    // reaches 2 and then 4 > 3, so only "中" is kept.
                    return source.subSequence(start, i);
                }
            }
            // Returning null tells the framework to accept the source unchanged.
            return null;
        }
    }
}
