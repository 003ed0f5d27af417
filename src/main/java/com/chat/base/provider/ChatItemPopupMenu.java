/*
 * Describes one popup entry on a chat message: an int image resource, label text, sub text, tag
 * and a click callback. ChatPopupProvider implementations build these for a given message. When an
 * entry is chosen, its callback gets the selected message and the conversation context. Every
 * field can be replaced later through its setter.
 */
package com.chat.base.provider;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.message.WKMsg;
import com.chat.base.msg.IConversationContext;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
   parameters = 0
)
public final class ChatItemPopupMenu {
   @JvmField
   public static final int $stable = 8;
   private int imageResource;
   @NotNull
   private String text;
   @NotNull
   private IPopupItemClick iPopupItemClick;
   @NotNull
   private String subText;
   @NotNull
   private String tag;

   public ChatItemPopupMenu(int imageResource, @NotNull String text, @NotNull IPopupItemClick iPopupItemClick) {
      this.imageResource = imageResource;
      this.text = text;
      this.iPopupItemClick = iPopupItemClick;
      // Sub text and tag start as empty strings rather than null, so their NotNull getters hold
      // without a longer constructor.
      this.subText = "";
      this.tag = "";
   }

   @NotNull
   public final IPopupItemClick getIPopupItemClick() {
      return this.iPopupItemClick;
   }

   public final int getImageResource() {
      return this.imageResource;
   }

   @NotNull
   public final String getSubText() {
      return this.subText;
   }

   @NotNull
   public final String getTag() {
      return this.tag;
   }

   @NotNull
   public final String getText() {
      return this.text;
   }

   public final void setIPopupItemClick(@NotNull IPopupItemClick iPopupItemClick) {
      this.iPopupItemClick = iPopupItemClick;
   }

   public final void setImageResource(int imageResource) {
      this.imageResource = imageResource;
   }

   public final void setSubText(@NotNull String subText) {
      this.subText = subText;
   }

   public final void setTag(@NotNull String tag) {
      this.tag = tag;
   }

   public final void setText(@NotNull String text) {
      this.text = text;
   }

   /**
    * The handler receives the selected message and the conversation on each call, so one instance
    * can serve entries for any message.
    */
   public interface IPopupItemClick {
      void onClick(@NotNull WKMsg selectedMessage, @NotNull IConversationContext conversationContext);
   }
}
