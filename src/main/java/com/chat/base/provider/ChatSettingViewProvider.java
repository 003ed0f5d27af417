/*
 * Lets a module turn a channel's ChatSettingCellMenu into a list of setting view items.
 */
package com.chat.base.provider;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ChatSettingViewProvider {
   @NotNull
   List<ChatSettingViewItem> provide(@NotNull ChatSettingCellMenu cellMenu);
}
