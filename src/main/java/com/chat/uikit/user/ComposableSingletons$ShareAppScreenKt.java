/*
 * Holds one Compose lambda that previews the share-app screen content with a sample state and
 * seven no-op callbacks. The lambda is wrapped once in a static field and returned by
 * getPreviewLambda, so all callers get the same instance. The preview stores each callback in a
 * remembered composer slot, then passes them in the same order to shareAppScreenContent.
 */
package com.chat.uikit.user;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.chat.uikit.user.viewmodel.ShareAppUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$ShareAppScreenKt {
    @NotNull
    public static final ComposableSingletons$ShareAppScreenKt INSTANCE = new ComposableSingletons$ShareAppScreenKt();

    /**
     * Built at class load; its integer key matches the one used by traceEventStart inside
     * ShareAppScreenPreview.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> previewLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1821412552, false, (Function2<Composer, Integer, Unit>) ComposableSingletons$ShareAppScreenKt::ShareAppScreenPreview);

    public static Unit ShareAppScreenPreview(Composer composer, int changed) {
        // When the change bits allow skipping, skipToGroupEnd keeps the last output; otherwise the
        // body runs, with trace start and end paired and called only while tracing is active.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1821412552, changed, -1, "com.chat.uikit.user.ComposableSingletons$ShareAppScreenKt.lambda$-1821412552.<anonymous> (ShareAppScreen.kt:742)");
            }

            // Sample state that sets only the first string and leaves the other listed arguments
            // null, zero or false.
            ShareAppUiState uiState = new ShareAppUiState("UT800001", null, 0, 0, null, false, 0, null, null, null, false, false, 3070, null);
            // On the first composition each slot holds the Empty sentinel, so the method reference
            // is stored there; later compositions read back that stored instance, giving the
            // screen the same callback objects each time.
            Object remembered = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (remembered == companion.getEmpty()) {
                remembered = (Function0<Unit>) ComposableSingletons$ShareAppScreenKt::previewOnBack;
                composer.updateRememberedValue(remembered);
            }

            // Slots are matched by position, so the seven remember steps (back, input change,
            // create invite, copy, scan permission, scan result change, share) must run in this
            // order on every composition.
            Function0 onBack = (Function0) remembered;
            remembered = composer.rememberedValue();
            if (remembered == companion.getEmpty()) {
                remembered = (Function1<String, Unit>) ComposableSingletons$ShareAppScreenKt::previewOnInputChange;
                composer.updateRememberedValue(remembered);
            }

            Function1 onInputChange = (Function1) remembered;
            remembered = composer.rememberedValue();
            if (remembered == companion.getEmpty()) {
                remembered = (Function0<Unit>) ComposableSingletons$ShareAppScreenKt::previewOnCreateInvite;
                composer.updateRememberedValue(remembered);
            }

            Function0 onCreateInvite = (Function0) remembered;
            remembered = composer.rememberedValue();
            if (remembered == companion.getEmpty()) {
                remembered = (Function0<Unit>) ComposableSingletons$ShareAppScreenKt::previewOnCopy;
                composer.updateRememberedValue(remembered);
            }

            Function0 onCopy = (Function0) remembered;
            remembered = composer.rememberedValue();
            if (remembered == companion.getEmpty()) {
                remembered = (Function0<Unit>) ComposableSingletons$ShareAppScreenKt::previewOnOpenScanPermission;
                composer.updateRememberedValue(remembered);
            }

            Function0 onOpenScanPermission = (Function0) remembered;
            remembered = composer.rememberedValue();
            if (remembered == companion.getEmpty()) {
                remembered = (Function1<String, Unit>) ComposableSingletons$ShareAppScreenKt::previewOnScanResultChange;
                composer.updateRememberedValue(remembered);
            }

            Function1 onScanResultChange = (Function1) remembered;
            remembered = composer.rememberedValue();
            if (remembered == companion.getEmpty()) {
                remembered = (Function0<Unit>) ComposableSingletons$ShareAppScreenKt::previewOnShare;
                composer.updateRememberedValue(remembered);
            }

            // The share callback is passed straight from its slot, after the six locals.
            ShareAppScreenKt.shareAppScreenContent(uiState, onBack, onInputChange, onCreateInvite, onCopy, onOpenScanPermission, onScanResultChange, (Function0) remembered, composer, 14380470);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * No-op callbacks; each only returns Unit, so interactions in the preview change nothing.
     */
    public static final Unit previewOnBack() {
        return Unit.INSTANCE;
    }

    /**
     * The String callbacks ignore their argument.
     */
    public static final Unit previewOnInputChange(String it) {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnCreateInvite() {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnCopy() {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnOpenScanPermission() {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnScanResultChange(String it) {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnShare() {
        return Unit.INSTANCE;
    }

    /**
     * Returns the shared static lambda rather than creating one.
     */
    @NotNull
    public final Function2<Composer, Integer, Unit> getPreviewLambda() {
        return previewLambda;
    }
}
