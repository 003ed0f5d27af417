/*
 * Keeps a seat list and asks a remote seat service to list, create, finish or rename seats. Each
 * call starts a coroutine in viewModelScope guarded by exceptionHandler, and builds a new
 * SeatService through RetrofitUtils. Loaded seats go to latestDataList, while the outcome of every
 * operation is published on the inherited status LiveData. Create, finish and rename report
 * success only through status and never touch latestDataList.
 */
package com.chat.uikit.seat.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.net.RetrofitUtils
import com.chat.base.base.BaseResponse
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseListViewModel
import com.chat.uikit.seat.entry.ChatSeatListModel.ChatSeatListItem
import com.chat.uikit.seat.entry.req.SeatReq
import com.chat.uikit.seat.net.SeatService
import kotlinx.coroutines.launch

class ChatSeatListViewModel : BaseListViewModel() {

    /**
     * Holds the last loaded seats; getSeatList replaces it wholesale on success and leaves it
     * unchanged on failure.
     */
    public val latestDataList = MutableLiveData<MutableList<ChatSeatListItem>>()

    public override fun refresh() {
        // Clears the list in place without assigning value, so observers of latestDataList get no
        // notification; before the first load the safe call does nothing.
        latestDataList.value?.clear()
    }

    public fun getSeatList() {
        viewModelScope.launch(exceptionHandler) {
            val seatService = RetrofitUtils.createService(SeatService::class.java)
            val baseResp = BaseResponse()
            seatService.getSeatList(baseResp).toApiResponse().run {
                if (this is ApiResponse.Success) {
                    // Copies the returned list into a fresh mutable list, so a later refresh
                    // clears this copy rather than the response data.
                    latestDataList.value = data.list.toMutableList()
                }
                if (this is ApiResponse.Failure) {
                    // Success and failure are checked with separate ifs, so any other ApiResponse
                    // variant changes neither the list nor status.
                    status.value = StatusConst.Status.Failed.apply { msg = message }
                }
            }
        }
    }

    public fun createSeat() {
        viewModelScope.launch(exceptionHandler) {
            val seatService = RetrofitUtils.createService(SeatService::class.java)
            seatService.createSeat(BaseResponse()).toApiResponse().run {
                if (this is ApiResponse.Success) {
                    status.value = StatusConst.Status.SeatCreateSuccess
                }
                if (this is ApiResponse.Failure) {
                    status.value = StatusConst.Status.Failed.apply { msg = message }
                }
            }
        }
    }

    public fun finishSeat(item: ChatSeatListItem) {
        viewModelScope.launch(exceptionHandler) {
            val seatService = RetrofitUtils.createService(SeatService::class.java)
            // The seat to finish is identified only by its seat_uid.
            val req = SeatReq(item.seat_uid)
            seatService.finishSeat(req).toApiResponse().run {
                if (this is ApiResponse.Success) {
                    status.value = StatusConst.Status.SeatFinishSuccess
                }
                if (this is ApiResponse.Failure) {
                    status.value = StatusConst.Status.Failed.apply { msg = message }
                }
            }
        }
    }

    public fun modifySeatName(item: ChatSeatListItem, target: String) {
        viewModelScope.launch(exceptionHandler) {
            val seatService = RetrofitUtils.createService(SeatService::class.java)
            // Passes target as the second SeatReq argument alongside the seat's uid.
            val req = SeatReq(item.seat_uid, target)
            seatService.renameSeat(req).toApiResponse().run {
                if (this is ApiResponse.Success) {
                    status.value = StatusConst.Status.SeatRenameSuccess
                }
                if (this is ApiResponse.Failure) {
                    status.value = StatusConst.Status.Failed.apply { msg = message }
                }
            }
        }
    }

}
