/*
 * Helpers for binding chat message views. They align a message row by sender side, forward a view
 * and its message to a callback, and route taps on a media item to the preview helper. A preview
 * only opens when the provider's adapter is a ChatAdapter that has a conversation context;
 * otherwise a tap does nothing.
 */
package com.chat.uikit.chat;

import android.view.View;
import android.widget.LinearLayout;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.view.GravityCompat;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chat.api.entity.message.WKMsg;
import com.chat.base.entiry.WKChatIteMsgFromType;
import com.chat.base.msg.ChatAdapter;
import com.chat.base.msg.IConversationContext;
import com.chat.base.msgitem.WKChatBaseProvider;
import com.chat.base.msgitem.WKUIChatMsgItemEntity;

import kotlin.Unit;
import kotlin.jvm.JvmField;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
  parameters = 1
)
public final class MediaMessageInteractionBinder {
  @JvmField
  public static final int $stable = 0;

  @NotNull
  public static final MediaMessageInteractionBinder INSTANCE = new MediaMessageInteractionBinder();

  public final void setMessageGravity(@NotNull final LinearLayout layout,
      @NotNull final WKChatIteMsgFromType fromType) {
    // Only RECEIVED messages go to the start side; every other from-type is aligned to END.
    layout.setGravity(WKChatIteMsgFromType.RECEIVED ==
        fromType ? GravityCompat.START :
        GravityCompat.END);
  }

  public final void dispatchMessageAction(@NotNull final View view,
      @NotNull final WKUIChatMsgItemEntity entity,
      @NotNull final Function2<? super View, ? super WKMsg, Unit> action) {
    WKMsg msg = entity.wkMsg;
    action.invoke(view, msg);
  }

  public static void handleMediaPreviewClick(
      final WKChatBaseProvider provider,
      final WKUIChatMsgItemEntity entity, final View view, final View clickedView) {
    BaseProviderMultiAdapter<WKUIChatMsgItemEntity> adapter = provider.getAdapter();
    // Any adapter that is not a ChatAdapter, including null, yields null here, and the click is
    // ignored.
    ChatAdapter chatAdapter = !(adapter instanceof ChatAdapter) ? null :
        (ChatAdapter) adapter;
    IConversationContext conversationContext = chatAdapter == null ? null : chatAdapter.getConversationContext();
    if (chatAdapter != null && conversationContext != null) {
      WKMsg msg = entity.wkMsg;
      ChatMediaPreviewHelper.onMediaClick(conversationContext, chatAdapter, msg, view);
    }
  }

  public final void bindClickListener(@NotNull final WKChatBaseProvider provider,
      @NotNull final View view, @NotNull final WKUIChatMsgItemEntity entity) {
    // The listener captures this view and entity, so binding the view again replaces it with one
    // for the new entity.
    view.setOnClickListener(clickedView -> handleMediaPreviewClick(provider, entity, view, clickedView));
  }
}
