/*
 * ChatRouter implementation that passes each openChat request, with its menu unchanged, to the
 * ChatNavigator singleton.
 */
package com.chat.uikit.chat;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.router.ChatRouter;
import com.chat.base.router.ChatViewMenu;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
  parameters = 1
)
public final class UIKitChatRouter implements ChatRouter {
  @JvmField
  public static final int $stable = 0;

  @Override
  public void openChat(@NotNull final ChatViewMenu menu) {
    ChatNavigator.getInstance().navigateToChat(menu);
  }
}
