/*
 * Keeps the device lock flag as an integer in the user info record from UserSpUtils, shared
 * through one INSTANCE.
 */
package com.chat.security.ui.device;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.entiry.UserInfoEntity;
import com.chat.base.util.UserSpUtils;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class UserDeviceLockStore implements DeviceLockStore {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final UserDeviceLockStore INSTANCE = new UserDeviceLockStore();

    @Override // com.chat.security.ui.device.DeviceLockStore
    public boolean isEnabled() {
        // Only a stored 1 counts as enabled; any other value reads as off.
        return UserSpUtils.INSTANCE.getUserInfo().setting.device_lock == 1;
    }

    @Override // com.chat.security.ui.device.DeviceLockStore
    public void setEnabled(boolean enabled) {
        // Fetches and writes back the whole record, so the other settings survive; the flag is
        // stored as 1 or 0.
        UserSpUtils persistent = UserSpUtils.INSTANCE;
        UserInfoEntity userInfo = persistent.getUserInfo();
        userInfo.setting.device_lock = enabled ? 1 : 0;
        persistent.setUserInfo(userInfo);
    }
}
