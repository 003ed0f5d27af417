/*
 * Holds fixed string keys for chat setting slots: message privacy, remind, receipt, find message,
 * chat password, group avatar and group manager. The class has only these constants and a private
 * constructor.
 */
package com.chat.base.provider;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
   parameters = 1
)
public final class ChatSettingViewSlot {
   @JvmField
   public static final int $stable = 0;
   /**
    * Keys are matched as plain lowercase strings, so other code must use the exact text, such as
    * "msg_remind".
    */
   @NotNull
   public static final String MSG_PRIVACY = "msg_privacy";
   @NotNull
   public static final String MSG_REMIND = "msg_remind";
   @NotNull
   public static final String MSG_RECEIPT = "msg_receipt";
   @NotNull
   public static final String FIND_MSG = "find_msg";
   @NotNull
   public static final String CHAT_PWD = "chat_pwd";
   @NotNull
   public static final String GROUP_AVATAR = "group_avatar";
   @NotNull
   public static final String GROUP_MANAGER = "group_manager";
   @NotNull
   public static final ChatSettingViewSlot INSTANCE = new ChatSettingViewSlot();

   private ChatSettingViewSlot() {
   }
}
