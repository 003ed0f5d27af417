/*
 * Static entry point for labels that resolves LabelCapability through CapabilityRegistry.get on
 * each call. It forwards choose and save menus only when both the provider and the menu are
 * present.
 */
package com.chat.base.capability.label;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 标签能力的统一入口。
 *
 * <p><b>行为：</b>
 * <ul>
 *     <li>若 {@link LabelCapability} 未注册，则两 API 均为 no-op。</li>
 * </ul>
 * </p>
 */
@StabilityInferred(parameters = 1)
public final class LabelCapabilityManager {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final LabelCapabilityManager INSTANCE = new LabelCapabilityManager();

    private LabelCapabilityManager() {
    }

    @JvmStatic
    public static final void choose(@Nullable ChooseLabelMenu menu) {
        // The lookup happens before the menu check, so a null menu still costs one registry query.
        LabelCapability capability = CapabilityRegistry.get(LabelCapability.class);
        if (capability == null || menu == null) {
            return;
        }
        capability.choose(menu);
    }

    @JvmStatic
    public static final void save(@Nullable SaveLabelMenu menu) {
        // The save method repeats choose's guard exactly, and a missing provider drops the save
        // silently.
        LabelCapability capability = CapabilityRegistry.get(LabelCapability.class);
        if (capability == null || menu == null) {
            return;
        }
        capability.save(menu);
    }
}
