/*
 * Contract for a registered provider that opens a message-editing menu.
 */
package com.chat.base.capability.editmsg;

import org.jetbrains.annotations.NotNull;

public interface EditMsgCapability {
    void edit(@NotNull EditMsgMenu menu);
}
