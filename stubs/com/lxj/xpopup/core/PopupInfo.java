// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: the options a popup is shown with (set by XPopup.Builder).
package com.lxj.xpopup.core;

import android.view.View;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * In this stub the class only holds values and has fewer options than XPopup's PopupInfo; nothing
 * in the class reads or acts on them.
 */
public class PopupInfo {
    public View atView;
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public Boolean hasBlurBg = false;
    public boolean isViewMode;
    public boolean isDestroyOnDismiss;
    public boolean isRequestFocus = true;
    public boolean enableDrag = true;
    public boolean isClickThrough;
    public boolean isLightStatusBar;
    public boolean hasNavigationBar = true;
    public boolean moveUpToKeyboard = true;
    public Boolean autoDismiss = true;
    public PopupAnimation popupAnimation;
    public PopupPosition popupPosition;
    public int maxWidth;
    public int maxHeight;
    public int popupWidth;
    public int popupHeight;
    public int offsetX;
    public int offsetY;
    public int animationDuration = -1;
    public int shadowBgColor = 0x7F000000;
    public XPopupCallback xPopupCallback;
}
