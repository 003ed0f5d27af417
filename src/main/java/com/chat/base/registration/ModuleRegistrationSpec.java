/*
 * Base for one module's registration: each scope has an overridable hook that returns a handle and
 * defaults to EMPTY, so a subclass overrides only the scopes it needs. register, which is final,
 * maps a scope to its hook, and the center calls it once per spec on a scope's first enter.
 */
package com.chat.base.registration;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

import wkim.payment.UnmatchedBranchThrower;

/**
 * 单个模块在不同业务生命周期下的注册描述。
 */
@StabilityInferred(parameters = 0)
public abstract class ModuleRegistrationSpec {
    @JvmField
    public static final int $stable = 8;
    /**
     * Key under which the center stores this spec; a second spec with the same id replaces it.
     */
    @NotNull
    private final String moduleId;

    public ModuleRegistrationSpec(@NotNull String moduleId) {
        this.moduleId = moduleId;
    }

    @NotNull
    public final String getModuleId() {
        return moduleId;
    }

    public final boolean isInjected(@NotNull String feature) {
        // Delegates to AppModuleRegistry, so the answer does not depend on this spec.
        return AppModuleRegistry.isInjected(feature);
    }

    @NotNull
    public RegistrationHandle app(@NotNull ModuleRegistrationContext context) {
        // With the EMPTY default, unregistering on the last exit has no effect for this scope.
        return RegistrationHandle.EMPTY;
    }

    @NotNull
    public RegistrationHandle chat(@NotNull ModuleRegistrationContext context) {
        return RegistrationHandle.EMPTY;
    }

    @NotNull
    public RegistrationHandle pinned(@NotNull ModuleRegistrationContext context) {
        return RegistrationHandle.EMPTY;
    }

    @NotNull
    public RegistrationHandle chooseContacts(@NotNull ModuleRegistrationContext context) {
        return RegistrationHandle.EMPTY;
    }

    @NotNull
    public RegistrationHandle momentsVisible(@NotNull ModuleRegistrationContext context) {
        return RegistrationHandle.EMPTY;
    }

    @NotNull
    public final RegistrationHandle register(@NotNull RegistrationScope scope,
            @NotNull ModuleRegistrationContext context) {
        // Every scope constant has a case here, so the default branch runs only if a constant is
        // added without a matching case.
        switch (scope) {
            case APP:
                return app(context);
            case CHAT:
                return chat(context);
            case PINNED:
                return pinned(context);
            case CHOOSE_CONTACTS:
                return chooseContacts(context);
            case MOMENTS_VISIBLE:
                return momentsVisible(context);
            default:
                UnmatchedBranchThrower.throwUnmatchedBranch();
                return null;
        }
    }
}
