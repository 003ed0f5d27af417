package com.chat.base.msgitem;

/**
 * Where a message sits in a run of consecutive messages from one sender: alone, first (top),
 * inside (center) or last (bottom). The bubble rounds its corners accordingly.
 */
public enum WKMsgBgType {
    single, top, center, bottom
}
