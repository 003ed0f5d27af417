/*
 * Opens a chat screen as described by a ChatViewMenu.
 */
package com.chat.base.router;

import org.jetbrains.annotations.NotNull;

public interface ChatRouter {
    void openChat(@NotNull ChatViewMenu menu);
}
