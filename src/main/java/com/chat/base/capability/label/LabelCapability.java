/*
 * Contract for choosing labels and for saving channels under a label.
 */
package com.chat.base.capability.label;

import org.jetbrains.annotations.NotNull;

/**
 * 标签能力接口。
 *
 * <p>业务层通过 {@link LabelCapabilityManager} 间接调用。</p>
 */
public interface LabelCapability {
    void choose(@NotNull ChooseLabelMenu menu);

    void save(@NotNull SaveLabelMenu menu);
}
