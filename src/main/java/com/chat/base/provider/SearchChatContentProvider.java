/*
 * Lets a module supply search menu entries for a given channel as a non-null list.
 */
package com.chat.base.provider;

import com.chat.api.entity.chanel.WKChannel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SearchChatContentProvider {

    @NotNull
    List<SearchChatContentMenu> provide(@NotNull WKChannel channel);
}
