package com.chat.uikit.kotlin.ext;

public final class IntExtKt {
        /**
         * 是否为已知的聊天类型（1、2、3）
         */
        public static final boolean isKnownChatType(int $this$isKnownChatType) {
        // Any other value, including 0 or negatives, gives false.
        return $this$isKnownChatType == 2 || $this$isKnownChatType == 3 || $this$isKnownChatType == 1;
    }
}
