// Stand-in for the EasyView widget EasyImageView (com.github.fendavex), which no registry serves: an image view
// (the code uses only the base widget's members).
package com.github.fendavex;

import android.content.Context;
import android.util.AttributeSet;

public class EasyImageView extends androidx.appcompat.widget.AppCompatImageView {
    public EasyImageView(Context context) {
        super(context);
    }

    public EasyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
