/*
 * Holds shared composable lambdas for the consult-record screen: four LazyItemScope item bodies (a
 * 160 dp loading block, the empty state, a 64 dp loading block and a 20 dp spacer) and one preview
 * body that takes no receiver. Each body is wrapped once, at class load, by
 * composableLambdaInstance under a fixed integer key and kept in a static field. Callers read the
 * fields through the INSTANCE getters, so every composition receives the same lambda object
 * instead of a new allocation. Each body asks the composer whether it may skip, and otherwise
 * brackets its single drawing call with optional trace events. The preview builds a sample moment
 * and a one-user UI state, remembers no-op callbacks, and renders CircleConsultRecordScreen with
 * them.
 */
package com.chat.wkcircle.ui;

import android.widget.ImageView;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import com.chat.api.entity.circle.CircleMomentConsultPageModel;
import com.chat.api.entity.circle.CircleMomentListModel;
import com.chat.wkcircle.viewmodel.CircleConsultRecordUiState;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$CircleConsultRecordScreenKt {
    /**
     * Sole instance, used only to reach the non-static getters at the bottom; the lambdas
     * themselves live in static fields and are shared by every caller.
     */
    @NotNull
    public static final ComposableSingletons$CircleConsultRecordScreenKt INSTANCE = new ComposableSingletons$CircleConsultRecordScreenKt();
    /**
     * Built once with key 146431537, the same key its body passes to traceEventStart; changing one
     * without the other leaves trace events unmatched to this lambda.
     */
    @NotNull
    private static Function3<LazyItemScope, Composer, Integer, Unit> lambda$146431537 = (Function3<LazyItemScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(146431537, false, (Function3<LazyItemScope, Composer, Integer, Unit>) ComposableSingletons$CircleConsultRecordScreenKt::lambda$146431537$lambda$5);
    @NotNull
    private static Function3<LazyItemScope, Composer, Integer, Unit> _lambda$_1211773143 = (Function3<LazyItemScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(-1211773143, false, (Function3<LazyItemScope, Composer, Integer, Unit>) ComposableSingletons$CircleConsultRecordScreenKt::lambda$_1211773143$lambda$6);
    @NotNull
    private static Function3<LazyItemScope, Composer, Integer, Unit> lambda$1803149392 = (Function3<LazyItemScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(1803149392, false, (Function3<LazyItemScope, Composer, Integer, Unit>) ComposableSingletons$CircleConsultRecordScreenKt::lambda$1803149392$lambda$7);
    @NotNull
    private static Function3<LazyItemScope, Composer, Integer, Unit> _lambda$_1849609049 = (Function3<LazyItemScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(-1849609049, false, (Function3<LazyItemScope, Composer, Integer, Unit>) ComposableSingletons$CircleConsultRecordScreenKt::lambda$_1849609049$lambda$8);
    /**
     * The only wrapper with no LazyItemScope receiver, so it is a Function2 rather than a
     * Function3.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> _lambda$_1187018089 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1187018089, false, (Function2<Composer, Integer, Unit>) ComposableSingletons$CircleConsultRecordScreenKt::lambda$_1187018089$lambda$14);

    /**
     * Item body that draws the loading placeholder at a fixed height of 160 dp; the LazyItemScope
     * receiver is not used.
     */
    public static Unit lambda$146431537$lambda$5(LazyItemScope $receiver, Composer $composer, int $changed) {
        // Lets the composer skip the body: the first argument is false only when the masked bits
        // equal 16. For example, $changed = 16 gives 16 & 17 = 16, so the body may be skipped;
        // $changed = 17 gives 17, so it runs.
        if (!$composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
            // When skipping, the group still has to be closed, which is why skipToGroupEnd is
            // called instead of simply returning.
            $composer.skipToGroupEnd();
        } else {
            // Tracing is opt-in; traceEventStart and traceEventEnd are both guarded by the same
            // check so that each start is paired with an end.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(146431537, $changed, -1, "com.chat.wkcircle.ui.ComposableSingletons$CircleConsultRecordScreenKt.lambda$146431537.<anonymous> (CircleConsultRecordScreen.kt:127)");
            }

            // The height modifier is built from Modifier.Companion, so no modifier from the caller
            // is passed through.
            CircleConsultRecordScreenKt.CircleConsultRecordLoading(SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl((float) 160)), $composer, 6, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }

    /**
     * Item body for the empty list state; it forwards only the composer and zero flags to
     * CircleConsultRecordEmpty.
     */
    public static Unit lambda$_1211773143$lambda$6(LazyItemScope $receiver, Composer $composer, int $changed) {
        if (!$composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1211773143, $changed, -1, "com.chat.wkcircle.ui.ComposableSingletons$CircleConsultRecordScreenKt.lambda$-1211773143.<anonymous> (CircleConsultRecordScreen.kt:135)");
            }

            CircleConsultRecordScreenKt.CircleConsultRecordEmpty($composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }

    /**
     * Same loading composable as the 160 dp body, but only 64 dp tall; it has its own key and
     * field, so the two can change independently.
     */
    public static Unit lambda$1803149392$lambda$7(LazyItemScope $receiver, Composer $composer, int $changed) {
        if (!$composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1803149392, $changed, -1, "com.chat.wkcircle.ui.ComposableSingletons$CircleConsultRecordScreenKt.lambda$1803149392.<anonymous> (CircleConsultRecordScreen.kt:152)");
            }

            CircleConsultRecordScreenKt.CircleConsultRecordLoading(SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl((float) 64)), $composer, 6, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }

    /**
     * Item body that only adds 20 dp of vertical space; it draws nothing.
     */
    public static Unit lambda$_1849609049$lambda$8(LazyItemScope $receiver, Composer $composer, int $changed) {
        if (!$composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1849609049, $changed, -1, "com.chat.wkcircle.ui.ComposableSingletons$CircleConsultRecordScreenKt.lambda$-1849609049.<anonymous> (CircleConsultRecordScreen.kt:171)");
            }

            SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl((float) 20)), $composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }

    // Preview of the screen with one consult user and no-op callbacks.
    public static Unit lambda$_1187018089$lambda$14(Composer $composer, int $changed) {
        // This body has no receiver, so the mask is 3 rather than 17: $changed = 2 leaves 2 and
        // permits a skip, while $changed = 3 leaves 3 and forces the body to run.
        if (!$composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1187018089, $changed, -1, "com.chat.wkcircle.ui.ComposableSingletons$CircleConsultRecordScreenKt.lambda$-1187018089.<anonymous> (CircleConsultRecordScreen.kt:440)");
            }

            // The sample moment comes from previewMoment, so the preview reflects whatever that
            // helper builds.
            CircleMomentListModel.CircleMomentItem moment = CircleConsultRecordScreenKt.previewMoment();
            // The sample state holds a single ConsultUser with an empty fourth string, an empty
            // list and a null last field; of the seven flags, only the fifth is true.
            CircleConsultRecordUiState uiState = new CircleConsultRecordUiState(CollectionsKt.listOf(new CircleMomentConsultPageModel.ConsultUser("preview-user", "ABCD1234", "\u54a8\u8be2\u7528\u6237", "", CollectionsKt.emptyList(), null)), false, false, false, true, false, false, false);
            // rememberedValue reads the next remember slot in call order. The seven reads below
            // must keep the same order on every composition, or each callback would pick up
            // another's stored value.
            Object remembered = $composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // On first composition the slot holds the Empty marker, so the callback is created and
            // stored once. Later recompositions reuse the same instance, so the screen sees
            // identical callbacks each time.
            if (remembered == companion.getEmpty()) {
                remembered = (Function0<Unit>) () -> lambda__1187018089$lambda$0$0$0();
                $composer.updateRememberedValue(remembered);
            }
            Function0 onAction = (Function0) remembered;

            // Same remember-once pattern, for the callback that receives a ConsultUser.
            Object rememberedUser = $composer.rememberedValue();
            if (rememberedUser == companion.getEmpty()) {
                rememberedUser = (Function1<CircleMomentConsultPageModel.ConsultUser, Unit>) user -> lambda__1187018089$lambda$0$1$0(user);
                $composer.updateRememberedValue(rememberedUser);
            }
            Function1 onUserSelected = (Function1) rememberedUser;

            // Same pattern for the callback that receives a CircleMomentItem.
            Object rememberedMoment = $composer.rememberedValue();
            if (rememberedMoment == companion.getEmpty()) {
                rememberedMoment = (Function1<CircleMomentListModel.CircleMomentItem, Unit>) item -> lambda__1187018089$lambda$0$2$0(item);
                $composer.updateRememberedValue(rememberedMoment);
            }
            Function1 onMomentSelected = (Function1) rememberedMoment;

            Object rememberedSecond = $composer.rememberedValue();
            if (rememberedSecond == companion.getEmpty()) {
                rememberedSecond = (Function0<Unit>) () -> lambda__1187018089$lambda$0$3$0();
                $composer.updateRememberedValue(rememberedSecond);
            }
            Function0 onSecondAction = (Function0) rememberedSecond;

            Object rememberedThird = $composer.rememberedValue();
            if (rememberedThird == companion.getEmpty()) {
                rememberedThird = (Function0<Unit>) () -> lambda__1187018089$lambda$0$4$0();
                $composer.updateRememberedValue(rememberedThird);
            }
            Function0 onThirdAction = (Function0) rememberedThird;

            Object rememberedFourth = $composer.rememberedValue();
            if (rememberedFourth == companion.getEmpty()) {
                rememberedFourth = (Function0<Unit>) () -> lambda__1187018089$lambda$0$5$0();
                $composer.updateRememberedValue(rememberedFourth);
            }
            Function0 onFourthAction = (Function0) rememberedFourth;

            // The image callback takes an index, a list, an ImageView and a second list; it is
            // cast to a raw Function4 at the call below.
            Object rememberedImage = $composer.rememberedValue();
            if (rememberedImage == companion.getEmpty()) {
                rememberedImage = (Function4<Integer, List, ImageView, List, Unit>) (index, images, view, views) -> lambda__1187018089$lambda$0$6$0((int) index, images, view, views);
                $composer.updateRememberedValue(rememberedImage);
            }

            // The changed flags combine the UI state class's $stable value, shifted left three
            // bits, with a fixed mask; these bits drive the screen's own skip checks.
            CircleConsultRecordScreenKt.CircleConsultRecordScreen(moment, uiState, onAction, onUserSelected, onMomentSelected, onSecondAction, onThirdAction, onFourthAction, (Function4) rememberedImage, $composer, CircleConsultRecordUiState.$stable << 3 | 0x6db6d80);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }

    /**
     * The callbacks from here to the end of the group all ignore their arguments and return Unit,
     * so nothing in the preview reacts to input.
     */
    private static final Unit lambda__1187018089$lambda$0$0$0() {
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1187018089$lambda$0$1$0(CircleMomentConsultPageModel.ConsultUser it) {
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1187018089$lambda$0$2$0(CircleMomentListModel.CircleMomentItem it) {
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1187018089$lambda$0$3$0() {
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1187018089$lambda$0$4$0() {
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1187018089$lambda$0$5$0() {
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1187018089$lambda$0$6$0(int index, List images, ImageView view, List views) {
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns the same static instance on every call; the $wkcircle suffix must match
     * the name used at the call sites.
     */
    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda$_1187018089$wkcircle() {
        return _lambda$_1187018089;
    }

    @NotNull
    public final Function3<LazyItemScope, Composer, Integer, Unit> getLambda$_1211773143$wkcircle() {
        return _lambda$_1211773143;
    }

    @NotNull
    public final Function3<LazyItemScope, Composer, Integer, Unit> getLambda$_1849609049$wkcircle() {
        return _lambda$_1849609049;
    }

    @NotNull
    public final Function3<LazyItemScope, Composer, Integer, Unit> getLambda$146431537$wkcircle() {
        return lambda$146431537;
    }

    @NotNull
    public final Function3<LazyItemScope, Composer, Integer, Unit> getLambda$1803149392$wkcircle() {
        return lambda$1803149392;
    }
}
