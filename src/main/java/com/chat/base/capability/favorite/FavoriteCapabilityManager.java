/*
 * Static entry point for favorites that passes add and delete requests to the provider returned by
 * CapabilityRegistry.require. Both methods follow the same steps: return on null, then look up the
 * provider and call it. Unlike the label manager, neither method skips the call when nothing is
 * registered through get.
 */
package com.chat.base.capability.favorite;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 收藏能力的统一入口。
 *
 * <p><b>行为：</b>
 * <ul>
 *     <li>能力通过 {@link CapabilityRegistry#require(Class)} 获取。</li>
 * </ul>
 * </p>
 */
@StabilityInferred(parameters = 1)
public final class FavoriteCapabilityManager {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final FavoriteCapabilityManager INSTANCE = new FavoriteCapabilityManager();

    private FavoriteCapabilityManager() {
    }

    /**
     * 新建收藏。
     *
     * @param request 收藏请求；允许为 null（no-op）
     */
    @JvmStatic
    public static final void add(@Nullable FavoriteAddRequest request) {
        if (request == null) {
            return;
        }
        // The provider is fetched on every call rather than cached, so whatever the registry holds
        // at call time is used.
        CapabilityRegistry.require(FavoriteCapability.class).add(request);
    }

    /**
     * 删除收藏。
     *
     * @param request 删除请求；允许为 null（no-op）
     */
    @JvmStatic
    public static final void delete(@Nullable FavoriteDeleteRequest request) {
        if (request == null) {
            return;
        }
        // The delete method mirrors add: it uses the same null guard and the same require lookup,
        // so a change to one usually belongs in the other.
        CapabilityRegistry.require(FavoriteCapability.class).delete(request);
    }
}
