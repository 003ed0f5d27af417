/*
 * Routes view-model group actions to the detail activity. Errors become toasts, and loaded info is
 * stored before the info and notice views redraw. A loaded QR code opens a bottom sheet, with a
 * null code shown as an empty string. Setting results either refresh that setting or roll it back.
 * Any other action is ignored.
 */
package com.chat.uikit.group

import com.chat.base.dialog.SeatShowQrCodeDialog
import com.chat.base.util.WKToastUtils
import com.chat.uikit.group.viewmodel.GroupAction
import kotlinx.coroutines.flow.FlowCollector

class GroupActionCollector(
    private val activity: GroupDetailActivity,
) : FlowCollector<GroupAction> {
    override suspend fun emit(value: GroupAction) {
        handleGroupAction(value)
    }

    private fun handleGroupAction(action: GroupAction) {
        when (action) {
            is GroupAction.Error -> WKToastUtils.getInstance().showToastNormal(action.msg)
            is GroupAction.GroupInfoLoaded -> {
                // Assigned first, so both update calls that follow run with the new channel
                // already on the activity.
                activity.groupChannel = action.channel
                activity.updateGroupInfo()
                activity.updateGroupNotice()
            }
            // The group's QR code in the QR sheet.
            is GroupAction.GroupQrLoaded -> SeatShowQrCodeDialog.newInstance()
                .showBottomSheet(action.qrCode.orEmpty(), activity.supportFragmentManager, "GroupQr")
            is GroupAction.GroupSettingUpdated -> activity.onRefreshGroupSetting(action.key, action.value)
            is GroupAction.GroupSettingUpdateFailed -> {
                // The rollback runs before the toast and gets the value that was attempted for
                // this key.
                activity.rollbackGroupSetting(action.key, action.attemptedValue)
                WKToastUtils.getInstance().showToastNormal(action.msg)
            }
            else -> Unit
        }
    }
}
