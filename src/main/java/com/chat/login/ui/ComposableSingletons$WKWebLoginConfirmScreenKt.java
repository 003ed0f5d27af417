/*
 * Supplies a single shared composable lambda that renders WKWebLoginConfirmScreen with a state
 * built from defaults; it is created once when the class loads and handed out through
 * getPreviewContent. Its confirm, cancel and retry callbacks are remembered across passes and
 * forward to static methods that only return Unit.
 */
package com.chat.login.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$WKWebLoginConfirmScreenKt {
    @NotNull
    public static final ComposableSingletons$WKWebLoginConfirmScreenKt INSTANCE = new ComposableSingletons$WKWebLoginConfirmScreenKt();
    /**
     * Built once around preview with a key that matches preview's traceEventStart, so every caller
     * shares the same lambda object.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> previewContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1224338272,
            false, (Function2<Composer, Integer, Unit>) ComposableSingletons$WKWebLoginConfirmScreenKt::preview);

    // Preview of the confirm screen with default state and no-op callbacks.
    public static Unit preview(Composer composer, int changed) {
        // Runs the body unless the lowest two bits of changed equal 2 and the composer allows
        // skipping, in which case the output from the last pass is kept.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1224338272, changed, -1,
                        "com.chat.login.ui.ComposableSingletons$WKWebLoginConfirmScreenKt.lambda$1224338272.<anonymous> (WKWebLoginConfirmScreen.kt:136)");
            }
            // The first two constructor arguments are left null.
            WKWebLoginConfirmUiState state = new WKWebLoginConfirmUiState(null, null, 3, null);
            // Each callback is remembered by position: it is created on the first pass while the
            // slot holds Empty, then reused, so the screen sees the same objects on every
            // recomposition; the three read-then-store pairs must keep this order.
            Object rememberedOnConfirm = composer.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            if (rememberedOnConfirm == composerCompanion.getEmpty()) {
                rememberedOnConfirm = (Function0<Unit>) () -> previewOnConfirm();
                composer.updateRememberedValue(rememberedOnConfirm);
            }
            Function0 onConfirm = (Function0) rememberedOnConfirm;
            Object rememberedOnCancel = composer.rememberedValue();
            if (rememberedOnCancel == composerCompanion.getEmpty()) {
                rememberedOnCancel = (Function0<Unit>) () -> previewOnCancel();
                composer.updateRememberedValue(rememberedOnCancel);
            }
            Function0 onCancel = (Function0) rememberedOnCancel;
            Object rememberedOnRetry = composer.rememberedValue();
            if (rememberedOnRetry == composerCompanion.getEmpty()) {
                rememberedOnRetry = (Function0<Unit>) () -> previewOnRetry();
                composer.updateRememberedValue(rememberedOnRetry);
            }
            // Confirm, cancel and retry reach the screen in the order they were remembered.
            WKWebLoginConfirmScreenKt.WKWebLoginConfirmScreen(state, onConfirm, onCancel, (Function0) rememberedOnRetry,
                    null, composer, 3510, 16);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each handler returns Unit and has no other effect.
     */
    public static final Unit previewOnConfirm() {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnCancel() {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnRetry() {
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getPreviewContent() {
        return previewContent;
    }
}
