/*
 * Lets a TextView with clickable spans sit inside a clickable row. onTouchEvent clears linkHit and
 * lets the movement method handle the event. When that method is LocalLinkMovementMethod, it
 * reports the event as consumed only if the method set linkHit. The method sets linkHit only when
 * a down or up lands on a ClickableSpan, so every other touch returns false and reaches the
 * parent.
 */
package com.alvalor.utils;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 列表行里带链接的 TextView：只在按到链接时才消费触摸，其余触摸交给列表行（行的点击、长按照常）。
 * 须配合 LocalLinkMovementMethod 使用。
 */
public class TextViewFixTouchConsume extends TextView {

    /** 本次触摸是否按到了链接，由 LocalLinkMovementMethod 置位 */
    boolean linkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset on every event, so a link hit from an earlier event never consumes this one.
        linkHit = false;
        boolean handled = super.onTouchEvent(event);
        if (getMovementMethod() instanceof LocalLinkMovementMethod) {
            // Only the link hit decides the result, whatever super returned.
            return linkHit;
        }
        // Any other movement method keeps TextView's own result.
        return handled;
    }

    /**
     * 按下、抬起落在 ClickableSpan 上时处理链接并报告已消费，否则不消费
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {

        /**
         * One lazily created instance is shared by every view that uses this method.
         */
        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Turns the touch point into layout coordinates by removing the padding and adding
                // the scroll offset.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // Gets the spans covering the character under the finger; only the first one is
                // used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else {
                        // On down, only the link's text is selected; the click itself runs on up.
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).linkHit = true;
                    }
                    return true;
                }
                // A miss clears any link selection left by a down and still lets Touch scroll, but
                // returns false so the row gets the event.
                Selection.removeSelection(buffer);
                Touch.onTouchEvent(widget, buffer, event);
                return false;
            }
            // Moves only scroll through Touch. The view still reports them as not consumed,
            // because linkHit stays false.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
