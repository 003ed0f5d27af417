/*
 * Declares how an adapter gets an up-fetch module. The static default builds a BaseUpFetchModule
 * bound to the given adapter.
 */
package com.chad.library.adapter.base.module;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

public interface UpFetchModule {

    @NotNull
    BaseUpFetchModule addUpFetchModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter);

    // Default implementation of addUpFetchModule
    final class DefaultImpls {
        @NotNull
        public static BaseUpFetchModule addUpFetchModule(@NotNull UpFetchModule upFetchModule,
                @NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            // Every call builds a new module, so calling it twice for one adapter gives two
            // separate modules.
            return new BaseUpFetchModule(baseQuickAdapter);
        }
    }
}
