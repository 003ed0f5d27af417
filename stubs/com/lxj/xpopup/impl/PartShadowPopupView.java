// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: a popup opened
// under (or above, for PopupPosition.Top) its anchor view (atView), shifted by offsetX/offsetY.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

public class PartShadowPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void addInnerContent() {
        int width = getPopupWidth() > 0 ? getPopupWidth() : LayoutParams.WRAP_CONTENT;
        attachPopupContainer = addContainer(Gravity.TOP | Gravity.START, width);
    }

    @Override
    protected PopupAnimation defaultAnimation() {
        // XPopup's version slides its content in from the anchor side; this stub shows it with no
        // animation at all.
        return PopupAnimation.NoAnimation;
    }

    @Override
    protected void beforeShow() {
        super.beforeShow();
        post(this::placeContent);
    }

    private void placeContent() {
        View anchor = popupInfo.atView;
        if (anchor == null || attachPopupContainer == null) return;
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        int[] selfLoc = new int[2];
        getLocationOnScreen(selfLoc);
        int x = anchorLoc[0] - selfLoc[0] + popupInfo.offsetX;
        int y;
        if (popupInfo.popupPosition == PopupPosition.Top) {
            y = anchorLoc[1] - selfLoc[1] - attachPopupContainer.getHeight() - popupInfo.offsetY;
        } else {
            y = anchorLoc[1] - selfLoc[1] + anchor.getHeight() + popupInfo.offsetY;
        }
        int maxX = Math.max(0, getWidth() - attachPopupContainer.getWidth());
        attachPopupContainer.setTranslationX(Math.max(0, Math.min(maxX, x)));
        attachPopupContainer.setTranslationY(Math.max(0, y));
    }
}
