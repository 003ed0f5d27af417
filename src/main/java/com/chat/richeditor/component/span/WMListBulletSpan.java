/*
 * Leading-margin span for bulleted list paragraphs. While drawing a paragraph's first line, it
 * checks that the span covers exactly that paragraph, found by walking layout lines to the nearest
 * newlines. If it does not, the span is moved onto a zero-width-space anchor. It then draws a
 * bullet whose size and colour follow the character styles of the text after the anchor, and the
 * static context is used for pixel conversion.
 */
package com.chat.richeditor.component.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import com.chat.richeditor.component.util.WMUtil;

public class WMListBulletSpan implements WMLeadingMarginSpan {
    public static Context context;
    /**
     * First-line margin of 100 and later-line margin of 50, both in pixels; the bullet position is
     * also computed from them.
     */
    private int mFirst = 100;
    private int mRest = 50;

    public static int findParagraphStart(Layout layout, CharSequence charSequence, int line) {
        while (line > 0) {
            int lineStart = layout.getLineStart(line);
            if (charSequence.charAt(lineStart - 1) == 10) {
                return lineStart;
            }
            line--;
        }
        return 0;
    }

    /**
     * Walks forward to the first line that ends in a newline and returns the offset just past it.
     * If no line does, it returns the last line's end, or the text length when no lines are
     * walked.
     */
    public int findParagraphEnd(Layout layout, CharSequence charSequence, int line) {
        int length = charSequence.length();
        while (line < layout.getLineCount()) {
            int lineEnd = layout.getLineEnd(line);
            if (lineEnd > 0 && charSequence.charAt(lineEnd - 1) == 10) {
                return lineEnd;
            }
            line++;
            length = lineEnd;
        }
        return length;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        if (first) {
            return this.mFirst;
        }
        return this.mRest;
    }

    public int findLineIndex(Layout layout, int offset) {
        if (layout == null) {
            return -1;
        }
        return layout.getLineForOffset(offset);
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        float bulletX;
        // Only the first line of a paragraph gets a bullet. The text must be a
        // SpannableStringBuilder, or the cast fails.
        if (first) {
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) text;
            int spanStart = spannableStringBuilder.getSpanStart(this);
            int spanEnd = spannableStringBuilder.getSpanEnd(this);
            int findLineIndex = findLineIndex(layout, start);
            int findParagraphStart = findParagraphStart(layout, text, findLineIndex);
            int findParagraphEnd = findParagraphEnd(layout, text, findLineIndex);
            // Keep the span aligned with its paragraph, anchored on a leading zero-width space
            if (findParagraphStart != spanStart || findParagraphEnd != spanEnd) {
                spannableStringBuilder.removeSpan(this);
                if (text.charAt(start) != 8203) {
                    SpannableStringBuilder bulletAnchor = new SpannableStringBuilder("\u200b");
                    // SPAN_EXCLUSIVE_EXCLUSIVE, so typing at either edge does not extend the new
                    // span.
                    bulletAnchor.setSpan(new WMListBulletSpan(), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The new span is inserted together with the anchor character, so it covers
                    // exactly that one character.
                    spannableStringBuilder.insert(start, bulletAnchor);
                } else {
                    // The anchor is already present, so only a new span over the whole paragraph
                    // is set.
                    spannableStringBuilder.setSpan(new WMListBulletSpan(), findParagraphStart, findParagraphEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // A span whose line does not start with the anchor is removed here, but the bullet is
            // still drawn in this pass.
            if (text.length() > 0 && text.charAt(start) != 8203) {
                spannableStringBuilder.removeSpan(this);
            }
            // Style, text size and colour are saved here and restored after drawing, so later text
            // keeps them.
            Paint.Style style = paint.getStyle();
            float textSize = paint.getTextSize();
            int color = paint.getColor();
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(WMUtil.toPx(context, 18));
            // Styles are read from the character after start, which is the first character after
            // the anchor; an AbsoluteSizeSpan sets the bullet size to its converted size plus 2.
            for (CharacterStyle characterStyle : spannableStringBuilder.getSpans(start + 1, start + 2, CharacterStyle.class)) {
                if (!(spannableStringBuilder.getSpanStart(characterStyle) == spannableStringBuilder.getSpanEnd(characterStyle))) {
                    if (characterStyle instanceof AbsoluteSizeSpan) {
                        paint.setTextSize(WMUtil.toPx(context, ((AbsoluteSizeSpan) characterStyle).getSize()) + 2);
                    } else if (characterStyle instanceof ForegroundColorSpan) {
                        paint.setColor(((ForegroundColorSpan) characterStyle).getForegroundColor());
                    }
                }
            }
            float lineLeft = layout.getLineLeft(layout.getLineForOffset(start));
            int rest = this.mRest;
            int directionOffset = dir * 1;
            int marginX = x + directionOffset;
            // With lineLeft 0 the bullet sits at x + dir + 50. Otherwise it sits at x + dir +
            // lineLeft + 50 + 50 − 100, which is x + dir + lineLeft with the default margins.
            if (lineLeft == 0.0f) {
                bulletX = marginX + lineLeft + rest;
            } else {
                bulletX = marginX + lineLeft + rest + rest;
                bulletX -= this.mFirst;
            }
            canvas.drawText("•", bulletX, baseline, paint);
            paint.setStyle(style);
            paint.setTextSize(textSize);
            paint.setColor(color);
        }
    }
}
