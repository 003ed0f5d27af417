// Stand-in for the EasyView widget EasyTextView (com.github.fendavex), which no registry serves: a text view
// (the code uses the base widget's members and setStrokeWidthColor, a border of the given width in dp and colour).
package com.github.fendavex;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class EasyTextView extends androidx.appcompat.widget.AppCompatTextView {
    public EasyTextView(Context context) {
        super(context);
    }

    public EasyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final StrokeBorder border = new StrokeBorder();

    /** Draws a border of strokeWidth dp in strokeColor around the view; 0 removes it. */
    public void setStrokeWidthColor(float strokeWidth, int strokeColor) {
        border.set(this, strokeWidth, strokeColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        border.draw(this, canvas);
    }
}
