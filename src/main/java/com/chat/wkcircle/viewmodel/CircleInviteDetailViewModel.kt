/*
 * Loads an invite's details, accepts an invite and saves circle invite settings, each using the
 * caller-set fields circleNo, fromUid, invite, invite_count, apply_review and share_id as they
 * stand when the request is built. Every call launches on viewModelScope with exceptionHandler,
 * converts the service reply with toApiResponse and reports through status or setFailedState, so
 * callers observe the outcome instead of getting a return value. fetchInviteInfo also pads the
 * member list with blank entries up to invite_count.
 */
package com.chat.wkcircle.viewmodel

import androidx.lifecycle.viewModelScope
import com.chat.api.entity.circle.CircleInviteDetailModel
import com.chat.api.request.CircleAgreeRefuseMemberReq
import com.chat.api.request.CircleSettingReq
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.wkcircle.service.CircleServiceProvider
import kotlinx.coroutines.launch

class CircleInviteDetailViewModel : BaseViewModel() {

    /**
     * Set only by a successful fetchInviteInfo; it stays null until then and keeps its earlier
     * value after a failed fetch.
     */
    var inviteInfo: CircleInviteDetailModel? = null

    var circleNo: String = ""

    var fromUid: String = ""

    /**
     * Sent as-is in the circleSetting request, as are apply_review and invite_count below.
     */
    var invite: Int = 0

    /**
     * 邀请人数
     */
    var invite_count: Int = 2

    var apply_review: Int = 0

    /**
     * Stays 0 unless the caller sets it before acceptInvite.
     */
    var share_id: Int = 0

    fun fetchInviteInfo() {
        // Empties the previous model's list in place before the request, so anything holding that
        // list sees it cleared even if the fetch then fails.
        inviteInfo?.invite_members?.clear()
        viewModelScope.launch(exceptionHandler) {

            when (val result = CircleServiceProvider.getService().getInviteInfo(circleNo, fromUid).toApiResponse()) {
                is ApiResponse.Success -> {
                    val data = result.data
                    inviteInfo = data
                    // Padding mutates the list already stored in inviteInfo. Example: invite_count
                    // 5 with 2 members adds 3 blank entries; with more members than invite_count,
                    // newCount is negative and nothing is added.
                    val newCount = data.invite_count - data.invite_members.size
                    if (newCount > 0) {
                        for (i in 0 until newCount) {
                            data.invite_members.add(
                                CircleInviteDetailModel.InviteMember(
                                    avatar = "",
                                    invite_time = "",
                                    name = "",
                                    short_no = "",
                                    uid = ""
                                )
                            )
                        }
                    }
                    status.value = StatusConst.Status.Success
                }

                is ApiResponse.Failure -> {
                    setFailedState(result.message)

                }
            }
        }
    }

    fun acceptInvite() {

        viewModelScope.launch(exceptionHandler) {

            // The inviter's uid and share_id go with the request.
            when (val result = CircleServiceProvider.getService().acceptInvite(
                CircleAgreeRefuseMemberReq(
                    circle_no = circleNo,
                    uid = fromUid,
                    share_id = share_id
                )
            ).toApiResponse()) {
                is ApiResponse.Success -> {
                    status.value = StatusConst.Status.CircleInviteSuccess
                }

                is ApiResponse.Failure -> {
                    // Sets the invite-specific failure status before calling setFailedState.
                    status.value = StatusConst.Status.CircleInviteFailed
                    setFailedState(result.message)
                }
            }
        }
    }

    fun circleSetting() {
        viewModelScope.launch(exceptionHandler) {

            // A failed save passes the server message to setFailedState.
            when (val result = CircleServiceProvider.getService().circleSetting(
                CircleSettingReq(
                    circle_no = circleNo,
                    invite = invite,
                    invite_count = invite_count,
                    apply_review = apply_review
                )
            ).toApiResponse()) {
                is ApiResponse.Success -> {
                    status.value = StatusConst.Status.CircleSettingSuccess
                }

                is ApiResponse.Failure -> {
                    setFailedState(result.message)

                }
            }
        }
    }

}
