/*
 * Shows an IdentityBadgeView inside Compose through AndroidView, driven by text, icon, colors, two
 * effects, an animation switch and a height. WKIdentityBadge first records which parameters differ
 * from the last composition and skips its body when none do. It then fills in any omitted
 * arguments with defaults. Blank text emits nothing. Otherwise three remembered callbacks create,
 * reset and release the view, and a remembered update lambda, rebuilt only when a captured input
 * changes, pushes all state through applyBadgeState. Each exit that gets a restart scope registers
 * a lambda that re-enters WKIdentityBadge with the already resolved values.
 */
package com.chat.compose.components;

import android.content.Context;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.FunctionKeyMeta;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import com.chat.base.ui.components.IdentityBadgeColors;
import com.chat.base.ui.components.IdentityBadgeIcon;
import com.chat.base.ui.components.IdentityBadgePalettes;
import com.chat.base.ui.components.IdentityBadgeView;
import com.chat.base.ui.components.IdentityIconEffect;
import com.chat.base.ui.components.IdentityTextEffect;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/* compiled from: WKIdentityBadge.kt */
public final class WKIdentityBadgeKt {

    /**
     * Restart entry registered after a normal pass. updateChangedFlags gets changedFlags with bit
     * 0 set, so the re-entered call takes the branch that skips default resolution and keeps these
     * captured values. The lambda's own Integer argument arrives as unused and is ignored.
     */
    public static Unit recomposeBadge(String text, IdentityBadgeIcon icon, Modifier modifier, IdentityBadgeColors colors,
            IdentityIconEffect iconEffect, IdentityTextEffect textEffect, boolean animated, float badgeHeightDp, int changedFlags, int defaultFlags, Composer composer,
            int unused) {
        WKIdentityBadge(text, icon, modifier, colors, iconEffect, textEffect, animated, badgeHeightDp, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1),
                defaultFlags);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry registered on the blank-text exit; it forwards the captured values and the
     * original flags in the same way as recomposeBadge.
     */
    public static Unit recomposeBadgeWithDefaults(String text, IdentityBadgeIcon icon, Modifier modifier, IdentityBadgeColors colors,
            IdentityIconEffect iconEffect, IdentityTextEffect textEffect, boolean animated, float badgeHeightDp, int changedFlags, int defaultFlags, Composer composer,
            int unused) {
        WKIdentityBadge(text, icon, modifier, colors, iconEffect, textEffect, animated, badgeHeightDp, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1),
                defaultFlags);
        return Unit.INSTANCE;
    }

    // The compiled form, composer passed by hand: not marked @Composable, so that Kotlin callers
    // call it as written instead of adding a second composer to the call.
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @FunctionKeyMeta(endOffset = 1563, key = -572292804, startOffset = 675)
    public static final void WKIdentityBadge(@NotNull String text, @NotNull IdentityBadgeIcon icon, @Nullable Modifier modifier,
            @Nullable IdentityBadgeColors colors, @Nullable IdentityIconEffect iconEffect,
            @Nullable IdentityTextEffect textEffect, boolean animated, float badgeHeightDp, @Nullable Composer composer, int changedFlags, int defaultFlags) {
        // dirty holds one 3-bit slot per parameter: text 0xe, icon 0x70, modifier 0x380, colors
        // 0x1c00, icon effect 0xe000, text effect 0x70000, animated 0x380000 and height 0x1c00000.
        // Bit 0 is the force flag.
        int dirty = changedFlags;
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(icon, "icon");
        Composer restartComposer = composer.startRestartGroup(-572292804);
        // The composer compares text with its stored copy only when the caller left the slot
        // empty. 4 marks it changed and 2 unchanged; for icon, 32 and 16 play the same roles.
        if ((changedFlags & 6) == 0) {
            dirty |= (restartComposer.changed(text) ? 4 : 2) | changedFlags;
        }
        if ((changedFlags & 0x30) == 0) {
            // Caller bit 0x40 selects identity comparison through changedInstance instead of the
            // equals-based changed.
            dirty |= ((changedFlags & 0x40) == 0 ? restartComposer.changed(icon) : restartComposer.changedInstance(icon)) ? 32 : 16;
        }
        int defaultModifiers = defaultFlags & 4;
        if (defaultModifiers != 0) {
            // An omitted modifier is marked static (both bits set), because it will be the
            // constant Modifier.Companion and never needs comparing.
            dirty |= 0x180;
        } else if ((changedFlags & 0x180) == 0) {
            dirty |= restartComposer.changed(modifier) ? 256 : 128;
        }
        int defaultColors = defaultFlags & 8;
        if ((changedFlags & 0xc00) == 0) {
            // An omitted colors argument is not compared and first reads as unchanged; its slot is
            // cleared again once defaults are resolved.
            dirty |= defaultColors == 0 && restartComposer.changedInstance(colors) ? 2048 : 1024;
        }
        int defaultIconEffect = defaultFlags & 0x10;
        if (defaultIconEffect != 0) {
            dirty |= 0x6000;
        } else if ((changedFlags & 0x6000) == 0) {
            // Enum effects are compared by ordinal, with null mapped to -1, so null and the first
            // constant (ordinal 0) never look equal.
            dirty |= restartComposer.changed(iconEffect == null ? -1 : iconEffect.ordinal()) ? 16384 : 8192;
        }
        int defaultTextEffect = defaultFlags & 0x20;
        if (defaultTextEffect != 0) {
            dirty |= 0x30000;
        } else if ((changedFlags & 0x30000) == 0) {
            dirty |= restartComposer.changed(textEffect == null ? -1 : textEffect.ordinal()) ? 131072 : 65536;
        }
        int defaultAnimated = defaultFlags & 0x40;
        if (defaultAnimated != 0) {
            dirty |= 0x180000;
        } else if ((changedFlags & 0x180000) == 0) {
            dirty |= restartComposer.changed(animated) ? 1048576 : 524288;
        }
        int defaultHeight = defaultFlags & 0x80;
        if (defaultHeight != 0) {
            dirty |= 0xc00000;
        } else if ((changedFlags & 0xc00000) == 0) {
            dirty |= restartComposer.changed(badgeHeightDp) ? 8388608 : 4194304;
        }
        boolean forceUpdate = false;
        ScopeUpdateScope restartScope;
        Function2 scopeUpdate;
        IdentityIconEffect resolvedIconEffect;
        IdentityTextEffect resolvedTextEffect;
        // The body runs unless every slot reports unchanged or static and bit 0 is clear. For
        // example, a parent recomposing with equal arguments skips straight to registering the
        // restart lambda.
        if (restartComposer.shouldExecute((dirty & 0x492493) != 4793490, dirty & 1)) {
            restartComposer.startDefaults();
            // On a restart, bit 0 is set and the values were already resolved by an earlier pass,
            // so defaults are not applied again unless the composer reports them invalid.
            if ((changedFlags & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                // A defaulted colors slot is cleared to uncertain instead of claiming unchanged;
                // the update check below compares colors by identity anyway.
                dirty = defaultColors != 0 ? dirty & ~0x1c00 : dirty;
                resolvedIconEffect = iconEffect;
                resolvedTextEffect = textEffect;
            } else {
                if (defaultModifiers != 0) {
                    modifier = Modifier.Companion;
                }
                if (defaultColors != 0) {
                    colors = IdentityBadgePalettes.INSTANCE.getPURPLE_GOLD();
                    dirty &= ~0x1c00;
                }
                // Only an omitted effect is replaced, so an explicit null passed by the caller
                // stays null and reaches the view.
                resolvedIconEffect = defaultIconEffect != 0 ? IdentityIconEffect.COMET_TRAIL : iconEffect;
                resolvedTextEffect = defaultTextEffect != 0 ? IdentityTextEffect.PRISM_SWEEP : textEffect;
                if (defaultAnimated != 0) {
                    animated = true;
                }
                if (defaultHeight != 0) {
                    badgeHeightDp = 36.0f;
                }
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-572292804, dirty, -1, "com.chat.compose.components.WKIdentityBadge (WKIdentityBadge.kt:25)");
            }
            // Nothing is shown for blank text.
            if (StringsKt.isBlank(text)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                // Ending the group before any AndroidView is emitted means a view emitted by an
                // earlier pass is removed from the composition. The restart lambda still receives
                // the resolved values.
                restartScope = restartComposer.endRestartGroup();
                if (restartScope != null) {
                    Modifier capturedModifier = modifier;
                    IdentityBadgeColors capturedColors = colors;
                    IdentityIconEffect capturedIconEffect = resolvedIconEffect;
                    IdentityTextEffect capturedTextEffect = resolvedTextEffect;
                    boolean capturedAnimated = animated;
                    float capturedHeight = badgeHeightDp;
                    scopeUpdate = (Function2<Composer, Integer, Unit>) (composer2, changed) -> recomposeBadgeWithDefaults(text, icon, capturedModifier, capturedColors,
                            capturedIconEffect, capturedTextEffect, capturedAnimated, capturedHeight, changedFlags, defaultFlags, composer2, changed);
                    restartScope.updateScope(scopeUpdate);
                    return;
                }
                return;
            }
            // Factory, reset and release are method references with no captured state. Each is
            // stored once in its remembered slot, so AndroidView gets the same instances on every
            // pass; the Empty sentinel marks a slot not yet filled.
            Object factoryValue = restartComposer.rememberedValue();
            Composer.Companion updateValue = Composer.Companion;
            if (factoryValue == updateValue.getEmpty()) {
                Object rememberedObject = (Function1<Context, IdentityBadgeView>) WKIdentityBadgeKt::createBadgeView;
                restartComposer.updateRememberedValue(rememberedObject);
                factoryValue = rememberedObject;
            }
            Function1 factory = (Function1) factoryValue;
            Object resetValue = restartComposer.rememberedValue();
            if (resetValue == updateValue.getEmpty()) {
                Object rememberedObject2 = (Function1<IdentityBadgeView, Unit>) WKIdentityBadgeKt::resetBadgeView;
                restartComposer.updateRememberedValue(rememberedObject2);
                resetValue = rememberedObject2;
            }
            Function1 reset = (Function1) resetValue;
            Object releaseValue = restartComposer.rememberedValue();
            if (releaseValue == updateValue.getEmpty()) {
                Object rememberedObject3 = (Function1<IdentityBadgeView, Unit>) WKIdentityBadgeKt::releaseBadgeView;
                restartComposer.updateRememberedValue(rememberedObject3);
                releaseValue = rememberedObject3;
            }
            Function1 release = (Function1) releaseValue;
            Modifier resolvedModifier = modifier;
            // True when any input captured by the update lambda differs: height, colors by
            // identity, both effects, animation, text, or icon (by identity when bit 0x40 asked
            // for it). Modifier is left out because the lambda does not use it.
            boolean capturedAnimatedChanged = (0x1c00000 & dirty) == 8388608 | restartComposer.changedInstance(colors) | (0xe000 & dirty) == 16384 | (0x70000 & dirty) == 131072 | (0x380000 & dirty) == 1048576 | (dirty & 0xe) == 4 | ((dirty & 0x70) == 32 || (dirty & 0x40) != 0 && restartComposer.changedInstance(icon) ? true : forceUpdate);
            Object objRememberedValue = restartComposer.rememberedValue();
            // Reusing the remembered lambda hands AndroidView the same update instance. A new one
            // is stored whenever an input changed or nothing is remembered yet.
            if (!capturedAnimatedChanged && objRememberedValue != updateValue.getEmpty()) {
                badgeHeightDp = badgeHeightDp;
            } else {
                IdentityIconEffect capturedIconEffect = resolvedIconEffect;
                boolean animatedValue = animated;
                IdentityBadgeColors capturedColors = colors;
                float badgeHeightDpValue = badgeHeightDp;
                IdentityTextEffect capturedTextEffect = resolvedTextEffect;
                objRememberedValue = (Function1<IdentityBadgeView, Unit>) badgeView -> applyBadgeState(badgeHeightDpValue, capturedColors, capturedIconEffect, capturedTextEffect, animatedValue, text, icon, badgeView);
                badgeHeightDp = badgeHeightDpValue;
                colors = capturedColors;
                resolvedIconEffect = capturedIconEffect;
                resolvedTextEffect = capturedTextEffect;
                animated = animatedValue;
                restartComposer.updateRememberedValue(objRememberedValue);
            }
            // dirty >> 3 moves this function's modifier slot (0x380) into AndroidView's second
            // slot (0x70). 0xd86 marks its factory, reset and release slots static, since those
            // instances are remembered, and leaves the update slot for AndroidView to compare.
            AndroidView_androidKt.AndroidView(factory, resolvedModifier, reset, release, (Function1) objRememberedValue, restartComposer,
                    dirty >> 3 & 0x70 | 0xd86, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // A skipped pass re-emits nothing, and the arguments are captured exactly as received
            // for the restart lambda.
            restartComposer.skipToGroupEnd();
            resolvedIconEffect = iconEffect;
            resolvedTextEffect = textEffect;
        }
        // A null scope means the composer needs no restart here, so nothing is registered.
        restartScope = restartComposer.endRestartGroup();
        if (restartScope == null) {
            return;
        }
        Modifier capturedModifier2 = modifier;
        IdentityBadgeColors capturedColors2 = colors;
        IdentityIconEffect capturedIconEffect2 = resolvedIconEffect;
        IdentityTextEffect capturedTextEffect2 = resolvedTextEffect;
        boolean capturedAnimated2 = animated;
        float capturedHeight2 = badgeHeightDp;
        scopeUpdate = (Function2<Composer, Integer, Unit>) (composer2, changed) -> recomposeBadge(text, icon, capturedModifier2, capturedColors2, capturedIconEffect2,
                capturedTextEffect2, capturedAnimated2, capturedHeight2, changedFlags, defaultFlags, composer2, changed);
        restartScope.updateScope(scopeUpdate);
    }

    /**
     * AndroidView calls this with the host Context each time it needs a new view instance.
     */
    public static final IdentityBadgeView createBadgeView(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new IdentityBadgeView(context);
    }

    /**
     * onReset hook, used when AndroidView reuses the view for new content. Only label and icon are
     * cleared here; applyBadgeState sets every property, including these two.
     */
    public static final Unit resetBadgeView(IdentityBadgeView $this$resetBadgeView) {
        Intrinsics.checkNotNullParameter($this$resetBadgeView, "$this$resetBadgeView");
        $this$resetBadgeView.setLabel("");
        $this$resetBadgeView.setIcon(null);
        return Unit.INSTANCE;
    }

    /**
     * onRelease hook, run when the view leaves the composition; the view's own release() does the
     * teardown.
     */
    public static final Unit releaseBadgeView(IdentityBadgeView $this$releaseBadgeView) {
        Intrinsics.checkNotNullParameter($this$releaseBadgeView, "$this$releaseBadgeView");
        $this$releaseBadgeView.release();
        return Unit.INSTANCE;
    }

    /**
     * Update body that writes all seven inputs on every call, so the view's state never depends on
     * what an earlier call set. Captured values come first and AndroidView supplies the view last.
     */
    public static final Unit applyBadgeState(float badgeHeightDp, IdentityBadgeColors colors, IdentityIconEffect iconEffect, IdentityTextEffect textEffect, boolean animated, String text, IdentityBadgeIcon icon, IdentityBadgeView badgeView) {
        Intrinsics.checkNotNullParameter(badgeView, "badgeView");
        badgeView.setBadgeHeightDp(badgeHeightDp);
        badgeView.setColors(colors);
        badgeView.setIconEffect(iconEffect);
        badgeView.setTextEffect(textEffect);
        badgeView.setAnimationEnabled(animated);
        badgeView.setLabel(text);
        badgeView.setIcon(icon);
        return Unit.INSTANCE;
    }
}
