package com.chat.uikit.chat;

/**
 * Decides whether the keyboard should be dismissed.
 */
public final class ChatKeyboardDismissPolicyKt {
    /**
     * True only when dismissal is requested and not suppressed, so suppression always wins.
     */
    public static boolean shouldDismissKeyboard(boolean requested, boolean suppressed) {
        return requested && !suppressed;
    }
}
