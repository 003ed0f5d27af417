// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: how a popup's content enters and leaves.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter,
    TranslateAlphaFromBottom,
    TranslateFromBottom,
    TranslateFromTop,
    NoAnimation
}
