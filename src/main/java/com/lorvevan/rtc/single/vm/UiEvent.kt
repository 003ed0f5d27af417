/*
 * Closed set of events for a call screen; each subclass carries only the data its handler needs,
 * such as duration text, a toast message or the uid that sent a switch request.
 */
package com.lorvevan.rtc.single.vm

sealed class UiEvent {
    data object Connecting : UiEvent()
    data object Connected : UiEvent()
    data class UpdateDuration(val durationText: String) : UiEvent()
    data class ShowToast(val message: String) : UiEvent()
    data class SwitchAudio(val fromUid: String) : UiEvent()

    data class SwitchVideo(val fromUid: String) : UiEvent()
    data class SwitchVideoRespond(val fromUid: String) : UiEvent()
    data object Finish : UiEvent()
    data class ShowConnectionError(
        val message: String
    ) : UiEvent()
}
