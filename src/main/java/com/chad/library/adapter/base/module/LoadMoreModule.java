/*
 * Declares how an adapter gets a load-more module. The static default builds a BaseLoadMoreModule
 * bound to the given adapter.
 */
package com.chad.library.adapter.base.module;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

public interface LoadMoreModule {

    @NotNull
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter);

    // Default implementation of addLoadMoreModule
    final class DefaultImpls {
        @NotNull
        public static BaseLoadMoreModule addLoadMoreModule(@NotNull LoadMoreModule loadMoreModule,
                @NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            // Every call builds a new module, so calling it twice for one adapter gives two
            // separate modules.
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }
}
