/*
 * Holds two Compose previews of the file chooser screen: one filled with sample items and one with
 * the default empty state. Each body is wrapped once in a static composable lambda keyed by a
 * fixed integer and returned by a getter. When the composer says it must run, a body builds a
 * fixed ChooseFileUiState and remembers five no-op callbacks in a fixed slot order. Three take no
 * argument and two take a ChooseFileUiItem. The body then renders ChooseFileScreen with them and
 * null for its three later parameters; otherwise it skips its group. Tracing is wrapped only while
 * tracing is in progress.
 */
package com.chat.file;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * INSTANCE gives access to the two getters, and both lambda fields are built when the class loads.
 */
public final class ComposableSingletons$ChooseFileScreenKt {
    @NotNull
    public static final ComposableSingletons$ChooseFileScreenKt INSTANCE = new ComposableSingletons$ChooseFileScreenKt();
    /**
     * The key 2083697005 matches the trace key in itemsPreview, and 32483720 matches the one in
     * defaultPreview.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> lambda$2083697005 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(2083697005,
            false, (Function2<Composer, Integer, Unit>) ComposableSingletons$ChooseFileScreenKt::itemsPreview);
    @NotNull
    private static Function2<Composer, Integer, Unit> lambda$32483720 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(32483720,
            false, (Function2<Composer, Integer, Unit>) ComposableSingletons$ChooseFileScreenKt::defaultPreview);

    // Preview content: the screen filled with sample items.
    public static Unit itemsPreview(Composer composer, int i) {
        // The arguments come from the low two bits of i compared with 2, and from bit 0. For
        // example, i = 0 gives true and 0.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2083697005, i, -1,
                        "com.chat.file.ComposableSingletons$ChooseFileScreenKt.lambda$2083697005.<anonymous> (ChooseFileScreen.kt:345)");
            }
            // The filled sample takes its items from ChooseFileScreenKt and a one-element list
            // holding "a"; both flags are false.
            ChooseFileUiState state = new ChooseFileUiState(ChooseFileScreenKt.getPreviewItems(), false, CollectionsKt.listOf("a"),
                    false);
            // Five slots are read one after another. Each one stores its lambda only when it finds
            // the Empty marker, so the read order must not change between compositions.
            Object o = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (o == companion.getEmpty()) {
                o = (Function0<Unit>) () -> itemsPreviewFirstAction();
                composer.updateRememberedValue(o);
            }
            Function0 function = (Function0) o;
            Object o1 = composer.rememberedValue();
            if (o1 == companion.getEmpty()) {
                o1 = (Function0<Unit>) () -> itemsPreviewSecondAction();
                composer.updateRememberedValue(o1);
            }
            Function0 function1 = (Function0) o1;
            Object o2 = composer.rememberedValue();
            if (o2 == companion.getEmpty()) {
                // The item callbacks receive the tapped ChooseFileUiItem and ignore it.
                o2 = (Function1<ChooseFileUiItem, Unit>) item -> itemsPreviewFirstItemAction(item);
                composer.updateRememberedValue(o2);
            }
            Function1 function2 = (Function1) o2;
            Object o3 = composer.rememberedValue();
            if (o3 == companion.getEmpty()) {
                o3 = (Function1<ChooseFileUiItem, Unit>) item -> itemsPreviewSecondItemAction(item);
                composer.updateRememberedValue(o3);
            }
            Function1 function3 = (Function1) o3;
            Object o4 = composer.rememberedValue();
            if (o4 == companion.getEmpty()) {
                o4 = (Function0<Unit>) () -> itemsPreviewThirdAction();
                composer.updateRememberedValue(o4);
            }
            // The integers 224688 and 448 are passed unchanged. defaultPreview passes 224694
            // instead, so each call keeps its own values.
            ChooseFileScreenKt.ChooseFileScreen(state, function, function1, function2, function3, (Function0) o4, null, null, null,
                    composer, 224688, 448);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping keeps the screen drawn by the last run of this group.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Preview content: the screen with its default state.
    public static Unit defaultPreview(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(32483720, i, -1,
                        "com.chat.file.ComposableSingletons$ChooseFileScreenKt.lambda$32483720.<anonymous> (ChooseFileScreen.kt:364)");
            }
            // The default state has two empty lists and both flags false.
            ChooseFileUiState state = new ChooseFileUiState(CollectionsKt.emptyList(), false, CollectionsKt.emptyList(), false);
            Object o = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (o == companion.getEmpty()) {
                o = (Function0<Unit>) () -> defaultPreviewFirstAction();
                composer.updateRememberedValue(o);
            }
            Function0 function = (Function0) o;
            Object o1 = composer.rememberedValue();
            if (o1 == companion.getEmpty()) {
                o1 = (Function0<Unit>) () -> defaultPreviewSecondAction();
                composer.updateRememberedValue(o1);
            }
            Function0 function1 = (Function0) o1;
            Object o2 = composer.rememberedValue();
            if (o2 == companion.getEmpty()) {
                o2 = (Function1<ChooseFileUiItem, Unit>) item -> defaultPreviewFirstItemAction(item);
                composer.updateRememberedValue(o2);
            }
            Function1 function2 = (Function1) o2;
            Object o3 = composer.rememberedValue();
            if (o3 == companion.getEmpty()) {
                o3 = (Function1<ChooseFileUiItem, Unit>) item -> defaultPreviewSecondItemAction(item);
                composer.updateRememberedValue(o3);
            }
            Function1 function3 = (Function1) o3;
            Object o4 = composer.rememberedValue();
            if (o4 == companion.getEmpty()) {
                o4 = (Function0<Unit>) () -> defaultPreviewThirdAction();
                composer.updateRememberedValue(o4);
            }
            // This call matches the one in itemsPreview except for the state and the first
            // integer.
            ChooseFileScreenKt.ChooseFileScreen(state, function, function1, function2, function3, (Function0) o4, null, null, null,
                    composer, 224694, 448);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * All ten action methods only return Unit, so interactions in the previews have no effect.
     */
    public static final Unit itemsPreviewFirstAction() {
        return Unit.INSTANCE;
    }

    public static final Unit itemsPreviewSecondAction() {
        return Unit.INSTANCE;
    }

    public static final Unit itemsPreviewFirstItemAction(ChooseFileUiItem item) {
        return Unit.INSTANCE;
    }

    public static final Unit itemsPreviewSecondItemAction(ChooseFileUiItem item) {
        return Unit.INSTANCE;
    }

    public static final Unit itemsPreviewThirdAction() {
        return Unit.INSTANCE;
    }

    public static final Unit defaultPreviewFirstAction() {
        return Unit.INSTANCE;
    }

    public static final Unit defaultPreviewSecondAction() {
        return Unit.INSTANCE;
    }

    public static final Unit defaultPreviewFirstItemAction(ChooseFileUiItem item) {
        return Unit.INSTANCE;
    }

    public static final Unit defaultPreviewSecondItemAction(ChooseFileUiItem item) {
        return Unit.INSTANCE;
    }

    public static final Unit defaultPreviewThirdAction() {
        return Unit.INSTANCE;
    }

    /**
     * Both getters always return the lambda instances stored when the class loaded.
     */
    @NotNull
    public final Function2<Composer, Integer, Unit> getItemsPreview() {
        return lambda$2083697005;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getDefaultPreview() {
        return lambda$32483720;
    }
}
