/*
 * Supplies the reset-password screen with shared composable lambdas: a centered icon box, a header
 * row that embeds that icon, two plain text labels, and a preview that renders ResetLoginPwdScreen
 * with sample data. Each lambda is built once in a static field by composableLambdaInstance around
 * one static method, and that method's traceEventStart uses the same key as its field. The header
 * reads authIconContent while it composes, so those two pieces work as a pair. Every body first
 * asks the composer whether it may skip, and otherwise emits its layout nodes between matching
 * start and end calls. The preview's callbacks all forward to static methods that return Unit and
 * do nothing else.
 */
package com.chat.login.ui;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.SurfaceKt;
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
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;

import com.chat.login.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Holds a single shared INSTANCE whose getters hand out the static lambda fields; since the fields
 * are static, every caller gets the same objects whichever instance it goes through.
 */
public final class ComposableSingletons$ResetLoginPwdScreenKt {
    @NotNull
    public static final ComposableSingletons$ResetLoginPwdScreenKt INSTANCE = new ComposableSingletons$ResetLoginPwdScreenKt();
    /**
     * Created once when the class loads, so every composition that places the icon receives the
     * same lambda object; its key equals the key authIcon passes to traceEventStart, and the two
     * should be kept in step.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> authIconContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1887344735,
            false, (Function2<Composer, Integer, Unit>) ComposableSingletons$ResetLoginPwdScreenKt::authIcon);
    /**
     * Wraps overviewHeader, which places authIconContent inside its surface; that field is read
     * when the header composes, not when this initializer runs.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> overviewHeaderContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(218676448,
            false, (Function2<Composer, Integer, Unit>) ComposableSingletons$ResetLoginPwdScreenKt::overviewHeader);
    /**
     * Wraps codeLabel, which emits only the code label string as text.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> codeLabelContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-229534888,
            false, (Function2<Composer, Integer, Unit>) ComposableSingletons$ResetLoginPwdScreenKt::codeLabel);
    /**
     * Wraps newPasswordLabel, which emits only the new-password label string as text.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> newPasswordLabelContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-471232201,
            false, (Function2<Composer, Integer, Unit>) ComposableSingletons$ResetLoginPwdScreenKt::newPasswordLabel);
    /**
     * Wraps preview; getPreviewContent returns this same object on every call.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> previewContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-583835448,
            false, (Function2<Composer, Integer, Unit>) ComposableSingletons$ResetLoginPwdScreenKt::preview);

    // Preview of the reset screen with sample state and no-op callbacks.
    public static Unit preview(Composer composer, int changed) {
        // When the lowest two bits of changed equal 2 and the composer allows skipping, the body
        // is skipped and the else branch keeps what was emitted last time; any other value, such
        // as 0 or 1, runs the body.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Tracing runs only while a trace is being recorded; this start is closed by the
            // traceEventEnd below, so the two calls must stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-583835448, changed, -1,
                        "com.chat.login.ui.ComposableSingletons$ResetLoginPwdScreenKt.lambda$-583835448.<anonymous> (ResetLoginPwdScreen.kt:443)");
            }
            // Sample state: a title given as an escaped string, a sample phone number and a few
            // flags, with the remaining arguments passed as null, zero or false.
            ResetLoginPwdUiState state = new ResetLoginPwdUiState("\u5fd8\u8bb0\u5bc6\u7801", 0, "13800138000", null,
                    null, null, null, null, true, null, false, 0, false, null, 16122, null);
            // Remember pattern: rememberedValue reads the next slot, which holds the Empty marker
            // on the first pass, so the lambda is created and stored once and later recompositions
            // get the same object back. Slots are matched by position, so these eight
            // read-then-store pairs must run in the same order on every pass; making one
            // conditional or moving it would hand a callback the wrong stored value.
            Object rememberedOnBack = composer.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            if (rememberedOnBack == composerCompanion.getEmpty()) {
                rememberedOnBack = (Function0<Unit>) () -> previewOnBack();
                composer.updateRememberedValue(rememberedOnBack);
            }
            Function0 onBack = (Function0) rememberedOnBack;
            Object rememberedOnPhoneChange = composer.rememberedValue();
            if (rememberedOnPhoneChange == composerCompanion.getEmpty()) {
                rememberedOnPhoneChange = (Function1<String, Unit>) text -> previewOnPhoneChange(text);
                composer.updateRememberedValue(rememberedOnPhoneChange);
            }
            Function1 onPhoneChange = (Function1) rememberedOnPhoneChange;
            Object rememberedOnCodeChange = composer.rememberedValue();
            if (rememberedOnCodeChange == composerCompanion.getEmpty()) {
                rememberedOnCodeChange = (Function1<String, Unit>) text -> previewOnCodeChange(text);
                composer.updateRememberedValue(rememberedOnCodeChange);
            }
            Function1 onCodeChange = (Function1) rememberedOnCodeChange;
            Object rememberedOnPasswordChange = composer.rememberedValue();
            if (rememberedOnPasswordChange == composerCompanion.getEmpty()) {
                rememberedOnPasswordChange = (Function1<String, Unit>) text -> previewOnPasswordChange(text);
                composer.updateRememberedValue(rememberedOnPasswordChange);
            }
            Function1 onPasswordChange = (Function1) rememberedOnPasswordChange;
            Object rememberedOnAgreementToggle = composer.rememberedValue();
            if (rememberedOnAgreementToggle == composerCompanion.getEmpty()) {
                // The Boolean arrives boxed through Function1 and is unboxed by the cast before it
                // reaches the handler.
                rememberedOnAgreementToggle = (Function1<Boolean, Unit>) checked -> previewOnAgreementToggle((boolean) checked);
                composer.updateRememberedValue(rememberedOnAgreementToggle);
            }
            Function1 onAgreementToggle = (Function1) rememberedOnAgreementToggle;
            Object rememberedOnSubmit = composer.rememberedValue();
            if (rememberedOnSubmit == composerCompanion.getEmpty()) {
                rememberedOnSubmit = (Function0<Unit>) () -> previewOnSubmit();
                composer.updateRememberedValue(rememberedOnSubmit);
            }
            Function0 onSubmit = (Function0) rememberedOnSubmit;
            Object rememberedOnSendCode = composer.rememberedValue();
            if (rememberedOnSendCode == composerCompanion.getEmpty()) {
                rememberedOnSendCode = (Function0<Unit>) () -> previewOnSendCode();
                composer.updateRememberedValue(rememberedOnSendCode);
            }
            Function0 onSendCode = (Function0) rememberedOnSendCode;
            Object rememberedOnLoginAccount = composer.rememberedValue();
            if (rememberedOnLoginAccount == composerCompanion.getEmpty()) {
                rememberedOnLoginAccount = (Function0<Unit>) () -> previewOnLoginAccount();
                composer.updateRememberedValue(rememberedOnLoginAccount);
            }
            // The sample state and all eight remembered callbacks go to the screen in the order
            // they were remembered; passing the composer on nests the screen's groups inside this
            // lambda's group.
            ResetLoginPwdScreenKt.ResetLoginPwdScreen(state, onBack, onPhoneChange, onCodeChange, onPasswordChange,
                    onAgreementToggle, onSubmit, onSendCode, (Function0) rememberedOnLoginAccount, null, composer,
                    115043766, 512);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the previously emitted screen in place without rebuilding the sample
            // state or any callback.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Emits one Text holding the reset_login_pwd_new_password_label string with no color, weight
     * or style passed, so its look comes from Text's own defaults and the surrounding theme.
     */
    public static Unit newPasswordLabel(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-471232201, changed, -1,
                        "com.chat.login.ui.ComposableSingletons$ResetLoginPwdScreenKt.lambda$-471232201.<anonymous> (ResetLoginPwdScreen.kt:359)");
            }
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.reset_login_pwd_new_password_label,
                    composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Same shape as newPasswordLabel, but shows the reset_login_pwd_code_label string.
     */
    public static Unit codeLabel(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-229534888, changed, -1,
                        "com.chat.login.ui.ComposableSingletons$ResetLoginPwdScreenKt.lambda$-229534888.<anonymous> (ResetLoginPwdScreen.kt:297)");
            }
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.reset_login_pwd_code_label, composer,
                    0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                    0, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Centered auth icon inside the header's rounded surface.
    public static Unit authIcon(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1887344735, changed, -1,
                        "com.chat.login.ui.ComposableSingletons$ResetLoginPwdScreenKt.lambda$1887344735.<anonymous> (ResetLoginPwdScreen.kt:187)");
            }
            // Center alignment places the image in the middle of the box; the box itself gets a
            // bare Modifier, so the room around the image depends on the container it is placed
            // in.
            Alignment center = Alignment.Companion.getCenter();
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // The false argument leaves the incoming minimum constraints unpropagated, so the
            // image keeps its own 38 dp size instead of being stretched to the box's minimum.
            MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
            // The composite key hash identifies this position in the composition; it is stored on
            // the node below alongside the current composition locals.
            int keyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0<ComposeUiNode> constructor = nodeCompanion.getConstructor();
            // invalidApplier throws when the composer has no applier to build UI nodes with, so
            // node creation below is never reached without one.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // Opens the node group that endNode closes below: on first insertion a new layout node
            // is built from the constructor, and on recomposition the existing node is reused.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            // Each Updater set writes a property to the node only when inserting or when the value
            // differs from the last one written, so an unchanged measure policy, locals, key or
            // modifier costs nothing on recomposition.
            Composer boxComposer = Updater.constructor_impl(composer);
            Updater.set_impl_2(boxComposer, policy, nodeCompanion.getSetMeasurePolicy());
            Updater.set_impl_2(boxComposer, currentCompositionLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
            Updater.set_impl_2(boxComposer, keyHash, nodeCompanion.getSetCompositeKeyHash());
            Updater.reconcile_impl(boxComposer, nodeCompanion.getApplyOnDeactivatedNodeAssertion());
            Updater.set_impl_2(boxComposer, modifier, nodeCompanion.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The icon image comes from the auth_icon mipmap and is sized to 38 dp; its other
            // arguments are left unset.
            ImageKt.Image(PainterResources_androidKt.painterResource(R.mipmap.auth_icon, composer, 0), null,
                    SizeKt.size_3ABfNKs(modifierCompanion, Dp.constructor_impl(38.0F)), null, null, 0.0F, null, composer,
                    Painter.$stable | 0x1b0, 120);
            // Closes the box node opened by startReusableNode; without it the node groups would be
            // unbalanced for everything composed after this lambda.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Header row: icon surface followed by the overview title and description.
    public static Unit overviewHeader(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(218676448, changed, -1,
                        "com.chat.login.ui.ComposableSingletons$ResetLoginPwdScreenKt.lambda$218676448.<anonymous> (ResetLoginPwdScreen.kt:178)");
            }
            Alignment.Companion alignmentCompanion = Alignment.Companion;
            Alignment.Vertical centerVertically = alignmentCompanion.getCenterVertically();
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // 18 dp of padding on every side frames the whole row, surface and text alike.
            Modifier paddedModifier = PaddingKt.padding_3ABfNKs(modifierCompanion, Dp.constructor_impl(18.0F));
            Arrangement arrangement = Arrangement.INSTANCE;
            // Children are packed from the start edge and centered vertically, so the 52 dp icon
            // surface and the text column share one center line whatever the text height.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), centerVertically, composer, 48);
            int rowKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, paddedModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0<ComposeUiNode> rowConstructor = nodeCompanion.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(rowConstructor);
            } else {
                composer.useNode();
            }
            Composer rowComposer = Updater.constructor_impl(composer);
            Updater.set_impl_2(rowComposer, rowPolicy, nodeCompanion.getSetMeasurePolicy());
            Updater.set_impl_2(rowComposer, rowLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
            Updater.set_impl_2(rowComposer, rowKeyHash, nodeCompanion.getSetCompositeKeyHash());
            Updater.reconcile_impl(rowComposer, nodeCompanion.getApplyOnDeactivatedNodeAssertion());
            Updater.set_impl_2(rowComposer, rowModifier, nodeCompanion.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // The icon background color is resolved from resources on each composition, so it
            // follows the current configuration.
            long iconBackground = ColorResources_androidKt.colorResource(R.color.reset_login_icon_background, composer,
                    0);
            RoundedCornerShape shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(14.0F));
            // A 52 dp surface with 14 dp rounded corners holds authIconContent; when the icon box
            // fills the surface, the 38 dp image sits with 7 dp on each side ((52 - 38) / 2).
            SurfaceKt.Surface_T9BRK9s(SizeKt.size_3ABfNKs(modifierCompanion, Dp.constructor_impl(52.0F)), shape, iconBackground,
                    0L, 0.0F, 0.0F, null, authIconContent, composer, 12582918, 120);
            // A fixed 14 dp gap separates the icon surface from the text column.
            SpacerKt.Spacer(SizeKt.width_3ABfNKs(modifierCompanion, Dp.constructor_impl(14.0F)), composer, 6);
            // Items in the column align to the start edge with 5 dp between them, which here means
            // between the title and the description.
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(arrangement.spacedBy_0680j_4(Dp.constructor_impl(5.0F)),
                    alignmentCompanion.getStart(), composer, 6);
            // The column is a second node nested inside the row; it is opened here and closed by
            // the first of the two endNode calls below.
            int columnKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
            Function0<ComposeUiNode> columnConstructor = nodeCompanion.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(columnConstructor);
            } else {
                composer.useNode();
            }
            Composer columnComposer = Updater.constructor_impl(composer);
            Updater.set_impl_2(columnComposer, columnPolicy, nodeCompanion.getSetMeasurePolicy());
            Updater.set_impl_2(columnComposer, columnLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
            Updater.set_impl_2(columnComposer, columnKeyHash, nodeCompanion.getSetCompositeKeyHash());
            Updater.reconcile_impl(columnComposer, nodeCompanion.getApplyOnDeactivatedNodeAssertion());
            Updater.set_impl_2(columnComposer, columnModifier, nodeCompanion.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            String title = StringResources_androidKt.stringResource(R.string.reset_login_pwd_overview_title, composer, 0);
            long titleColor = ColorResources_androidKt.colorResource(R.color.reset_login_text_primary, composer, 0);
            MaterialTheme theme = MaterialTheme.INSTANCE;
            TextStyle titleMedium = theme.getTypography(composer, 6).getTitleMedium();
            // The title uses the overview title resource in the primary text color, over the
            // titleMedium style with its weight set to SemiBold.
            TextKt.Text_Nvy7gAk(title, null, titleColor, null, 0L, null, FontWeight.Companion.getSemiBold(), null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, titleMedium, composer, 1572864, 0, 131002);
            // The description uses the overview description resource in the secondary text color
            // with the bodySmall style.
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.reset_login_pwd_overview_desc,
                    composer, 0), null,
                    ColorResources_androidKt.colorResource(R.color.reset_login_text_secondary, composer, 0), null, 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    theme.getTypography(composer, 6).getBodySmall(), composer, 0, 0, 131066);
            // The first endNode closes the column and the second closes the row; the surface and
            // spacer open and close their own nodes, so exactly these two remain open here.
            composer.endNode();
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Handlers behind the preview's remembered lambdas: each ignores its argument and returns
     * Unit, so interacting with the preview changes nothing.
     */
    public static final Unit previewOnBack() {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnPhoneChange(String text) {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnCodeChange(String text) {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnPasswordChange(String text) {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnAgreementToggle(boolean checked) {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnSubmit() {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnSendCode() {
        return Unit.INSTANCE;
    }

    public static final Unit previewOnLoginAccount() {
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns its static field directly, so repeated calls yield the same lambda
     * object.
     */
    @NotNull
    public final Function2<Composer, Integer, Unit> getCodeLabelContent() {
        return codeLabelContent;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getNewPasswordLabelContent() {
        return newPasswordLabelContent;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getPreviewContent() {
        return previewContent;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getAuthIconContent() {
        return authIconContent;
    }

    /**
     * The lambda returned here places authIconContent inside its surface, so using the header also
     * composes the icon.
     */
    @NotNull
    public final Function2<Composer, Integer, Unit> getOverviewHeaderContent() {
        return overviewHeaderContent;
    }
}
