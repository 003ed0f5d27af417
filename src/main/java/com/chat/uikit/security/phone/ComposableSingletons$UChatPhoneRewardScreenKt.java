/*
 * Holds one shared composable lambda that renders UChatPhoneRewardScreenKt.showScreen with a fixed
 * sample state and no-op callbacks for previewing. The lambda is created once when the class loads
 * and is reached through getLambda$1977217507. Inside it, each callback is stored in a composer
 * slot, so recomposition reuses the same function objects.
 */
package com.chat.uikit.security.phone;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$UChatPhoneRewardScreenKt {
    @NotNull
    public static final ComposableSingletons$UChatPhoneRewardScreenKt INSTANCE = new ComposableSingletons$UChatPhoneRewardScreenKt();

    /**
     * The field is static, so every caller shares this instance; the numeric key passed to
     * composableLambdaInstance is the same one used for tracing below.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> lambda$1977217507 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1977217507, false, (Function2<Composer, Integer, Unit>) ComposableSingletons$UChatPhoneRewardScreenKt::previewContent);

    // Preview of the phone reward screen with a sample state and no-op callbacks
    public static Unit previewContent(Composer composer, int changed) {
        // The composer decides from the changed bits whether this body runs; when it may skip, the
        // else branch keeps the earlier output.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Trace events are emitted only while a trace is in progress, and the start and end
            // are checked separately around the body.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1977217507, changed, -1, "com.chat.uikit.security.phone.ComposableSingletons$UChatPhoneRewardScreenKt.lambda$1977217507.<anonymous> (UChatPhoneRewardScreen.kt:166)");
            }
            // The state is built anew on each run, whereas the callbacks below are read back from
            // composer slots.
            UChatPhoneRewardUiState uChatPhoneRewardUiState = new UChatPhoneRewardUiState("+86 138****8000", null, 0, false, null, null, 62, null);
            Object rememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // Empty means the slot has no stored value yet, so the new lambda is stored for later
            // runs to read back. The five slot reads must keep this order, since each
            // rememberedValue call reads the next slot.
            if (rememberedValue == companion.getEmpty()) {
                rememberedValue = (Function0<Unit>) () -> lambda$1977217507$1$lambda$2$lambda$1();
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 function0 = (Function0) rememberedValue;
            Object rememberedValue2 = composer.rememberedValue();
            if (rememberedValue2 == companion.getEmpty()) {
                rememberedValue2 = (Function1<String, Unit>) it -> lambda$1977217507$1$lambda$5$lambda$4(it);
                composer.updateRememberedValue(rememberedValue2);
            }
            Function1 function1 = (Function1) rememberedValue2;
            Object rememberedValue3 = composer.rememberedValue();
            if (rememberedValue3 == companion.getEmpty()) {
                rememberedValue3 = (Function0<Unit>) () -> lambda$1977217507$1$lambda$8$lambda$7();
                composer.updateRememberedValue(rememberedValue3);
            }
            Function0 function02 = (Function0) rememberedValue3;
            Object rememberedValue4 = composer.rememberedValue();
            if (rememberedValue4 == companion.getEmpty()) {
                rememberedValue4 = (Function0<Unit>) () -> lambda$1977217507$1$lambda$12$lambda$11();
                composer.updateRememberedValue(rememberedValue4);
            }
            Function0 function03 = (Function0) rememberedValue4;
            Object rememberedValue5 = composer.rememberedValue();
            if (rememberedValue5 == companion.getEmpty()) {
                rememberedValue5 = (Function0<Unit>) () -> lambda$1977217507$1$lambda$16$lambda$15();
                composer.updateRememberedValue(rememberedValue5);
            }
            // The state, the five callbacks in order and the composer's changed flags are handed
            // to showScreen, which renders the content.
            UChatPhoneRewardScreenKt.showScreen(uChatPhoneRewardUiState, function0, function1, function02, function03, (Function0) rememberedValue5, composer, 224694);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each callback below ignores its input and returns Unit, so actions in the preview have no
     * effect.
     */
    public static final Unit lambda$1977217507$1$lambda$2$lambda$1() {
        return Unit.INSTANCE;
    }

    public static final Unit lambda$1977217507$1$lambda$5$lambda$4(String it) {
        return Unit.INSTANCE;
    }

    public static final Unit lambda$1977217507$1$lambda$8$lambda$7() {
        return Unit.INSTANCE;
    }

    public static final Unit lambda$1977217507$1$lambda$12$lambda$11() {
        return Unit.INSTANCE;
    }

    public static final Unit lambda$1977217507$1$lambda$16$lambda$15() {
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda$1977217507() {
        return lambda$1977217507;
    }
}
