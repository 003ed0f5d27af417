/*
 * Provides the edit capability by taking the URL and context out of the menu and passing them to
 * the application's editImg.
 */
package com.chat.advanced.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.advanced.WKAdvancedApplication;
import com.chat.base.capability.editmsg.EditMsgCapability;
import com.chat.base.capability.editmsg.EditMsgMenu;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class UIKitEditMsgCapability implements EditMsgCapability {
    /**
     * Copies the application's stability value, because the held application is the class's only
     * field.
     */
    @JvmField
    public static final int $stable = WKAdvancedApplication.$stable;
    @NotNull
    private final WKAdvancedApplication advancedApplication;

    public UIKitEditMsgCapability(@NotNull WKAdvancedApplication advancedApplication) {
        this.advancedApplication = advancedApplication;
    }

    @Override
    public void edit(@NotNull EditMsgMenu menu) {
        // Only the menu's URL and context reach the application, in that order, so any other menu
        // data is not used here.
        this.advancedApplication.editImg(menu.getUrl(), menu.getContext());
    }
}
