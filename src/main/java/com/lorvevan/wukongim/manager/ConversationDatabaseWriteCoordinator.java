/*
 * Runs an action inside a synchronized block on a caller-supplied lock, so actions given to
 * coordinators sharing that object run one at a time and their results pass through.
 */
package com.lorvevan.wukongim.manager;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class ConversationDatabaseWriteCoordinator {
    @NotNull
    private final Object messageWriteLock;

    public ConversationDatabaseWriteCoordinator(@NotNull Object messageWriteLock) {
        this.messageWriteLock = messageWriteLock;
    }

    public final <T> T run(@NotNull Function0<? extends T> action) {
        synchronized (this.messageWriteLock) {
            return action.invoke();
        }
    }
}
