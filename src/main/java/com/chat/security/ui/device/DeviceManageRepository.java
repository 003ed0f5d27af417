/*
 * Server operations for the user's devices: list them, delete one by id, and switch device lock on
 * or off. Each is a Kotlin suspend call whose outcome is wrapped in an ApiResult.
 */
package com.chat.security.ui.device;

import com.chat.api.result.ApiResult;
import com.chat.security.entity.DeviceEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DeviceManageRepository {
    Object deleteDevice(@NotNull String deviceId, @NotNull Continuation<? super ApiResult<Unit>> continuation);

    Object fetchDevices(@NotNull Continuation<? super ApiResult<? extends List<? extends DeviceEntity>>> continuation);

    Object setDeviceLock(boolean enabled, @NotNull Continuation<? super ApiResult<Unit>> continuation);
}
