// Stand-in for the EasyView widget EasyConstraintLayout (com.github.fendavex), which no registry serves: a constraint layout
// (the code uses only the base widget's members).
package com.github.fendavex;

import android.content.Context;
import android.util.AttributeSet;

public class EasyConstraintLayout extends androidx.constraintlayout.widget.ConstraintLayout {
    public EasyConstraintLayout(Context context) {
        super(context);
    }

    public EasyConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
