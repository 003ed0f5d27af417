/*
 * Holds one shared composable lambda that shows OtherResultScreen with a fixed text and two
 * callbacks that do nothing. The lambda is created once in a static field and returned by the
 * getter, so every caller gets the same instance. When the composer reports unchanged input, the
 * body is skipped. Otherwise the two callbacks are fetched from or stored in remembered slots, and
 * the screen is drawn inside an optional trace section.
 */
package com.chat.scan;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$WKScanOtherResultScreenKt {
    @NotNull
    public static final ComposableSingletons$WKScanOtherResultScreenKt INSTANCE = new ComposableSingletons$WKScanOtherResultScreenKt();

    @NotNull
    private static Function2<Composer, Integer, Unit> unmatchedResultContentLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(
            -54411708,
            false,
            (Function2<Composer, Integer, Unit>) ComposableSingletons$WKScanOtherResultScreenKt::unmatchedResultContent
    );

    private static Unit unmatchedResultContent(Composer composer, int i) {
        // Runs the body unless the change bits say the input is unchanged and skipping is allowed;
        // in that case the composer skips to the end of the group.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -54411708,
                        i,
                        -1,
                        "com.chat.scan.ComposableSingletons$WKScanOtherResultScreenKt.lambda$-54411708.<anonymous> (WKScanOtherResultScreen.kt:89)"
                );
            }
            // On first composition the slot is empty, so the callback is stored; later
            // recompositions read the same object back. The two reads must stay in this order,
            // because each one takes the next remembered slot.
            Object onBack = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (onBack == companion.getEmpty()) {
                onBack = (Function0<Unit>) ComposableSingletons$WKScanOtherResultScreenKt::onBackClick;
                composer.updateRememberedValue(onBack);
            }
            Object onRescan = composer.rememberedValue();
            if (onRescan == companion.getEmpty()) {
                onRescan = (Function0<Unit>) ComposableSingletons$WKScanOtherResultScreenKt::onRescanClick;
                composer.updateRememberedValue(onRescan);
            }
            WKScanOtherResultScreenKt.OtherResultScreen(
                    "这是一段未匹配到业务页面的二维码内容",
                    (Function0) onBack,
                    (Function0) onRescan,
                    null,
                    composer,
                    438,
                    8
            );
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit onBackClick() {
        return Unit.INSTANCE;
    }

    private static final Unit onRescanClick() {
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getUnmatchedResultContentLambda() {
        return unmatchedResultContentLambda;
    }
}
