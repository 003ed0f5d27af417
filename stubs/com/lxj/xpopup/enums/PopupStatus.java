// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: the life states of a popup.
package com.lxj.xpopup.enums;

public enum PopupStatus {
    Showing, Show, Dismissing, Dismiss
}
