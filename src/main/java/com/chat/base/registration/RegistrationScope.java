/*
 * Names the lifecycles modules register for; the center counts each constant on its own, and
 * ModuleRegistrationSpec.register maps each one to exactly one hook.
 */
package com.chat.base.registration;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 模块注册中心支持的生命周期。
 */
public enum RegistrationScope {
    /**
     * Each constant needs a matching case in ModuleRegistrationSpec.register.
     */
    APP,
    CHAT,
    PINNED,
    CHOOSE_CONTACTS,
    MOMENTS_VISIBLE;

    private static final EnumEntries<RegistrationScope> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<RegistrationScope> getEntries() {
        return $ENTRIES;
    }
}
