/*
 * Keeps one shared, thread-safe map from an interface class to the object that implements it, so
 * callers can look up an optional capability at run time without depending on its implementation.
 * register stores or replaces an entry, get returns it or null, require builds on get and calls
 * StateErrors.throwIllegalState when nothing is stored, and unregister removes the entry.
 */
package com.chat.base.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import wkim.errors.StateErrors;

/**
 * 通用能力注册表
 * 
 * 用于管理各种能力的注册和获取，支持解耦和可选功能支持
 */
@StabilityInferred(parameters = 1)
public final class CapabilityRegistry {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final CapabilityRegistry INSTANCE = new CapabilityRegistry();

    private static final ConcurrentHashMap<Class<?>, Object> capabilities = new ConcurrentHashMap<>();

    private CapabilityRegistry() {
    }

    /**
     * 注册能力
     * 
     * @param clazz 能力接口类
     * @param instance 能力实例
     */
    @JvmStatic
    public static <T> void register(Class<T> clazz, T instance) {
        // ConcurrentHashMap rejects null keys and values, so a null class or instance is ignored
        // here instead of throwing.
        if (clazz == null || instance == null) {
            return;
        }
        // Registering the same class twice keeps only the later instance.
        capabilities.put(clazz, instance);
    }

    /**
     * 获取能力
     * 
     * @param clazz 能力接口类
     * @return 能力实例，如果未注册则返回 null
     */
    @JvmStatic
    @Nullable
    public static <T> T get(Class<T> clazz) {
        // Returns null when the class is not registered; a null clazz would make the map lookup
        // throw.
        return clazz.cast(capabilities.get(clazz));
    }

    /**
     * 获取能力，如果不存在则抛出异常
     * 
     * @param clazz 能力接口类
     * @return 能力实例
     * @throws IllegalStateException 如果能力未注册
     */
    @JvmStatic
    @NotNull
    public static <T> T require(Class<T> clazz) {
        T capability = get(clazz);
        if (capability == null) {
            StateErrors.throwIllegalState("Capability not registered: " + clazz.getName());
        }
        return capability;
    }

    /**
     * 取消注册
     * 
     * @param clazz 能力接口类
     */
    @JvmStatic
    public static <T> void unregister(Class<T> clazz) {
        // remove(null) would throw on a ConcurrentHashMap, so null is skipped.
        if (clazz == null) return;
        capabilities.remove(clazz);
    }
}
