/*
 * Enumerates the two account bindings, phone and email, each carrying a fixed integer action type,
 * 1 and 2, read through getActionType; getEntries lists them in declaration order.
 */
package com.chat.security.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AccountBindingAction {
    Phone(1),
    Email(2);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int actionType;

    AccountBindingAction(int actionType) {
        this.actionType = actionType;
    }

    @NotNull
    public static EnumEntries<AccountBindingAction> getEntries() {
        return $ENTRIES;
    }

    public final int getActionType() {
        return actionType;
    }
}
