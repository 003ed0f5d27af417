package com.chat.base.router;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import org.jetbrains.annotations.NotNull;

/**
 * Navigation into the security module: the offline-protection screen, the chat password
 * setting and the second verification prompt.
 */
public interface SafetyRouter {
    void openDisconnectScreen(@NotNull Context context);

    void openSetChatPwd();

    void showSecondaryVerificationPrompt(@NotNull FragmentActivity activity);
}
