// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: where an attached popup opens relative to its anchor view.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
