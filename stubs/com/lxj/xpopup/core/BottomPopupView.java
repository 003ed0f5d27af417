// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: a popup whose
// content sits at the bottom of the screen, full width, sliding up.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import com.lxj.xpopup.enums.PopupAnimation;

public class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void addInnerContent() {
        int width = getPopupWidth() > 0 ? getPopupWidth() : LayoutParams.MATCH_PARENT;
        bottomPopupContainer = addContainer(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, width);
    }

    @Override
    protected PopupAnimation defaultAnimation() {
        return PopupAnimation.TranslateFromBottom;
    }
}
