/*
 * Holds three composable lambdas, each built once as a static field. The first draws a 24 dp
 * back-arrow icon tinted with the theme's onSurface color. The other two render SearchUserScreen
 * with fixed states and do-nothing callbacks. Each lambda first asks the composer whether it must
 * run, and wraps its body in trace start and end calls when tracing is on; otherwise it skips to
 * the group end. The preview lambdas cache their callbacks in remembered slots, and the getters
 * hand the shared instances to callers.
 */
package com.chat.uikit.search;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.chat.base.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$SearchUserScreenKt {
    @NotNull
    public static final ComposableSingletons$SearchUserScreenKt INSTANCE = new ComposableSingletons$SearchUserScreenKt();

    /**
     * Back icon. The key -1672126272 is passed both here and to traceEventStart, so trace output
     * names the same group.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> lambda$1672126272 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(
            -1672126272,
            false,
            (Function2<Composer, Integer, Unit>) (composer, $changed) -> {
                // When the two low bits of $changed equal 2, the caller reports nothing changed,
                // and only then may the composer skip by taking the else branch. Any other value,
                // such as 0 or 1, forces the body to run.
                if (composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    // Start and end events are guarded by the same check, so an end event is only
                    // emitted when tracing could have emitted a start.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                                -1672126272,
                                $changed, -1,
                                "com.chat.uikit.search.ComposableSingletons$SearchUserScreenKt.lambda$-1672126272.<anonymous> (SearchUserScreen.kt:84)"
                        );
                    }
                    // Draws the back-arrow painter from the base module's resources, with the
                    // uikit setting_back string as its content description, sized to 24 dp and
                    // tinted with the current color scheme's onSurface color.
                    IconKt.Icon_ww6aTOc(
                            PainterResources_androidKt.painterResource(R.mipmap.ic_ab_back, composer, 0),
                            StringResources_androidKt.stringResource(com.chat.uikit.R.string.setting_back, composer, 0),
                            SizeKt.size_3ABfNKs(
                                    Modifier.Companion_2,
                                    Dp.constructor_impl(24.0f)
                            ),
                            MaterialTheme.INSTANCE.getColorScheme(composer, 6).getOnSurface_0d7_KjU(),
                            composer,
                            Painter.$stable | 384,
                            0
                    );
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves what this group emitted last time in place instead of
                    // redrawing the icon.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
    );

    /**
     * Preview of the screen built from the string "u100" with both boolean flags false; its
     * callbacks are the onUserPreview no-ops below.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> lambda$_1433497701 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(
            -1433497701,
            false,
            (Function2<Composer, Integer, Unit>) (composer, $changed) -> {
                if (composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                                -1433497701,
                                $changed, -1,
                                "com.chat.uikit.search.ComposableSingletons$SearchUserScreenKt.lambda$-1433497701.<anonymous> (SearchUserScreen.kt:183)"
                        );
                    }
                    // Each rememberedValue call reads the next slot in order. The Empty sentinel
                    // appears only on first composition, when the lambda is created and stored;
                    // later recompositions get back the same instance. The three reads must keep
                    // this order and run unconditionally, or each would pick up another's cached
                    // value.
                    Object onQueryChange = composer.rememberedValue();
                    Composer.Companion companion = Composer.Companion_2;
                    if (onQueryChange == companion.getEmpty()) {
                        onQueryChange = (Function1<String, Unit>) query -> onUserPreviewQueryChange(query);
                        composer.updateRememberedValue(onQueryChange);
                    }
                    Object onSearch = composer.rememberedValue();
                    if (onSearch == companion.getEmpty()) {
                        onSearch = (Function0<Unit>) () -> onUserPreviewSearch();
                        composer.updateRememberedValue(onSearch);
                    }
                    Object onBack = composer.rememberedValue();
                    if (onBack == companion.getEmpty()) {
                        onBack = (Function0<Unit>) () -> onUserPreviewBack();
                        composer.updateRememberedValue(onBack);
                    }
                    SearchUserScreenKt.SearchUserScreen(
                            new com.chat.uikit.search.SearchUserUiState(
                                    "u100",
                                    false,
                                    false,
                                    6,
                                    null
                            ),
                            (Function1) onQueryChange,
                            (Function0) onSearch,
                            (Function0) onBack,
                            null,
                            false,
                            composer,
                            200118,
                            16
                    );
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
    );

    /**
     * Same structure as the preview above, but the state holds "not-exist" with the second flag
     * true, and the callbacks are the onNotExistPreview no-ops.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> lambda$587367341 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(
            587367341,
            false,
            (Function2<Composer, Integer, Unit>) (composer, $changed) -> {
                if (composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                                587367341,
                                $changed, -1,
                                "com.chat.uikit.search.ComposableSingletons$SearchUserScreenKt.lambda$587367341.<anonymous> (SearchUserScreen.kt:197)"
                        );
                    }
                    // Slots are read in the same fixed order as in the other preview, each holding
                    // one callback from its first composition on.
                    Object onQueryChange = composer.rememberedValue();
                    Composer.Companion companion = Composer.Companion_2;
                    if (onQueryChange == companion.getEmpty()) {
                        onQueryChange = (Function1<String, Unit>) query -> onNotExistPreviewQueryChange(query);
                        composer.updateRememberedValue(onQueryChange);
                    }
                    Object onSearch = composer.rememberedValue();
                    if (onSearch == companion.getEmpty()) {
                        onSearch = (Function0<Unit>) () -> onNotExistPreviewSearch();
                        composer.updateRememberedValue(onSearch);
                    }
                    Object onBack = composer.rememberedValue();
                    if (onBack == companion.getEmpty()) {
                        onBack = (Function0<Unit>) () -> onNotExistPreviewBack();
                        composer.updateRememberedValue(onBack);
                    }
                    SearchUserScreenKt.SearchUserScreen(
                            new com.chat.uikit.search.SearchUserUiState(
                                    "not-exist",
                                    false,
                                    true,
                                    2,
                                    null
                            ),
                            (Function1) onQueryChange,
                            (Function0) onSearch,
                            (Function0) onBack,
                            null,
                            false,
                            composer,
                            200118,
                            16
                    );
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
    );

    // No-op callbacks used by the previews.
    public static final Unit onNotExistPreviewQueryChange(String it) {
        return Unit.INSTANCE;
    }

    public static final Unit onNotExistPreviewSearch() {
        return Unit.INSTANCE;
    }

    public static final Unit onNotExistPreviewBack() {
        return Unit.INSTANCE;
    }

    /**
     * Like the other five callbacks, this one ignores its input and returns Unit.INSTANCE, the
     * value Kotlin function types require from a body with nothing to return.
     */
    public static final Unit onUserPreviewQueryChange(String it) {
        return Unit.INSTANCE;
    }

    public static final Unit onUserPreviewSearch() {
        return Unit.INSTANCE;
    }

    public static final Unit onUserPreviewBack() {
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns the static field itself, so repeated calls give the same lambda object.
     * The names differ from the field keys; for example, getBackIconLambda returns
     * lambda$1672126272.
     */
    @NotNull
    public final Function2<Composer, Integer, Unit> getUserPreviewLambda() {
        return lambda$_1433497701;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getBackIconLambda() {
        return lambda$1672126272;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getUserNotExistPreviewLambda() {
        return lambda$587367341;
    }
}
