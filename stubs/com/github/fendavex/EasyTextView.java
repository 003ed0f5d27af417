// Stand-in for the EasyView widget EasyTextView (com.github.fendavex), which no registry serves: a text view
// (the code uses only the base widget's members).
package com.github.fendavex;

import android.content.Context;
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
}
