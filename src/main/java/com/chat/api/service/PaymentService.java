/*
 * Declares the payment HTTP endpoints as Retrofit suspend methods, plus static bridges that fill
 * in a default request body. Each endpoint takes its request as the @Body and a Continuation last.
 * It returns either the decoded response or a suspension marker for the coroutine. Order calls
 * post under rpc/payment.Order and product queries under rpc/payment.Product. Callers that leave
 * the body out go through a DefaultImpls method, which forwards to the matching WithDefaults
 * bridge. That bridge picks the default or the given body from bit 0 of the mask, then calls the
 * real endpoint on the service instance it was handed.
 */
package com.chat.api.service;

import com.chat.api.model.VipProductBean;
import com.chat.api.request.FetchOrderReq;
import com.chat.api.request.GetVipListRequest;
import com.chat.api.request.MockOrderPayReq;
import com.chat.api.request.PayCreateOrderReq;
import com.chat.api.response.CreateUCoinOrderRequest;
import com.chat.api.response.CreateUCoinOrderResponse;
import com.chat.api.response.ProductTabsResponse;
import com.chat.api.response.ProductsResponse;
import com.chat.api.response.ShortNoProductsRequest;
import com.chat.api.response.ShortNoProductsResponse;
import com.chat.api.response.UCoinGroupProductRequest;
import com.chat.api.response.UCoinProduct;
import com.chat.api.response.UCoinProductsResponse;
import com.chat.api.response.UCoinRechargeProductsResponse;
import com.chat.api.response.payment.FetchOrderResponse;
import com.chat.api.response.payment.MockOrderPayRep;
import com.chat.api.response.payment.MyOrdersRequest;
import com.chat.api.response.payment.MyOrdersResponse;
import com.chat.api.response.payment.PayCreateOrderResponse;
import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import wkim.errors.UnsupportedErrors;

/**
 * Retrofit builds the implementation from the annotations below; the static bridges keep no state
 * of their own and only act on the service argument passed to them.
 */
public interface PaymentService {
    // Default-argument bridges: bit 0 of the mask selects the default body

    static Object getUserVerifiedWithDefaults(PaymentService service, JsonObject body, Continuation continuation, int mask, Object superMarker) {
        // Only a null superMarker goes ahead; a non-null marker signals a super call, which this
        // bridge refuses. Only bit 0 of mask is read: mask 1 sends a fresh empty JsonObject, mask
        // 0 sends the caller's body, and mask 2 also sends the caller's body because bit 0 is
        // clear.
        if (superMarker == null) {
            return service.getUserVerified((mask & 1) != 0 ? new JsonObject() : body, continuation);
        }
        // Reports the super call through UnsupportedErrors; if that call returns, the bridge hands
        // back null in place of a response and getUserVerified is never invoked.
        UnsupportedErrors.unsupportedOperation("Super calls with default arguments not supported in this target, function: getUserVerified");
        return null;
    }

    /**
     * Same mask rule as the other bridges, but req is untyped, so with bit 0 clear any object the
     * caller passes becomes the request body.
     */
    static Object getGroupEnlargeListWithDefaults(PaymentService service, Object req, Continuation continuation, int mask, Object superMarker) {
        if (superMarker == null) {
            // Like the JsonObject bridges, the default body here is a new empty JsonObject.
            // The Object-typed parameter accepts it.
            return service.getGroupEnlargeList((mask & 1) != 0 ? new JsonObject() : req, continuation);
        }
        UnsupportedErrors.unsupportedOperation("Super calls with default arguments not supported in this target, function: getGroupEnlargeList");
        return null;
    }

    /**
     * With bit 0 set an empty JsonObject is posted to GetProductTabs; otherwise req is sent as
     * given, even if it is itself empty.
     */
    static Object getProductTabsWithDefaults(PaymentService service, JsonObject req, Continuation continuation, int mask, Object superMarker) {
        if (superMarker == null) {
            return service.getProductTabs((mask & 1) != 0 ? new JsonObject() : req, continuation);
        }
        UnsupportedErrors.unsupportedOperation("Super calls with default arguments not supported in this target, function: getProductTabs");
        return null;
    }

    /**
     * Same null-marker and bit-0 rule; the chosen JsonObject goes to GetUCoinRechargeProducts.
     */
    static Object getUCoinRechargeProductsWithDefaults(PaymentService service, JsonObject req, Continuation continuation, int mask, Object superMarker) {
        if (superMarker == null) {
            return service.getUCoinRechargeProducts((mask & 1) != 0 ? new JsonObject() : req, continuation);
        }
        UnsupportedErrors.unsupportedOperation("Super calls with default arguments not supported in this target, function: getUCoinRechargeProducts");
        return null;
    }

    /**
     * The default body is a typed request object rather than an empty JsonObject, so the server
     * receives whatever fields its no-argument constructor sets.
     */
    static Object getVipListWithDefaults(PaymentService service, GetVipListRequest req, Continuation continuation, int mask, Object superMarker) {
        if (superMarker == null) {
            // A new GetVipListRequest is built on every defaulted call with its default vip_level,
            // so no default instance is shared between requests.
            return service.getVipList((mask & 1) != 0 ? new GetVipListRequest() : req, continuation);
        }
        UnsupportedErrors.unsupportedOperation("Super calls with default arguments not supported in this target, function: getVipList");
        return null;
    }

    /**
     * Same null-marker and bit-0 rule; the chosen JsonObject goes to GetUCoinProducts.
     */
    static Object getUCoinProductsWithDefaults(PaymentService service, JsonObject req, Continuation continuation, int mask, Object superMarker) {
        if (superMarker == null) {
            return service.getUCoinProducts((mask & 1) != 0 ? new JsonObject() : req, continuation);
        }
        UnsupportedErrors.unsupportedOperation("Super calls with default arguments not supported in this target, function: getUCoinProducts");
        return null;
    }

    /**
     * Helper that yields the Unit value. It always
     * returns Unit.INSTANCE.
     */
    static Unit emptyBody() {
        return Unit.INSTANCE;
    }

    // Payment order APIs

    @POST("rpc/payment.Order/CreateOrder")
    Object createOrder(@Body @NotNull PayCreateOrderReq req, @NotNull Continuation<? super PayCreateOrderResponse> continuation);

    @POST("rpc/payment.Order/CreateUCoinOrder")
    Object createUCoinOrder(@Body @NotNull CreateUCoinOrderRequest req, @NotNull Continuation<? super CreateUCoinOrderResponse> continuation);

    @POST("rpc/payment.Order/FetchOrder")
    Object fetchOrder(@Body @NotNull FetchOrderReq req, @NotNull Continuation<? super FetchOrderResponse> continuation);

    @POST("rpc/payment.Order/PageMyOrders")
    Object pageMyOrders(@Body @NotNull MyOrdersRequest req, @NotNull Continuation<? super MyOrdersResponse> continuation);

    /**
     * The paths are relative, so each final URL is resolved against the base URL given to the
     * Retrofit builder; a leading slash would resolve from the host root instead.
     */
    @POST("rpc/payment.Order/MockOrderPay")
    Object mockOrderPay(@Body @NotNull MockOrderPayReq req, @NotNull Continuation<? super MockOrderPayRep> continuation);

    // Payment product APIs

    @POST("rpc/payment.Product/GetVipList")
    Object getVipList(@Body @NotNull GetVipListRequest req, @NotNull Continuation<? super ProductsResponse> continuation);

    @POST("rpc/payment.Product/GetUserVerified")
    Object getUserVerified(@Body @NotNull JsonObject body, @NotNull Continuation<? super VipProductBean> continuation);

    /**
     * The body parameter is declared as Object, so Retrofit looks up a converter for Object rather
     * than for a specific request class; this is what lets the bridge supply a JsonObject as the
     * default.
     */
    @POST("rpc/payment.Product/GetGroupEnlargeList")
    Object getGroupEnlargeList(@Body @NotNull Object req, @NotNull Continuation<? super ProductsResponse> continuation);

    /**
     * Posts to GetGroupUpgrade, whose path has no List suffix, and decodes the same
     * ProductsResponse as the other group product queries.
     */
    @POST("rpc/payment.Product/GetGroupUpgrade")
    Object getGroupUpgradeList(@Body @NotNull JsonObject req, @NotNull Continuation<? super ProductsResponse> continuation);

    @POST("rpc/payment.Product/GetGroupMemberEnlargeList")
    Object getGroupMemberEnlargeList(@Body @NotNull JsonObject req, @NotNull Continuation<? super ProductsResponse> continuation);

    @POST("rpc/payment.Product/GetProGroupTimeEnlargeList")
    Object getProGroupTimeEnlargeList(@Body @NotNull JsonObject req, @NotNull Continuation<? super ProductsResponse> continuation);

    @POST("rpc/payment.Product/GetUCoinRechargeProducts")
    Object getUCoinRechargeProducts(@Body @NotNull JsonObject req, @NotNull Continuation<? super UCoinRechargeProductsResponse> continuation);

    @POST("rpc/payment.Product/GetUCoinProducts")
    Object getUCoinProducts(@Body @NotNull JsonObject req, @NotNull Continuation<? super UCoinProductsResponse> continuation);

    /**
     * Decodes a single UCoinProduct rather than a list-style response, unlike the neighbouring
     * product queries.
     */
    @POST("rpc/payment.Product/GetUCoinGroupMemberEnlargeProduct")
    Object getUCoinGroupMemberEnlargeProduct(@Body @NotNull UCoinGroupProductRequest req, @NotNull Continuation<? super UCoinProduct> continuation);

    @POST("rpc/payment.Product/GetProductTabs")
    Object getProductTabs(@Body @NotNull JsonObject req, @NotNull Continuation<? super ProductTabsResponse> continuation);

    @POST("rpc/payment.Product/GetShortNoProducts")
    Object getShortNoProducts(@Body @NotNull ShortNoProductsRequest req, @NotNull Continuation<? super ShortNoProductsResponse> continuation);

    /**
     * 默认参数调用入口
     */
    final class DefaultImpls {
        /**
         * Each DefaultImpls method forwards its five arguments unchanged to the matching
         * WithDefaults bridge; the mask and superMarker are interpreted only there.
         */
        public static Object getGroupEnlargeList$default(PaymentService service, Object req, Continuation continuation, int mask, Object superMarker) {
            return PaymentService.getGroupEnlargeListWithDefaults(service, req, continuation, mask, superMarker);
        }

        public static Object getProductTabs$default(PaymentService service, JsonObject req, Continuation continuation, int mask, Object superMarker) {
            return PaymentService.getProductTabsWithDefaults(service, req, continuation, mask, superMarker);
        }

        public static Object getUCoinProducts$default(PaymentService service, JsonObject req, Continuation continuation, int mask, Object superMarker) {
            return PaymentService.getUCoinProductsWithDefaults(service, req, continuation, mask, superMarker);
        }

        public static Object getUCoinRechargeProducts$default(PaymentService service, JsonObject req, Continuation continuation, int mask, Object superMarker) {
            return PaymentService.getUCoinRechargeProductsWithDefaults(service, req, continuation, mask, superMarker);
        }

        public static Object getUserVerified$default(PaymentService service, JsonObject body, Continuation continuation, int mask, Object superMarker) {
            return PaymentService.getUserVerifiedWithDefaults(service, body, continuation, mask, superMarker);
        }

        public static Object getVipList$default(PaymentService service, GetVipListRequest req, Continuation continuation, int mask,
                Object superMarker) {
            return PaymentService.getVipListWithDefaults(service, req, continuation, mask, superMarker);
        }
    }
}
