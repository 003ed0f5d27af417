/*
 * Lets a module supply popup entries for one specific message, so the entries offered can depend
 * on that message.
 */
package com.chat.base.provider;

import com.chat.api.entity.message.WKMsg;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ChatPopupProvider {
   @NotNull
   List<ChatItemPopupMenu> provide(@NotNull WKMsg msg);
}
