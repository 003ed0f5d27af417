/*
 * Declares how an adapter gets a drag module. The static default builds a BaseDraggableModule
 * bound to the given adapter.
 */
package com.chad.library.adapter.base.module;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

public interface DraggableModule {

    @NotNull
    public BaseDraggableModule addDraggableModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter);

    // Default implementation of addDraggableModule
    final class DefaultImpls {
        @NotNull
        public static BaseDraggableModule addDraggableModule(@NotNull DraggableModule draggableModule,
                @NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            // Every call builds a new module, so calling it twice for one adapter gives two
            // separate modules.
            return new BaseDraggableModule(baseQuickAdapter);
        }
    }
}
