/*
 * Declares two VIP-related Retrofit suspend endpoints. A POST fetches VIP rights with a JSON body,
 * and a GET loads a user's basic info with the short number in the path. Calls to getVipRights
 * that leave out the body go through DefaultImpls, which forwards to a static bridge that sends an
 * empty JsonObject when bit 0 of the mask is set.
 */
package com.chat.api.service;

import com.chat.api.model.UserBasicBean;
import com.chat.api.response.VipRightsResponse;
import com.google.gson.JsonObject;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import wkim.errors.UnsupportedErrors;

public interface VipApiService {

    // Default-argument bridge: bit 0 of the mask selects an empty body
    static Object getVipRightsWithDefaults(VipApiService service, JsonObject body, Continuation continuation, int mask, Object superMarker) {
        // Only a null superMarker sends the request; otherwise UnsupportedErrors is called and
        // null is returned.
        if (superMarker == null) {
            return service.getVipRights((mask & 1) != 0 ? new JsonObject() : body, continuation);
        }
        UnsupportedErrors.unsupportedOperation("Super calls with default arguments not supported in this target, function: getVipRights");
        return null;
    }

    @POST("rpc/user.Vip/GetVipRights")
    Object getVipRights(@Body @NotNull JsonObject body, @NotNull Continuation<? super VipRightsResponse> continuation);

    @GET("users/basic/{short_no}")
    Object getUserBasicInfo(@Path("short_no") @NotNull String shortNo, @NotNull Continuation<? super UserBasicBean> continuation);

    final class DefaultImpls {
        public static Object getVipRights$default(VipApiService service, JsonObject body, Continuation continuation, int mask, Object superMarker) {
            return VipApiService.getVipRightsWithDefaults(service, body, continuation, mask, superMarker);
        }
    }
}
