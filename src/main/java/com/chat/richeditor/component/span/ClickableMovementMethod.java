/*
 * Movement method for TextViews that maps a touch point to a character offset and dispatches to
 * the span found there, with a ClickableSpan taking precedence over an AlignImageSpan. Touch down
 * selects the span's range and touch up calls its onClick. Touches that land on no span clear the
 * selection and return false, so the view can handle them.
 */
package com.chat.richeditor.component.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.chat.base.ui.components.AlignImageSpan;

public class ClickableMovementMethod extends LinkMovementMethod {
    private static ClickableMovementMethod sInstance;

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Handles only ACTION_UP and ACTION_DOWN. Other actions return false and leave the
        // selection untouched.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // Converts the touch from view coordinates to layout coordinates by removing padding
            // and adding scroll; for example, x 120 with left padding 20 and scrollX 0 gives 100.
            int totalPaddingLeft = x - textView.getTotalPaddingLeft();
            int totalPaddingTop = y - textView.getTotalPaddingTop();
            int scrollX = totalPaddingLeft + textView.getScrollX();
            int scrollY = totalPaddingTop + textView.getScrollY();
            Layout layout = textView.getLayout();
            int offsetForHorizontal = layout.getOffsetForHorizontal(layout.getLineForVertical(scrollY), scrollX);
            // Both lookups use the same zero-length range at the touched offset, and only the
            // first match of each kind is used.
            ClickableSpan[] clickableSpanArr = spannable.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
            AlignImageSpan[] alignImageSpanArr = spannable.getSpans(offsetForHorizontal, offsetForHorizontal, AlignImageSpan.class);
            if (clickableSpanArr.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    clickableSpanArr[0].onClick(textView);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(spannable, spannable.getSpanStart(clickableSpanArr[0]), spannable.getSpanEnd(clickableSpanArr[0]));
                }
                return true;
            } else if (alignImageSpanArr.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    alignImageSpanArr[0].onClick(textView);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(spannable, spannable.getSpanStart(alignImageSpanArr[0]), spannable.getSpanEnd(alignImageSpanArr[0]));
                }
                return true;
            } else {
                // Clearing here also drops a selection left by an earlier touch-down on a span.
                Selection.removeSelection(spannable);
                return false;
            }
        }
        return false;
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static ClickableMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickableMovementMethod();
        }
        return sInstance;
    }
}
