/*
 * Bundles the channel ID, the byte channel type and a parent ViewGroup into the value passed to
 * ChatSettingViewProvider. All three fields are final and set once in the constructor.
 */
package com.chat.base.provider;

import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
   parameters = 0
)
public final class ChatSettingCellMenu {
   @JvmField
   public static final int $stable = 8;
   @NotNull
   private final String channelID;
   private final byte channelType;
   @NotNull
   private final ViewGroup parentLayout;

   /**
    * No null or range checks are made, so the values are stored exactly as given.
    */
   public ChatSettingCellMenu(@NotNull String channelID, byte channelType, @NotNull ViewGroup parentLayout) {
      this.channelID = channelID;
      this.channelType = channelType;
      this.parentLayout = parentLayout;
   }

   @NotNull
   public final String getChannelID() {
      return this.channelID;
   }

   public final byte getChannelType() {
      return this.channelType;
   }

   @NotNull
   public final ViewGroup getParentLayout() {
      return this.parentLayout;
   }
}
