/*
 * Supplies a single shared composable lambda that renders WKWebLoginScreen with a fixed web
 * address; it is created once when the class loads and handed out through getPreviewContent. Its
 * back, reload and close callbacks are remembered across passes and forward to static methods that
 * only return Unit.
 */
package com.chat.login.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$WKWebLoginScreenKt {
    @NotNull
    public static final ComposableSingletons$WKWebLoginScreenKt INSTANCE = new ComposableSingletons$WKWebLoginScreenKt();
    /**
     * Key matches preview's traceEventStart; being static and created once, the lambda is shared
     * by every caller.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> previewContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(580383844,
            false, (Function2<Composer, Integer, Unit>) ComposableSingletons$WKWebLoginScreenKt::preview);

    // Preview of the web login screen with a sample address and no-op callbacks.
    public static Unit preview(Composer composer, int changed) {
        // Runs the body unless the lowest two bits of changed equal 2 and the composer allows
        // skipping, in which case the output from the last pass is kept.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(580383844, changed, -1,
                        "com.chat.login.ui.ComposableSingletons$WKWebLoginScreenKt.lambda$580383844.<anonymous> (WKWebLoginScreen.kt:278)");
            }
            // Sample state: a fixed web address and false as the second argument.
            WKWebLoginUiState state = new WKWebLoginUiState("https://web.example.com", false, null, 4, null);
            // Each callback is remembered by position: it is created on the first pass while the
            // slot holds Empty, then reused, so the screen sees the same objects on every
            // recomposition; the three pairs must keep this order.
            Object rememberedOnBack = composer.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            if (rememberedOnBack == composerCompanion.getEmpty()) {
                rememberedOnBack = (Function0<Unit>) () -> previewOnBack();
                composer.updateRememberedValue(rememberedOnBack);
            }
            Function0 onBack = (Function0) rememberedOnBack;
            Object rememberedOnReload = composer.rememberedValue();
            if (rememberedOnReload == composerCompanion.getEmpty()) {
                rememberedOnReload = (Function0<Unit>) () -> previewOnReload();
                composer.updateRememberedValue(rememberedOnReload);
            }
            Function0 onReload = (Function0) rememberedOnReload;
            Object rememberedOnClose = composer.rememberedValue();
            if (rememberedOnClose == composerCompanion.getEmpty()) {
                rememberedOnClose = (Function0<Unit>) () -> previewOnClose();
                composer.updateRememberedValue(rememberedOnClose);
            }
            // Back, reload and close reach the screen in the order they were remembered; passing
            // the composer on nests the screen inside this lambda's group.
            WKWebLoginScreenKt.WKWebLoginScreen(state, onBack, onReload, (Function0) rememberedOnClose, null, composer,
                    3510, 16);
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
    public static final Unit previewOnBack() {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnReload() {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnClose() {
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getPreviewContent() {
        return previewContent;
    }
}
