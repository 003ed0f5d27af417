/*
 * Holds one Compose lambda that previews SystemAccountProfileScreen for a sample system account
 * with no-op callbacks. The lambda is wrapped once in a static field and returned by
 * getPreviewLambda. The preview stores its four callbacks in remembered composer slots and then
 * passes them to the screen.
 */
package com.chat.uikit.user;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.chat.base.ui.components.AvatarView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$SystemAccountProfileScreenKt {
    @NotNull
    public static final ComposableSingletons$SystemAccountProfileScreenKt INSTANCE = new ComposableSingletons$SystemAccountProfileScreenKt();

    /**
     * Created at class load; its integer key is the same one given to traceEventStart in the
     * preview.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> previewLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1695145192, false, (Function2<Composer, Integer, Unit>) ComposableSingletons$SystemAccountProfileScreenKt::SystemAccountProfilePreview);

    public static Unit SystemAccountProfilePreview(Composer composer, int changed) {
        // When the change bits allow skipping, skipToGroupEnd keeps the earlier output; otherwise
        // the body runs, with trace calls made only while tracing is on.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1695145192, changed, -1, "com.chat.uikit.user.ComposableSingletons$SystemAccountProfileScreenKt.lambda$-1695145192.<anonymous> (SystemAccountProfileScreen.kt:217)");
            }

            // Sample state built from three fixed strings.
            SystemAccountProfileUiState uiState = new SystemAccountProfileUiState("system_account", "系统通知", "为你提供重要的系统消息。");
            // The first composition finds the Empty sentinel and stores each no-op reference;
            // later compositions reuse those instances. The back, avatar-click, mute and
            // clear-messages slots are positional and must keep this order.
            Object remembered = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (remembered == companion.getEmpty()) {
                remembered = (Function0<Unit>) ComposableSingletons$SystemAccountProfileScreenKt::previewOnBack;
                composer.updateRememberedValue(remembered);
            }

            Function0 onBack = (Function0) remembered;
            remembered = composer.rememberedValue();
            if (remembered == companion.getEmpty()) {
                remembered = (Function1<AvatarView, Unit>) ComposableSingletons$SystemAccountProfileScreenKt::previewOnAvatarClick;
                composer.updateRememberedValue(remembered);
            }

            Function1 onAvatarClick = (Function1) remembered;
            remembered = composer.rememberedValue();
            if (remembered == companion.getEmpty()) {
                remembered = (Function0<Unit>) ComposableSingletons$SystemAccountProfileScreenKt::previewOnMute;
                composer.updateRememberedValue(remembered);
            }

            Function0 onMute = (Function0) remembered;
            remembered = composer.rememberedValue();
            if (remembered == companion.getEmpty()) {
                remembered = (Function0<Unit>) ComposableSingletons$SystemAccountProfileScreenKt::previewOnClearMessages;
                composer.updateRememberedValue(remembered);
            }

            // The clear-messages callback comes straight from its slot; the two nulls fill the
            // second and seventh parameters.
            SystemAccountProfileScreenKt.SystemAccountProfileScreen(uiState, null, onBack, onAvatarClick, onMute, (Function0) remembered, null, composer, 224694, 64);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * No-op callbacks; the avatar-click one ignores its AvatarView argument.
     */
    public static final Unit previewOnBack() {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnAvatarClick(AvatarView it) {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnMute() {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnClearMessages() {
        return Unit.INSTANCE;
    }

    /**
     * Returns the shared static lambda.
     */
    @NotNull
    public final Function2<Composer, Integer, Unit> getPreviewLambda() {
        return previewLambda;
    }
}
