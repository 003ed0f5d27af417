/*
 * Holds a process-wide map from owner keys to callbacks that reset text-selection touch state, and
 * fires every registered callback on request. Registering an existing owner replaces its callback,
 * and an entry stays until unregister is called with that owner.
 */
package com.chat.base.ui;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class TextSelectionTouchRegistry {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final TextSelectionTouchRegistry INSTANCE = new TextSelectionTouchRegistry();
    @NotNull
    private static final ConcurrentHashMap<String, Function0<Unit>> activeTouchResets = new ConcurrentHashMap<>();

    private TextSelectionTouchRegistry() {
    }

    @JvmStatic
    public static final void register(@NotNull String owner, @NotNull Function0<Unit> onTouchReset) {
        activeTouchResets.put(owner, onTouchReset);
    }

    @JvmStatic
    public static final void unregister(@NotNull String owner) {
        activeTouchResets.remove(owner);
    }

    @JvmStatic
    public static final void notifyTouchReset() {
        // Iterate over a snapshot so callbacks may register or unregister safely
        Iterator<Function0<Unit>> it = CollectionsKt.toList(activeTouchResets.values()).iterator();
        while (it.hasNext()) {
            // Callbacks run on the caller's thread in no defined order, and an exception from one
            // stops the rest.
            it.next().invoke();
        }
    }
}
