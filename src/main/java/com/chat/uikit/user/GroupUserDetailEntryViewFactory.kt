/*
 * Builds the row on a member's group detail screen that shows whether the member is muted in the
 * group and lets the user mute them or lift the mute. create inflates the layout, reads the member
 * record from the local database and binds it. It then wires the click and subscribes to
 * member-change events. The captured member variable is shared by the click handler, the lift-ban
 * callback and the observer, so each of them works on the latest known record. bindForbiddenState
 * picks the muted or unmuted text and passes the countdown to bindRemainingTime.
 */
package com.chat.uikit.user

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope

import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.GroupService
import com.chat.base.ui.Theme
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKTimeUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.singleclick.SingleClickUtil
import com.chat.base.views.dialog.CancelConfirmInputDialog
import com.chat.groupmanage.R
import com.chat.groupmanage.ui.ForbiddenWitchGroupMemberActivity

import com.google.gson.JsonObject

import kotlinx.coroutines.launch

object GroupUserDetailEntryViewFactory {

    @JvmStatic
    fun create(
        context: Context,
        parent: ViewGroup,
        memberUID: String,
        groupNo: String
    ): View {
        val view = LayoutInflater.from(context).inflate(R.layout.group_in_user_detail_layout, parent, false)
        val forbiddenTimeTv = view.findViewById<TextView>(R.id.timeTv)
        val forbiddenRemainTv = view.findViewById<TextView>(R.id.contentTv)
        // The record may be null, and a null record is shown as not muted. It is declared var so
        // that the success callback and the observer can replace it.
        var member = ChannelMembersDbManager.getInstance().queryMember(groupNo, 2, memberUID)
        bindForbiddenState(context, forbiddenTimeTv, forbiddenRemainTv, member)
        val forbiddenLayout = view.findViewById<View>(R.id.forbiddenLayout)
        // Only a known member whose expiration is 0 opens the screen for setting a ban. A null
        // member and a positive expiration both lead to the lift-ban confirmation.
        SingleClickUtil.onSingleClick(forbiddenLayout) {
            val currentMember = member
            if (currentMember != null && currentMember.forbiddenExpirationTime == 0L) {
                val intent = Intent(context, ForbiddenWitchGroupMemberActivity::class.java).apply {
                    putExtra("memberUID", memberUID)
                    putExtra("groupNo", groupNo)
                }
                context.startActivity(intent)
            } else {
                CancelConfirmInputDialog.showConfirmDialog(
                    context,
                    context.getString(R.string.lift_ban),
                    context.getString(R.string.lift_forbiddening),
                    true,
                    "",
                    "",
                    0,
                    Theme.colorAccount
                ) { isSure ->
                    if (isSure == 1) {
                        // The lifecycle owner is looked up at click time. If none is found, no
                        // request is sent, and a launched request is cancelled along with that
                        // owner's scope.
                        val lifecycleOwner = parent.findViewTreeLifecycleOwner()
                        lifecycleOwner?.lifecycleScope?.launch {
                            val result = ApiCallExecutors.default.execute {
                                RetrofitUtils.createService(GroupService::class.java).updateMemberForbidden(
                                    groupNo,
                                    JsonObject().apply {
                                        addProperty("member_uid", memberUID)
                                        addProperty("action", 0)
                                        addProperty("key", 0)
                                    }
                                )
                            }
                            when (result) {
                                is ApiResult.Error -> WKToastUtils.getInstance().showToastNormal(result.exception.message)
                                is ApiResult.Success -> {
                                    // A successful HTTP call can still carry a failure status in
                                    // the body, which is shown as a toast. On 200 the ban time is
                                    // cleared locally and the view is re-bound here, and the
                                    // member flow below may re-bind it again when it emits.
                                    if (result.data.status != 200) {
                                        WKToastUtils.getInstance().showToastNormal(result.data.msg)
                                    } else {
                                        WKLoggerUtils.getInstance().d("DDDDD", "解除禁言时主动调用一次，防止服务端不推送或延迟推送 groupNo=$groupNo")
                                        // When no record is held, the database is queried again.
                                        // If that also gives null, apply is skipped and the row
                                        // falls back to the unmuted text.
                                        member = (member ?: ChannelMembersDbManager.getInstance().queryMember(groupNo, 2, memberUID))?.apply {
                                            forbiddenExpirationTime = 0L
                                        }
                                        bindForbiddenState(context, forbiddenTimeTv, forbiddenRemainTv, member)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Re-bind whenever this member's record in this group changes
        val lifecycleOwner = parent.findViewTreeLifecycleOwner()
        // If there is no lifecycle owner when the view is created, nothing is observed and the row
        // keeps its initial state. Going through LiveData stops updates once the owner is
        // destroyed.
        if (lifecycleOwner != null) {
            ChannelMemberFlowManager.INSTANCE.refreshChannelMemberFlow
                .asLiveData()
                .observe(lifecycleOwner) { event ->
                    val channelMember = event.member
                    // The flow carries change events for every member of every channel, so only
                    // this group and this member re-bind the row.
                    if (channelMember.channelID == groupNo && channelMember.memberUID == memberUID) {
                        member = channelMember
                        bindForbiddenState(context, forbiddenTimeTv, forbiddenRemainTv, member)
                    }
                }
        }

        return view
    }

    fun bindForbiddenState(
        context: Context,
        forbiddenTimeTv: TextView,
        forbiddenRemainTv: TextView,
        member: WKChannelMember?
    ) {
        // Only a positive expiration counts as muted. Zero or a negative value shows the unmuted
        // text and hides the countdown.
        if (member != null && member.forbiddenExpirationTime > 0L) {
            forbiddenTimeTv.setText(R.string.forbiddening)
            bindRemainingTime(context, forbiddenRemainTv, member.forbiddenExpirationTime)
        } else {
            forbiddenRemainTv.visibility = View.GONE
            forbiddenTimeTv.setText(R.string.forbidden_with_group_member)
        }
    }

    fun bindRemainingTime(context: Context, remainTv: TextView, expirationTime: Long) {
        // The remaining seconds are truncated by integer division into the largest whole unit. For
        // example, 90000 gives 1 day, 7200 gives 2 hours and 150 gives 2 minutes. A value under
        // 60, including a deadline already past, shows 1 minute.
        val seconds = expirationTime - WKTimeUtils.getInstance().currentSeconds
        val days = seconds / (3600 * 24L)
        val hours = seconds / 3600L
        val minutes = seconds / 60L
        when {
            days > 0L -> remainTv.text = context.getString(R.string.gm_forbidden_to_day, days)
            hours > 0L -> remainTv.text = context.getString(R.string.gm_forbidden_to_hour, hours)
            minutes > 0L -> remainTv.text = context.getString(R.string.gm_forbidden_to_minute, minutes)
            else -> remainTv.text = context.getString(R.string.gm_forbidden_to_minute, 1)
        }
        // The countdown is made visible again here because the unmuted branch of
        // bindForbiddenState hides it.
        remainTv.visibility = View.VISIBLE
    }

}
