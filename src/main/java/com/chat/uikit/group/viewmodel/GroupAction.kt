/*
 * Lists every outcome a group view model can report: a loaded channel, QR code data, the user's
 * groups, setting changes that succeeded or failed, and generic errors.
 */
package com.chat.uikit.group.viewmodel

import com.chat.api.entity.chanel.GroupInfo
import com.chat.api.entity.chanel.WKChannel

sealed class GroupAction {
    data class GroupInfoLoaded(val channel: WKChannel) : GroupAction()
    data class GroupQrLoaded(val day: Int, val qrCode: String?, val expire: String?) : GroupAction()
    data class MyGroupsLoaded(val list: List<GroupInfo>) : GroupAction()
    data class GroupSettingUpdated(val key: String, val value: Int) : GroupAction()
    /**
     * Carries the key and the value that failed to apply, so a screen can restore the previous
     * state and show msg.
     */
    data class GroupSettingUpdateFailed(val key: String, val attemptedValue: Int, val msg: String) : GroupAction()
    data class Error(val msg: String) : GroupAction()
}
