/*
 * Declares the seat RPC endpoints as Retrofit POST calls, each sending its first argument as the
 * request body and returning the result through a Kotlin Continuation. The two calls that take a
 * BaseResponse body also have static helpers. These helpers substitute an empty BaseResponse when
 * a mask bit says the body was left out. DefaultImpls forwards to those helpers unchanged.
 */
package com.chat.uikit.seat.net;

import com.chat.base.base.BaseResponse;
import com.chat.uikit.seat.entry.ChatSeatListModel;
import com.chat.uikit.seat.entry.req.SeatReq;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

import wkim.errors.UnsupportedErrors;

public interface SeatService {

    /**
     * Bit 0 of defaultMask set means baseResponse was left out, so a fresh BaseResponse() is
     * sent in its place. A non-null superMarker is rejected, and the call then
     * returns null.
     */
    static Object getSeatListWithDefaults(SeatService seatService, BaseResponse baseResponse, Continuation continuation, int defaultMask, Object superMarker) {
        if (superMarker == null) {
            // The Object result is whatever getSeatList returns, which is either the seat list or
            // the coroutine suspension marker, so callers must treat it exactly like the direct
            // call.
            return seatService.getSeatList((defaultMask & 1) != 0 ? new BaseResponse() : baseResponse, continuation);
        }
        UnsupportedErrors.unsupported("Super calls with default arguments not supported in this target, function: getSeatList");
        return null;
    }

    /**
     * Same mask rule as getSeatListWithDefaults: bit 0 swaps in BaseResponse(),
     * and a non-null superMarker gives null.
     */
    static Object createSeatWithDefaults(SeatService seatService, BaseResponse baseResponse, Continuation continuation, int defaultMask, Object superMarker) {
        if (superMarker == null) {
            return seatService.createSeat((defaultMask & 1) != 0 ? new BaseResponse() : baseResponse, continuation);
        }
        UnsupportedErrors.unsupported("Super calls with default arguments not supported in this target, function: createSeat");
        return null;
    }

    /**
     * Only the list call's Continuation is typed for ChatSeatListModel; the other three endpoints
     * resume with a plain BaseResponse.
     */
    @POST("rpc/user.User/SeatList")
    Object getSeatList(@Body @NotNull BaseResponse baseResponse, @NotNull Continuation<? super ChatSeatListModel> continuation);

    @POST("rpc/user.User/CreateSeat")
    Object createSeat(@Body @NotNull BaseResponse baseResponse, @NotNull Continuation<? super BaseResponse> continuation);

    @POST("rpc/user.User/RenameSeat")
    Object renameSeat(@Body @NotNull SeatReq seatReq, @NotNull Continuation<? super BaseResponse> continuation);

    /**
     * finishSeat posts to the CloseSeat path and, like renameSeat, sends a SeatReq body rather
     * than a BaseResponse.
     */
    @POST("rpc/user.User/CloseSeat")
    Object finishSeat(@Body @NotNull SeatReq seatReq, @NotNull Continuation<? super BaseResponse> continuation);

    /**
     * DefaultImpls only forwards every argument, in the same order, to the matching static helper,
     * so the mask and marker rules live in one place.
     */
    public static final class DefaultImpls {
        public static Object getSeatList$default(SeatService seatService, BaseResponse baseResponse, Continuation continuation, int defaultMask, Object superMarker) {
            return SeatService.getSeatListWithDefaults(seatService, baseResponse, continuation, defaultMask, superMarker);
        }

        public static Object createSeat$default(SeatService seatService, BaseResponse baseResponse, Continuation continuation, int defaultMask, Object superMarker) {
            return SeatService.createSeatWithDefaults(seatService, baseResponse, continuation, defaultMask, superMarker);
        }
    }
}
