/*
 * Retrofit definitions for the device endpoints, as Kotlin suspend calls: a GET lists the user's
 * devices and a DELETE removes one. Paths resolve against the client's base URL, and deviceId
 * fills the {device_id} segment.
 */
package com.chat.security.ui.device;

import com.chat.base.base.CommonResponse;
import com.chat.security.entity.DeviceEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface DeviceManageService {
    @DELETE("user/devices/{device_id}")
    Object deleteDevice(@Path("device_id") @NotNull String deviceId, @NotNull Continuation<? super CommonResponse> continuation);

    @GET("user/devices")
    Object getDeviceList(@NotNull Continuation<? super List<? extends DeviceEntity>> continuation);
}
