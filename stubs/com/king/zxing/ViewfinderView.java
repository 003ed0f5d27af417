// Stand-in for zxing-lite 2.x's com.king.zxing.ViewfinderView (gone from the served zxing-lite
// 3.2.0): the same scan frame as Jenly's ViewfinderView, under the 2.x name.
package com.king.zxing;

import android.content.Context;
import android.util.AttributeSet;

public class ViewfinderView extends com.king.view.viewfinderview.ViewfinderView {
    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
