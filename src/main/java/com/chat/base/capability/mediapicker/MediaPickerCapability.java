package com.chat.base.capability.mediapicker;

/**
 * 媒体选择能力接口。
 *
 * <p>业务层通过 {@link MediaPickerCapabilityManager} 间接调用。</p>
 */
public interface MediaPickerCapability {
    /**
     * Reached through MediaPickerCapabilityManager, which reports false when nothing is
     * registered.
     */
    boolean supportsVideo();
}
