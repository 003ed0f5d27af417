// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: the blank
// placeholder an image viewer leaves where the source image was.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BlankView extends View {
    public int color = 0xFFFFFFFF;
    public int strokeColor = 0xFFDDDDDD;
    public int radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BlankView(Context context) {
        super(context);
    }

    public BlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
    }
}
