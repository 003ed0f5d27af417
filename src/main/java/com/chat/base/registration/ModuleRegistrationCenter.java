/*
 * Keeps one shared set of module registration specs and reference-counts each scope, so a scope is
 * registered once however many times it is entered and torn down on its last exit. install stores
 * specs by module id in insertion order. The first enter of a scope calls register on every
 * installed spec and keeps the returned handles; later enters only raise the count. The last exit
 * unregisters those handles in reverse order and forgets the scope. Every method synchronizes on
 * the class, so the three maps change under one lock.
 */
package com.chat.base.registration;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * 模块注册生命周期中心。
 */
@StabilityInferred(parameters = 1)
public final class ModuleRegistrationCenter {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final ModuleRegistrationCenter INSTANCE = new ModuleRegistrationCenter();

    @NotNull
    private static final LinkedHashMap<String, ModuleRegistrationSpec> specs = new LinkedHashMap<>();
    @NotNull
    private static final LinkedHashMap<RegistrationScope, LinkedHashMap<String, RegistrationHandle>> activeHandles =
            new LinkedHashMap<>();
    @NotNull
    private static final LinkedHashMap<RegistrationScope, Integer> referenceCounts = new LinkedHashMap<>();

    private ModuleRegistrationCenter() {
    }

    @JvmStatic
    public static synchronized void install(@NotNull ModuleRegistrationSpec... moduleSpecs) {
        for (ModuleRegistrationSpec spec : moduleSpecs) {
            // A repeated module id replaces the earlier spec but keeps its first position. Specs
            // installed while a scope is active join it only when it is next entered from zero.
            specs.put(spec.getModuleId(), spec);
        }
    }

    @JvmStatic
    public static synchronized void enter(@NotNull RegistrationScope scope, @NotNull ModuleRegistrationContext context) {
        int current = referenceCounts.containsKey(scope) ? referenceCounts.get(scope) : 0;
        // A nested enter only counts, so its context is ignored.
        if (current > 0) {
            referenceCounts.put(scope, current + 1);
            return;
        }

        LinkedHashMap<String, RegistrationHandle> handles = new LinkedHashMap<>();
        for (ModuleRegistrationSpec spec : specs.values()) {
            handles.put(spec.getModuleId(), spec.register(scope, context));
        }
        // The maps change only after every spec has registered, so a throw leaves this scope at
        // count zero.
        activeHandles.put(scope, handles);
        referenceCounts.put(scope, 1);
    }

    @JvmStatic
    public static synchronized void exit(@NotNull RegistrationScope scope) {
        // An exit without a matching enter does nothing.
        if (!referenceCounts.containsKey(scope)) {
            return;
        }
        int current = referenceCounts.get(scope);
        if (current > 1) {
            referenceCounts.put(scope, current - 1);
            return;
        }

        LinkedHashMap<String, RegistrationHandle> handles = activeHandles.remove(scope);
        if (handles != null) {
            List<RegistrationHandle> handleList = CollectionsKt.toList(handles.values());
            // Specs A, B, C registered in that order are unregistered as C, B, A.
            for (RegistrationHandle handle : CollectionsKt.asReversed(handleList)) {
                handle.unregister();
            }
        }
        referenceCounts.remove(scope);
    }

    @JvmStatic
    public static synchronized int getReferenceCount(@NotNull RegistrationScope scope) {
        // Gives 0 for a scope never entered or fully exited.
        return referenceCounts.containsKey(scope) ? referenceCounts.get(scope) : 0;
    }
}
