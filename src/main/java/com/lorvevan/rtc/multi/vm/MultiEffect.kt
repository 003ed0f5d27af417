/*
 * One-off events for a group call screen, distinct from GroupCallState: toast, finish, participant
 * join and local mirror refresh.
 */
package com.lorvevan.rtc.multi.vm

sealed class MultiEffect {
    data class ShowToast(val message: String) : MultiEffect()
    data class Finish(val shouldSendMessage: Boolean) : MultiEffect()
    data class ParticipantJoined(val uid: String) : MultiEffect()
    data object RefreshLocalMirror : MultiEffect()
}
