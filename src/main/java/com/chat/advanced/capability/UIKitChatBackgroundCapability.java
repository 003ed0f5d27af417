/*
 * Adapts the chat-background capability to the application object. Each of its two methods hands
 * its menu straight to a matching application method, and it keeps no state beyond that reference.
 */
package com.chat.advanced.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.advanced.WKAdvancedApplication;
import com.chat.base.capability.chatbackground.ChatBackgroundCapability;
import com.chat.base.capability.chatbackground.ChatBgItemMenu;
import com.chat.base.capability.chatbackground.SetChatBgMenu;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class UIKitChatBackgroundCapability implements ChatBackgroundCapability {
    /**
     * Copies the application's stability value, because the held application is the class's only
     * field.
     */
    @JvmField
    public static final int $stable = WKAdvancedApplication.$stable;
    @NotNull
    private final WKAdvancedApplication advancedApplication;

    public UIKitChatBackgroundCapability(@NotNull WKAdvancedApplication advancedApplication) {
        this.advancedApplication = advancedApplication;
    }

    @Override
    public void showSettingView(@NotNull ChatBgItemMenu menu) {
        // The item menu goes to the application unchanged, and the application builds the settings
        // view.
        this.advancedApplication.showChatBgSettingView(menu);
    }

    @Override
    public void apply(@NotNull SetChatBgMenu menu) {
        // The chosen background menu goes to the application unchanged, and the application
        // applies it.
        this.advancedApplication.applyChatBackground(menu);
    }
}
