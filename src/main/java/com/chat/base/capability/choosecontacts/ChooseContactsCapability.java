/*
 * Contract for a registered provider that shows a contacts-choosing menu.
 */
package com.chat.base.capability.choosecontacts;

import org.jetbrains.annotations.NotNull;

public interface ChooseContactsCapability {
    void show(@NotNull ChooseContactsMenu menu);
}
