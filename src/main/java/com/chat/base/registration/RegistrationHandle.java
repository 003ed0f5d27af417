package com.chat.base.registration;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/**
 * 表示一次模块注册产生的解除能力。
 */
public interface RegistrationHandle {
    /**
     * ModuleRegistrationCenter calls this once per handle, on the last exit of its scope.
     */
    void unregister();

    /**
     * Shared no-op handle for scopes a module does not register in.
     */
    @JvmField
    @NotNull
    public static final RegistrationHandle EMPTY = RegistrationHandle::doNothing;

    static void doNothing() {
    }

    // Qualified name: a simple name here would refer to this field itself.
    @NotNull
    public static final Companion Companion = RegistrationHandle.Companion.$$INSTANCE;

    public static final class Companion {

        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }
}
