/*
 * Holds nine ready-made composable lambdas that render preview variants of the security center UI:
 * full screens built from SecurityUiState values (default, bind, pin, phone, email), the setup
 * prompt buttons, a five-entry help list, and a blue help label and a red remove label. Each
 * lambda is wrapped once, at class load, in a static field by
 * ComposableLambdaKt.composableLambdaInstance with its own integer key, and a public getter
 * reached through INSTANCE returns that shared object. Every body follows the same pattern: ask
 * the Composer whether to run or skip, open a trace section while tracing is on, emit content,
 * close the trace and return Unit. Event callbacks are no-op functions cached in the composition
 * with rememberedValue and updateRememberedValue.
 */
package com.chat.security.center;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import com.chat.security.R;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$SecurityCenterScreenKt {
    /**
     * Shared instance for Java callers; the getters read only static fields, so all calls through
     * it see the same lambdas.
     */
    @NotNull
    public static final ComposableSingletons$SecurityCenterScreenKt INSTANCE = new ComposableSingletons$SecurityCenterScreenKt();

    /**
     * composableLambdaInstance wraps the body with key -2085715609, the same number the body later
     * passes to traceEventStart; each field's key and its trace key match one for one in the same
     * way.
     */
    @NotNull
    private static Function3<RowScope, Composer, Integer, Unit> helpActionTextPreviewLambda = (Function3<RowScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(-2085715609, false, (Function3<RowScope, Composer, Integer, Unit>) (p, p2, p3) -> helpActionTextPreviewLambda$lambda$6((RowScope) p, (Composer) p2, ((Integer) p3).intValue()));
    /**
     * Needs a RowScope receiver, so it can only be invoked where a RowScope is available, such as
     * a Row's content.
     */
    @NotNull
    private static Function3<RowScope, Composer, Integer, Unit> removeTextPreviewLambda = (Function3<RowScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(-1457011883, false, (Function3<RowScope, Composer, Integer, Unit>) (p, p2, p3) -> removeTextPreviewLambda$lambda$7((RowScope) p, (Composer) p2, ((Integer) p3).intValue()));
    /**
     * The only lambda with a ColumnScope receiver; its body lays out a padded column of help
     * entries.
     */
    @NotNull
    private static Function3<ColumnScope, Composer, Integer, Unit> helpListPreviewLambda = (Function3<ColumnScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(-687447486, false, (Function3<ColumnScope, Composer, Integer, Unit>) (p, p2, p3) -> helpListPreviewLambda$lambda$9((ColumnScope) p, (Composer) p2, ((Integer) p3).intValue()));
    /**
     * The six preview lambdas from here down take just the Composer and change flags, with no
     * receiver.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> defaultPreviewLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(998026093, false, (Function2<Composer, Integer, Unit>) (p, p2) -> defaultPreviewLambda$lambda$0((Composer) p, ((Integer) p2).intValue()));
    @NotNull
    private static Function2<Composer, Integer, Unit> bindPreviewLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1195714914, false, (Function2<Composer, Integer, Unit>) (p, p2) -> bindPreviewLambda$lambda$1((Composer) p, ((Integer) p2).intValue()));
    @NotNull
    private static Function2<Composer, Integer, Unit> pinPreviewLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-335431657, false, (Function2<Composer, Integer, Unit>) (p, p2) -> pinPreviewLambda$lambda$2((Composer) p, ((Integer) p2).intValue()));
    /**
     * Previews the setup prompt's buttons rather than the whole screen.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> actionButtonsPreviewLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1378478210, false, (Function2<Composer, Integer, Unit>) (p, p2) -> actionButtonsPreviewLambda$lambda$3((Composer) p, ((Integer) p2).intValue()));
    /**
     * The phone and email previews drive recomposeSecurityScreen directly instead of
     * SecurityCenterScreen.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> phonePreviewLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(45170099, false, (Function2<Composer, Integer, Unit>) (p, p2) -> phonePreviewLambda$lambda$4((Composer) p, ((Integer) p2).intValue()));
    @NotNull
    private static Function2<Composer, Integer, Unit> emailPreviewLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-16217147, false, (Function2<Composer, Integer, Unit>) (p, p2) -> emailPreviewLambda$lambda$5((Composer) p, ((Integer) p2).intValue()));

    /**
     * Each getter hands back its static field unchanged; the fields are assigned only at class
     * load in this class, so repeated calls return the identical object.
     */
    @NotNull
    public final Function2<Composer, Integer, Unit> getDefaultPreview() {
        return defaultPreviewLambda;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getBindPreview() {
        return bindPreviewLambda;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getActionButtonsPreview() {
        return actionButtonsPreviewLambda;
    }

    @NotNull
    public final Function3<RowScope, Composer, Integer, Unit> getRemoveTextPreview() {
        return removeTextPreviewLambda;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getEmailPreview() {
        return emailPreviewLambda;
    }

    @NotNull
    public final Function3<RowScope, Composer, Integer, Unit> getHelpActionTextPreview() {
        return helpActionTextPreviewLambda;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getPinPreview() {
        return pinPreviewLambda;
    }

    @NotNull
    public final Function3<ColumnScope, Composer, Integer, Unit> getHelpListPreview() {
        return helpListPreviewLambda;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getPhonePreview() {
        return phonePreviewLambda;
    }

    public static Unit helpActionTextPreviewLambda$lambda$6(RowScope $this$Row, Composer $composer, int $changed) {
        // The composer decides between running the body and skipping it. The first argument is
        // false only when the masked flags equal 16: for example, $changed = 16 gives 16 & 17 =
        // 16, which leaves the choice to skip with the composer; any other result forces the body
        // to run.
        if ($composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
            // Tracing wraps the body only while a trace is running, and the traceEventEnd below
            // must pair with this start.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2085715609, $changed, -1, "com.chat.security.center.ComposableSingletons$SecurityCenterScreenKt.lambda$-2085715609.<anonymous> (SecurityCenterScreen.kt:208)");
            }
            // Only the text, from sc_help_action, and its color, sc_blue, are set; the other Text
            // arguments are passed as null, zero or false.
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.sc_help_action, $composer, 0), null, ColorResources_androidKt.colorResource(R.color.sc_blue, $composer, 0), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 262138);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping jumps past this group, so whatever the previous composition emitted here
            // stays unchanged.
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit removeTextPreviewLambda$lambda$7(RowScope $this$Row, Composer $composer, int $changed) {
        // Same skip rule as the help-action label.
        if ($composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1457011883, $changed, -1, "com.chat.security.center.ComposableSingletons$SecurityCenterScreenKt.lambda$-1457011883.<anonymous> (SecurityCenterScreen.kt:419)");
            }
            // Remove label: sc_remove text in sc_red, otherwise the same call as the help-action
            // label.
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.sc_remove, $composer, 0), null, ColorResources_androidKt.colorResource(R.color.sc_red, $composer, 0), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 262138);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit helpListPreviewLambda$lambda$9(ColumnScope $this$SectionCard, Composer $composer, int $changed) {
        // Same skip rule as the two label lambdas above.
        if ($composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-687447486, $changed, -1, "com.chat.security.center.ComposableSingletons$SecurityCenterScreenKt.lambda$-687447486.<anonymous> (SecurityCenterScreen.kt:1210)");
            }
            // The column gets 16 dp of padding on every side, and the measure policy below spaces
            // the children 18 dp apart and aligns them to the start edge.
            Modifier modifier2 = PaddingKt.padding_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(16.0F));
            Arrangement arrangement = Arrangement.INSTANCE;
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(arrangement.spacedBy_0680j_4(Dp.constructor_impl(18.0F)), Alignment.Companion_2.getStart(), $composer, 6);
            // Long.hashCode folds the composer's 64-bit composite key into the int that the node's
            // key-hash setter receives.
            int currentCompositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer, 0));
            CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            // Composed modifiers are resolved against this composer before the result is set on
            // the node.
            Modifier materialized = ComposedModifierKt.materializeModifier($composer, modifier2);
            // Node setters come from ComposeUiNode's companion; its constructor factory builds a
            // node only on the inserting path below.
            ComposeUiNode.Companion companion = ComposeUiNode.Companion_2;
            Function0<ComposeUiNode> factory$iv = companion.getConstructor();
            // Emitting a node needs an applier; when none is attached, invalidApplier is called
            // before any node is started.
            if ($composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // startReusableNode opens the node that endNode closes after the children, so the two
            // must stay balanced. On first composition getInserting is true and the factory
            // creates the node; later passes reuse it.
            $composer.startReusableNode();
            if ($composer.getInserting()) {
                $composer.createNode(factory$iv);
            } else {
                $composer.useNode();
            }
            // Updater.set writes a value only while inserting or when it differs from the stored
            // one, so recompositions with equal values leave the node untouched.
            Composer composer$iv = Updater.constructor_impl($composer);
            Updater.set_impl_2(composer$iv, measurePolicy, companion.getSetMeasurePolicy());
            Updater.set_impl_2(composer$iv, localMap, companion.getSetResolvedCompositionLocals());
            Updater.set_impl_2(composer$iv, currentCompositeKeyHash, companion.getSetCompositeKeyHash());
            Updater.reconcile_impl(composer$iv, companion.getApplyOnDeactivatedNodeAssertion());
            Updater.set_impl_2(composer$iv, materialized, companion.getSetModifier());
            ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
            // The replace group holds the loop's children apart from the node's own slots;
            // endReplaceGroup must close it before endNode.
            $composer.startReplaceGroup(279125990);
            // Pairs of (title, body) string resources shown in the help section
            Iterable<Pair> $this$forEach$iv = CollectionsKt.listOf(new Pair[]{TuplesKt.to(Integer.valueOf(R.string.sc_help_code), Integer.valueOf(R.string.sc_help_code_body)), TuplesKt.to(Integer.valueOf(R.string.sc_help_pin), Integer.valueOf(R.string.sc_help_pin_body)), TuplesKt.to(Integer.valueOf(R.string.sc_help_none), Integer.valueOf(R.string.sc_help_none_body)), TuplesKt.to(Integer.valueOf(R.string.sc_help_frozen), Integer.valueOf(R.string.sc_help_frozen_body)), TuplesKt.to(Integer.valueOf(R.string.sc_help_reset), Integer.valueOf(R.string.sc_help_reset_body))});
            // Five title/body pairs in a fixed order. For example, the first entry shows
            // sc_help_code as a heading followed by sc_help_code_body, so a new help item needs
            // only a new pair in the list above.
            for (Pair<Integer, Integer> element$iv : $this$forEach$iv) {
                int title = ((Number) element$iv.component1()).intValue();
                int body = ((Number) element$iv.component2()).intValue();
                String titleText = StringResources_androidKt.stringResource(title, $composer, 0);
                // Titles are 15 sp, medium weight, colored sc_text.
                long fontSize = TextUnitKt.getSp(15);
                TextKt.Text_Nvy7gAk(titleText, null, ColorResources_androidKt.colorResource(R.color.sc_text, $composer, 0), null, fontSize, null, FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 1597440, 0, 262058);
                // The body goes on as a raw resource id, unlike the title, which is resolved here
                // with stringResource.
                SecurityCenterScreenKt.recomposeSectionHeader(body, false, $composer, 0, 2);
            }
            $composer.endReplaceGroup();
            // Closes the column node opened by startReusableNode.
            $composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit defaultPreviewLambda$lambda$0(Composer $composer, int $changed) {
        // Lambdas without a receiver mask with 3 instead: the first argument is false only when
        // $changed & 3 equals 2, for example $changed = 2 or 6.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(998026093, $changed, -1, "com.chat.security.center.ComposableSingletons$SecurityCenterScreenKt.lambda$998026093.<anonymous> (SecurityCenterScreen.kt:1386)");
            }
            // The page, operation and verification-method arguments are all null here, unlike the
            // bind preview, which sets them.
            SecurityUiState uiState = new SecurityUiState(null, false, null, null, null, null, null, null, null, null, null, null, null, false, false, 0L, false, 122879, null);
            // The no-op handler is cached in the composition. The first pass finds the Empty
            // marker and stores a new lambda; later passes read back the stored one, so
            // SecurityCenterScreen gets the same callback object across recompositions.
            Object it$iv = $composer.rememberedValue();
            Composer.Companion this_$iv = Composer.Companion_2;
            if (it$iv == this_$iv.getEmpty()) {
                it$iv = (Function1<SecurityAction, Unit>) action -> defaultPreviewLambda$lambda$0$0(action);
                $composer.updateRememberedValue(it$iv);
            }
            // Renders the full screen with that state and handler; the third argument is null.
            SecurityCenterScreenKt.SecurityCenterScreen(uiState, (Function1) it$iv, null, $composer, SecurityUiState.$stable | 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // As in the label lambdas, skipping keeps the last rendered screen.
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Ignores every action, so interacting with the preview changes nothing.
     */
    public static final Unit defaultPreviewLambda$lambda$0$0(SecurityAction it) {
        return Unit.INSTANCE;
    }

    public static Unit bindPreviewLambda$lambda$1(Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1195714914, $changed, -1, "com.chat.security.center.ComposableSingletons$SecurityCenterScreenKt.lambda$-1195714914.<anonymous> (SecurityCenterScreen.kt:1398)");
            }
            // Bind page, Add operation and Pin as the verification method; the remaining arguments
            // match the default preview.
            SecurityUiState uiState = new SecurityUiState(SecurityPage.Bind, false, null, SecurityOperation.Add, VerificationMethod.Pin, null, null, null, null, null, null, null, null, false, false, 0L, false, 122854, null);
            // Cached the same way as in the default preview.
            Object it$iv = $composer.rememberedValue();
            Composer.Companion this_$iv = Composer.Companion_2;
            if (it$iv == this_$iv.getEmpty()) {
                it$iv = (Function1<SecurityAction, Unit>) action -> bindPreviewLambda$lambda$1$0(action);
                $composer.updateRememberedValue(it$iv);
            }
            SecurityCenterScreenKt.SecurityCenterScreen(uiState, (Function1) it$iv, null, $composer, SecurityUiState.$stable | 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit bindPreviewLambda$lambda$1$0(SecurityAction it) {
        return Unit.INSTANCE;
    }

    public static Unit pinPreviewLambda$lambda$2(Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-335431657, $changed, -1, "com.chat.security.center.ComposableSingletons$SecurityCenterScreenKt.lambda$-335431657.<anonymous> (SecurityCenterScreen.kt:1416)");
            }
            // Builds exactly the state and handler the default preview uses; only the composable
            // key and the trace key differ.
            SecurityUiState uiState = new SecurityUiState(null, false, null, null, null, null, null, null, null, null, null, null, null, false, false, 0L, false, 122879, null);
            Object it$iv = $composer.rememberedValue();
            Composer.Companion this_$iv = Composer.Companion_2;
            if (it$iv == this_$iv.getEmpty()) {
                it$iv = (Function1<SecurityAction, Unit>) action -> pinPreviewLambda$lambda$2$0(action);
                $composer.updateRememberedValue(it$iv);
            }
            SecurityCenterScreenKt.SecurityCenterScreen(uiState, (Function1) it$iv, null, $composer, SecurityUiState.$stable | 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit pinPreviewLambda$lambda$2$0(SecurityAction it) {
        return Unit.INSTANCE;
    }

    public static Unit actionButtonsPreviewLambda$lambda$3(Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1378478210, $changed, -1, "com.chat.security.center.ComposableSingletons$SecurityCenterScreenKt.lambda$-1378478210.<anonymous> (SecurityCenterScreen.kt:1422)");
            }
            // Two callbacks are remembered back to back, and each rememberedValue call reads the
            // next slot. The order of these blocks therefore decides which stored lambda becomes
            // the primary click and which the secondary.
            Object it$iv = $composer.rememberedValue();
            Composer.Companion this_$iv = Composer.Companion_2;
            if (it$iv == this_$iv.getEmpty()) {
                it$iv = (Function0<Unit>) () -> onPrimaryClick();
                $composer.updateRememberedValue(it$iv);
            }
            Function0 function0 = (Function0) it$iv;
            Object it$iv2 = $composer.rememberedValue();
            if (it$iv2 == this_$iv.getEmpty()) {
                it$iv2 = (Function0<Unit>) () -> onSecondaryClick();
                $composer.updateRememberedValue(it$iv2);
            }
            // Feeds both cached no-op callbacks to securitySetupPromptContent, with null as its
            // third argument.
            SecurityCenterScreenKt.securitySetupPromptContent(function0, (Function0) it$iv2, null, $composer, 54, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * The primary and secondary click handlers do nothing, keeping the preview inert.
     */
    public static final Unit onPrimaryClick() {
        return Unit.INSTANCE;
    }

    public static final Unit onSecondaryClick() {
        return Unit.INSTANCE;
    }

    public static Unit phonePreviewLambda$lambda$4(Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(45170099, $changed, -1, "com.chat.security.center.ComposableSingletons$SecurityCenterScreenKt.lambda$45170099.<anonymous> (SecurityCenterScreen.kt:1429)");
            }
            // Phone as the method and a phone-number string as the tenth argument, the position
            // the email preview fills with an address.
            SecurityUiState sample = new SecurityUiState(null, false, null, null, VerificationMethod.Phone, null, null, null, null, "13800138000", null, null, null, false, false, 0L, false, 122351, null);
            Object it$iv = $composer.rememberedValue();
            Composer.Companion this_$iv = Composer.Companion_2;
            if (it$iv == this_$iv.getEmpty()) {
                it$iv = (Function1<SecurityAction, Unit>) action -> phonePreviewLambda$lambda$4$0(action);
                $composer.updateRememberedValue(it$iv);
            }
            Function1 function1 = (Function1) it$iv;
            // A second slot caches the click handler, which is typed to SecurityAction.Click and
            // kept separate from the general action handler.
            Object it$iv2 = $composer.rememberedValue();
            if (it$iv2 == this_$iv.getEmpty()) {
                it$iv2 = (Function1<SecurityAction.Click, Unit>) click -> phonePreviewLambda$lambda$4$1(click);
                $composer.updateRememberedValue(it$iv2);
            }
            // Passes the state, both handlers and false; the email preview makes the same call
            // with true.
            SecurityCenterScreenKt.recomposeSecurityScreen(sample, function1, (Function1) it$iv2, false, $composer, SecurityUiState.$stable | 3504);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Both phone-preview handlers discard their argument.
     */
    public static final Unit phonePreviewLambda$lambda$4$0(SecurityAction it) {
        return Unit.INSTANCE;
    }

    public static final Unit phonePreviewLambda$lambda$4$1(SecurityAction.Click it) {
        return Unit.INSTANCE;
    }

    public static Unit emailPreviewLambda$lambda$5(Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-16217147, $changed, -1, "com.chat.security.center.ComposableSingletons$SecurityCenterScreenKt.lambda$-16217147.<anonymous> (SecurityCenterScreen.kt:1450)");
            }
            // Same arguments as the phone preview, except Email as the method and an email-address
            // string in the tenth position.
            SecurityUiState sample = new SecurityUiState(null, false, null, null, VerificationMethod.Email, null, null, null, null, "sample.user@mail.example", null, null, null, false, false, 0L, false, 122351, null);
            Object it$iv = $composer.rememberedValue();
            Composer.Companion this_$iv = Composer.Companion_2;
            if (it$iv == this_$iv.getEmpty()) {
                it$iv = (Function1<SecurityAction, Unit>) action -> emailPreviewLambda$lambda$5$0(action);
                $composer.updateRememberedValue(it$iv);
            }
            Function1 function1 = (Function1) it$iv;
            Object it$iv2 = $composer.rememberedValue();
            if (it$iv2 == this_$iv.getEmpty()) {
                it$iv2 = (Function1<SecurityAction.Click, Unit>) click -> emailPreviewLambda$lambda$5$1(click);
                $composer.updateRememberedValue(it$iv2);
            }
            // true here, against false in the phone preview, is the only difference in this call.
            SecurityCenterScreenKt.recomposeSecurityScreen(sample, function1, (Function1) it$iv2, true, $composer, SecurityUiState.$stable | 3504);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Both email-preview handlers discard their argument.
     */
    public static final Unit emailPreviewLambda$lambda$5$0(SecurityAction it) {
        return Unit.INSTANCE;
    }

    public static final Unit emailPreviewLambda$lambda$5$1(SecurityAction.Click it) {
        return Unit.INSTANCE;
    }
}
