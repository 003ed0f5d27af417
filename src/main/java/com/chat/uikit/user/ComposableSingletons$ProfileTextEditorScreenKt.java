/*
 * Holds one Compose lambda that previews ProfileTextEditorScreen with a sample new and old name
 * and no-op callbacks. The lambda is wrapped once in a static field and exposed by
 * getPreviewLambda. The preview keeps its three callbacks in remembered composer slots that are
 * read in a fixed order.
 */
package com.chat.uikit.user;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$ProfileTextEditorScreenKt {
    @NotNull
    public static final ComposableSingletons$ProfileTextEditorScreenKt INSTANCE = new ComposableSingletons$ProfileTextEditorScreenKt();

    /**
     * Created once at class load; the integer key also appears in the trace call inside the
     * wrapped function.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> previewLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1832260728, false, (Function2<Composer, Integer, Unit>) ComposableSingletons$ProfileTextEditorScreenKt::ProfileTextEditorPreview);

    public static Unit ProfileTextEditorPreview(Composer composer, int changed) {
        // Skips through skipToGroupEnd when the change bits allow it; otherwise it emits the
        // preview, with trace calls made only while tracing is active.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1832260728, changed, -1, "com.chat.uikit.user.ComposableSingletons$ProfileTextEditorScreenKt.lambda$1832260728.<anonymous> (ProfileTextEditorScreen.kt:244)");
            }

            // Sample state holding a new name and the old name it replaces.
            ProfileTextEditorUiState uiState = new ProfileTextEditorUiState("新的名称", "旧名称", false, false, 12, null);
            // The first composition finds the Empty sentinel and stores the no-op; recompositions
            // reuse that instance. The dismiss, text-change and confirm slots must stay in this
            // order because slots are matched by position.
            Object remembered = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (remembered == companion.getEmpty()) {
                remembered = (Function0<Unit>) ComposableSingletons$ProfileTextEditorScreenKt::previewOnDismiss;
                composer.updateRememberedValue(remembered);
            }

            Function0 onDismiss = (Function0) remembered;
            remembered = composer.rememberedValue();
            if (remembered == companion.getEmpty()) {
                remembered = (Function1<String, Unit>) ComposableSingletons$ProfileTextEditorScreenKt::previewOnTextChange;
                composer.updateRememberedValue(remembered);
            }

            Function1 onTextChange = (Function1) remembered;
            remembered = composer.rememberedValue();
            if (remembered == companion.getEmpty()) {
                remembered = (Function0<Unit>) ComposableSingletons$ProfileTextEditorScreenKt::previewOnConfirm;
                composer.updateRememberedValue(remembered);
            }

            // The confirm callback comes straight from its slot; the title, label, hint and button
            // texts are fixed sample strings.
            ProfileTextEditorScreenKt.ProfileTextEditorScreen("修改名称", "名称", "请输入名称", "完成", uiState, onDismiss, onTextChange, (Function0) remembered, null, null, composer, 14380470, 768);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * No-op callbacks; each only returns Unit, and the text-change one ignores its argument.
     */
    public static final Unit previewOnDismiss() {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnTextChange(String it) {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnConfirm() {
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getPreviewLambda() {
        return previewLambda;
    }
}
