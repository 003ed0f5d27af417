/*
 * Contract for adding and deleting favorites; each operation takes its own request type.
 */
package com.chat.base.capability.favorite;

import org.jetbrains.annotations.NotNull;

/**
 * 收藏能力接口。
 *
 * <p>业务层通过 {@link FavoriteCapabilityManager} 间接调用。</p>
 */
public interface FavoriteCapability {
    void add(@NotNull FavoriteAddRequest request);

    void delete(@NotNull FavoriteDeleteRequest request);
}
