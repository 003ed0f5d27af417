// Part of the EasyView stand-in (com.github.fendavex): the border that setStrokeWidthColor draws,
// shared by the stand-in widgets.
package com.github.fendavex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

final class StrokeBorder {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float strokeWidthPx;

    /** A border of strokeWidth dp in strokeColor around the view; 0 removes it. */
    void set(View view, float strokeWidth, int strokeColor) {
        strokeWidthPx = strokeWidth * view.getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidthPx);
        strokePaint.setColor(strokeColor);
        view.setWillNotDraw(false);
        view.invalidate();
    }

    void draw(View view, Canvas canvas) {
        if (strokeWidthPx > 0f) {
            float half = strokeWidthPx / 2f;
            canvas.drawRect(half, half, view.getWidth() - half, view.getHeight() - half, strokePaint);
        }
    }
}
