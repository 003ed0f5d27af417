/*
 * Accepts a leave-room API result and ignores it in every case, success or error.
 */
package com.lorvevan.rtc.single.vm

import com.chat.api.result.ApiResult
import com.lorvevan.rtc.common.data.LeaveRoomResponse
import kotlinx.coroutines.flow.FlowCollector

object OnClearedLeaveRoomCollector : FlowCollector<ApiResult<LeaveRoomResponse>> {
    override suspend fun emit(value: ApiResult<LeaveRoomResponse>) {
    }

}
