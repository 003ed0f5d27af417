/*
 * Holds three Compose preview bodies for the file message screen: a PDF file, a ZIP file and a ZIP
 * file with a progress value. Each body is wrapped once in a static composable lambda keyed by a
 * fixed integer and is returned by a getter. When the composer says it must run, a body builds a
 * fixed ChatFileUiState, remembers two no-op callbacks so they are created only on first
 * composition, and renders ChatFileScreen with them; otherwise it skips its group. Trace start and
 * end calls wrap the work only while tracing is in progress.
 */
package com.chat.file;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * INSTANCE is the single object that exposes the getters, and the lambda fields below are set in
 * order when the class loads.
 */
public final class ComposableSingletons$ChatFileScreenKt {
    @NotNull
    public static final ComposableSingletons$ChatFileScreenKt INSTANCE = new ComposableSingletons$ChatFileScreenKt();
    /**
     * The key 1756362340 is also the trace key used in pdfPreview; the other two fields pair with
     * their bodies the same way.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> lambda$1756362340 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1756362340,
            false, (Function2<Composer, Integer, Unit>) ComposableSingletons$ChatFileScreenKt::pdfPreview);
    @NotNull
    private static Function2<Composer, Integer, Unit> lambda$1360216979 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1360216979,
            false, (Function2<Composer, Integer, Unit>) ComposableSingletons$ChatFileScreenKt::zipProgressPreview);
    @NotNull
    private static Function2<Composer, Integer, Unit> _lambda$_685919935 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-685919935,
            false, (Function2<Composer, Integer, Unit>) ComposableSingletons$ChatFileScreenKt::zipPreview);

    // Preview content: a PDF file message.
    public static Unit pdfPreview(Composer composer, int i) {
        // The first argument is whether the low two bits of i differ from 2, and the second is bit
        // 0 of i. For example, i = 2 gives false and 0, while i = 3 gives true and 1.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1756362340, i, -1,
                        "com.chat.file.ComposableSingletons$ChatFileScreenKt.lambda$1756362340.<anonymous> (ChatFileScreen.kt:188)");
            }
            // The sample values are fixed. Only the fifth and ninth arguments differ from the
            // plain ZIP sample, apart from type, name and size.
            ChatFileUiState state = new ChatFileUiState(true, "PDF", "\u5b63\u5ea6\u6c47\u62a5\u6750\u6599.pdf",
                    "2.4 MB", true, false, 0, false, false);
            // rememberedValue returns the Empty marker only before a value has been stored in this
            // slot. The lambda is then stored, so recompositions reuse the same instance. The
            // second read takes the next slot, so these reads must keep the same order on every
            // pass.
            Object o = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (o == companion.getEmpty()) {
                o = (Function0<Unit>) () -> pdfPreviewFirstAction();
                composer.updateRememberedValue(o);
            }
            Function0 function = (Function0) o;
            Object o1 = composer.rememberedValue();
            if (o1 == companion.getEmpty()) {
                o1 = (Function0<Unit>) () -> pdfPreviewSecondAction();
                composer.updateRememberedValue(o1);
            }
            // The fourth argument is null, and the integers 438 and 8 are passed unchanged. The
            // same call shape is repeated in both ZIP previews.
            ChatFileScreenKt.ChatFileScreen(state, function, (Function0) o1, null, composer, 438, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When nothing must run, the group's earlier output is kept as it is.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Preview content: a ZIP file message.
    public static Unit zipPreview(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-685919935, i, -1,
                        "com.chat.file.ComposableSingletons$ChatFileScreenKt.lambda$-685919935.<anonymous> (ChatFileScreen.kt:226)");
            }
            // Compared with the progress sample, this one has false, 0 and false in the sixth to
            // eighth places and true in the ninth.
            ChatFileUiState state = new ChatFileUiState(true, "ZIP", "archive.zip", "18.2 MB", false, false, 0, false,
                    true);
            Object o = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (o == companion.getEmpty()) {
                o = (Function0<Unit>) () -> zipPreviewFirstAction();
                composer.updateRememberedValue(o);
            }
            Function0 function = (Function0) o;
            Object o1 = composer.rememberedValue();
            if (o1 == companion.getEmpty()) {
                o1 = (Function0<Unit>) () -> zipPreviewSecondAction();
                composer.updateRememberedValue(o1);
            }
            ChatFileScreenKt.ChatFileScreen(state, function, (Function0) o1, null, composer, 438, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Preview content: a ZIP file message with a progress value.
    public static Unit zipProgressPreview(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1360216979, i, -1,
                        "com.chat.file.ComposableSingletons$ChatFileScreenKt.lambda$1360216979.<anonymous> (ChatFileScreen.kt:206)");
            }
            // This is the only sample with a non-zero seventh value (42), and it sets both the
            // sixth and the eighth flags to true.
            ChatFileUiState state = new ChatFileUiState(true, "ZIP", "archive.zip", "18.2 MB", false, true, 42, true,
                    false);
            Object o = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (o == companion.getEmpty()) {
                o = (Function0<Unit>) () -> zipProgressPreviewFirstAction();
                composer.updateRememberedValue(o);
            }
            Function0 function = (Function0) o;
            Object o1 = composer.rememberedValue();
            if (o1 == companion.getEmpty()) {
                o1 = (Function0<Unit>) () -> zipProgressPreviewSecondAction();
                composer.updateRememberedValue(o1);
            }
            ChatFileScreenKt.ChatFileScreen(state, function, (Function0) o1, null, composer, 438, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * All six action methods only return Unit, so taps in these previews do nothing.
     */
    public static final Unit zipProgressPreviewFirstAction() {
        return Unit.INSTANCE;
    }

    public static final Unit zipProgressPreviewSecondAction() {
        return Unit.INSTANCE;
    }

    public static final Unit pdfPreviewFirstAction() {
        return Unit.INSTANCE;
    }

    public static final Unit pdfPreviewSecondAction() {
        return Unit.INSTANCE;
    }

    public static final Unit zipPreviewFirstAction() {
        return Unit.INSTANCE;
    }

    public static final Unit zipPreviewSecondAction() {
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns the same stored lambda instance on every call.
     */
    @NotNull
    public final Function2<Composer, Integer, Unit> getZipPreview() {
        return _lambda$_685919935;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getZipProgressPreview() {
        return lambda$1360216979;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getPdfPreview() {
        return lambda$1756362340;
    }
}
