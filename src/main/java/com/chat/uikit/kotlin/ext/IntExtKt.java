/*
 * Tells whether an int is one of the three known chat types, 1, 2 or 3.
 */
package com.chat.uikit.kotlin.ext;

public final class IntExtKt {
        /**
         * 是否为已知的聊天类型（1、2、3）
         */
        public static final boolean isKnownChatType(int type) {
        return type == 2 || type == 3 || type == 1;
    }
}
