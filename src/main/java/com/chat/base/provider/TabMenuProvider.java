/*
 * Lets a module supply popup menu items for a tab, taking no arguments.
 */
package com.chat.base.provider;

import com.chat.base.entity.PopupMenuItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface TabMenuProvider {

    @NotNull
    List<PopupMenuItem> provide();
}
