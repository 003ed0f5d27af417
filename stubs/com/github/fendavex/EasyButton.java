// Stand-in for the EasyView widget EasyButton (com.github.fendavex), which no registry serves: a button
// (the code uses only the base widget's members).
package com.github.fendavex;

import android.content.Context;
import android.util.AttributeSet;

public class EasyButton extends androidx.appcompat.widget.AppCompatButton {
    public EasyButton(Context context) {
        super(context);
    }

    public EasyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
