// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: a popup whose
// content sits in the middle of the screen (width: getPopupWidth(), else its own up to 85% of the
// screen), scaling in.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import com.lxj.xpopup.util.XPopupUtils;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void addInnerContent() {
        int width = getPopupWidth() > 0 ? getPopupWidth() : LayoutParams.WRAP_CONTENT;
        centerPopupContainer = addContainer(Gravity.CENTER, width);
        int max = getMaxWidth() > 0 ? getMaxWidth() : (int) (XPopupUtils.getAppWidth(getContext()) * 0.85f);
        if (width == LayoutParams.WRAP_CONTENT && centerPopupContainer.getChildCount() > 0) {
            centerPopupContainer.getChildAt(0).post(() -> {
                if (centerPopupContainer.getWidth() > max) {
                    centerPopupContainer.getLayoutParams().width = max;
                    centerPopupContainer.requestLayout();
                }
            });
        }
    }
}
