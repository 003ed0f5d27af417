/*
 * Handles a video switch reply: a video status enables video mode, and any other status shows a
 * refusal toast.
 */
package com.lorvevan.rtc.single.vm

import com.chat.base.global.CallType

suspend fun SingleCallViewModel.switchVideoRespond(status: Int, uid: String) {
    if (status == CallType.Video.value) {
        enableVideoMode(uid)
    } else {
        uiEvents.emit(UiEvent.ShowToast("对方拒绝切换到视频模式"))
    }
}
