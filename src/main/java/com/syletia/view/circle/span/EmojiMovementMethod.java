/*
 * Keeps normal cursor movement and editing, but on finger-up maps the touch point to a text
 * offset. If a ClickableImageSpan covers that offset, the span handles the tap and the event is
 * consumed. One lazily created instance is shared by every caller of getInstance.
 */
package com.syletia.view.circle.span;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 输入框的光标移动方式：保留正常的编辑和光标移动，手指抬起处若是 ClickableImageSpan 则交给它处理
 */
public class EmojiMovementMethod extends ArrowKeyMovementMethod {

    /**
     * Created on the first getInstance call. It keeps no per-view state, so many TextViews can
     * share it.
     */
    private static EmojiMovementMethod instance;

    public static EmojiMovementMethod getInstance() {
        if (instance == null) {
            instance = new EmojiMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Converts view coordinates to layout coordinates. For example, a touch at x 50 with
            // 16 px left padding and scrollX 0 gives 34.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                ClickableImageSpan[] spans = buffer.getSpans(offset, offset, ClickableImageSpan.class);
                // getOffsetForHorizontal returns the nearest offset even past the end of the line.
                // The getLineRight check stops a tap in the blank space after a trailing image
                // from triggering it.
                if (spans.length > 0 && x <= layout.getLineRight(line)) {
                    // Only the first span at that offset is notified. Returning true keeps the
                    // superclass from moving the cursor.
                    spans[0].onClick(widget, spans[0].getTag());
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
