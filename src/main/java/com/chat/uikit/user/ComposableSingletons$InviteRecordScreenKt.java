/*
 * Holds the Compose lambdas for the invite record screen: a 20 dp list spacer for a lazy item
 * scope, and a preview that renders inviteRecordScreen with one sample record and no-op callbacks.
 * Each lambda is wrapped once in a static field by composableLambdaInstance and handed out through
 * a getter, so every caller shares the same instance. Inside the preview, the callbacks are kept
 * in the composer's remembered slots, which are read in a fixed order on every composition.
 */
package com.chat.uikit.user;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import com.chat.uikit.user.viewmodel.InviteRecordItem;
import com.chat.uikit.user.viewmodel.InviteRecordUiState;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$InviteRecordScreenKt {
    @NotNull
    public static final ComposableSingletons$InviteRecordScreenKt INSTANCE = new ComposableSingletons$InviteRecordScreenKt();

    /**
     * The integer key given here is the same one passed to traceEventStart in the wrapped
     * function.
     */
    @NotNull
    private static Function3<LazyItemScope, Composer, Integer, Unit> spacerLambda = (Function3<LazyItemScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(-1624440012, false, (Function3<LazyItemScope, Composer, Integer, Unit>) ComposableSingletons$InviteRecordScreenKt::InviteRecordSpacer);

    @NotNull
    private static Function2<Composer, Integer, Unit> previewLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-236990280, false, (Function2<Composer, Integer, Unit>) ComposableSingletons$InviteRecordScreenKt::InviteRecordScreenPreview);

    public static Unit InviteRecordSpacer(LazyItemScope scope, Composer composer, int changed) {
        // Runs the body only when the change bits don't allow skipping; otherwise skipToGroupEnd
        // keeps what the last composition emitted.
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            // Trace start and end are only called while a trace is running, and they must stay
            // paired around the body.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1624440012, changed, -1, "com.chat.uikit.user.ComposableSingletons$InviteRecordScreenKt.lambda$-1624440012.<anonymous> (InviteRecordScreen.kt:199)");
            }

            SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl(20.0F)), composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    public static Unit InviteRecordScreenPreview(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-236990280, changed, -1, "com.chat.uikit.user.ComposableSingletons$InviteRecordScreenKt.lambda$-236990280.<anonymous> (InviteRecordScreen.kt:366)");
            }

            // Sample state with a single invite record for the preview.
            InviteRecordUiState state = new InviteRecordUiState(CollectionsKt.listOf(new InviteRecordItem("preview_user", "张三", "UT800001", "")), 0, 0, false, true, 14, null);
            // On the first composition the slot holds the Empty sentinel, so the no-op reference
            // is stored; later compositions read back that same instance. Slots are matched by
            // position, so the three remember steps must keep this order.
            Object remembered = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (remembered == companion.getEmpty()) {
                remembered = (Function0<Unit>) ComposableSingletons$InviteRecordScreenKt::previewOnBack;
                composer.updateRememberedValue(remembered);
            }

            Function0 onBack = (Function0) remembered;
            remembered = composer.rememberedValue();
            if (remembered == companion.getEmpty()) {
                remembered = (Function0<Unit>) ComposableSingletons$InviteRecordScreenKt::previewOnRefresh;
                composer.updateRememberedValue(remembered);
            }

            Function0 onRefresh = (Function0) remembered;
            remembered = composer.rememberedValue();
            if (remembered == companion.getEmpty()) {
                remembered = (Function1<InviteRecordItem, Unit>) ComposableSingletons$InviteRecordScreenKt::previewOnItemClick;
                composer.updateRememberedValue(remembered);
            }

            // The remembered item-click callback is passed straight from the slot, without a
            // separate local.
            InviteRecordScreenKt.inviteRecordScreen(state, onBack, onRefresh, (Function1) remembered, composer, 3510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * No-op callbacks that only return Unit, so interactions in the preview do nothing.
     */
    public static final Unit previewOnBack() {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnRefresh() {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnItemClick(InviteRecordItem it) {
        return Unit.INSTANCE;
    }

    /**
     * Returns the shared static instance rather than building a new lambda.
     */
    @NotNull
    public final Function3<LazyItemScope, Composer, Integer, Unit> getSpacerLambda() {
        return spacerLambda;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getPreviewLambda() {
        return previewLambda;
    }
}
