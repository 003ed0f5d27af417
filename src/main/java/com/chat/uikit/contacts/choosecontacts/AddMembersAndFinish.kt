/*
 * Invites the chosen users to the activity's group with a remark. On success it closes the screen
 * with RESULT_OK. Otherwise it stops the title loading indicator and shows the failure message.
 */
package com.chat.uikit.contacts.choosecontacts

import android.app.Activity
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult

internal suspend fun ChooseContacts2Activity.addMembersAndFinish(inviteRemark: String, selectedUids: List<String>) {
    when (val result = ApiCallExecutors.default.execute { inviteGroupMembersRequest(groupId, inviteRemark, selectedUids) }) {
        is ApiResult.Success -> {
            val commonResponse = result.data
            // Only a status of exactly 200 counts as success. Any other status keeps the screen
            // open so the user can retry.
            if (commonResponse.status == 200) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                hideTitleRightLoading()
                showToast(commonResponse.msg)
            }
        }

        is ApiResult.Error -> {
            hideTitleRightLoading()
            showToast(result.exception.message)
        }
    }
}
