/*
 * Loads the group's channel and the current user's member row from local storage, and fills an
 * edit box with the notice from the channel's server extra. Editing and the Save action are
 * enabled only when that row exists with a non-zero role. Saving sends the text as the "notice"
 * field of a group-info update. On status 200, the new notice is written into the stored channel
 * and the page closes; otherwise a toast shows the server message or the exception text.
 */
package com.chat.uikit.group

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.net.NetworkRuntime
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.GroupService
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.uikit.R
import com.chat.uikit.databinding.ActGroupNoticeLayoutBinding
import com.google.gson.JsonObject
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * 群公告
 * Shows the group's notice; the owner and managers (a non-zero member role) may edit and save it.
 */
@AndroidEntryPoint
class GroupNoticeActivity : Hilt_GroupNoticeActivity<ActGroupNoticeLayoutBinding>() {
    /**
     * Empty when the extra is missing; saving is then blocked.
     */
    private var groupNo: String = ""
    private var channel: WKChannel? = null
    private var canEdit = false
    private var isSaving = false

    override fun getViewBinding(): ActGroupNoticeLayoutBinding =
        ActGroupNoticeLayoutBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView) {
        titleTv.setText(R.string.group_notice)
    }

    /**
     * Read-only users get an empty title action.
     */
    override fun getRightTvText(textView: TextView): String =
        if (canEdit) getString(R.string.save) else ""

    override fun initPresenter() {
        groupNo = intent.getStringExtra("groupNo").orEmpty()
        // WKChannelType.GROUP is a group channel
        channel = ChannelRepository.getChannel(groupNo, WKChannelType.GROUP)
        val member = ChannelMembersDbManager.getInstance().getMember(groupNo, WKChannelType.GROUP, UserSpUtils.getUid())
        // With no member row, the page stays read-only.
        canEdit = member != null && member.role != 0
    }

    override fun initView() {
        val notice = channel?.getServerExtra(ChannelExtraKeys.notice).orEmpty()
        wkVBinding.noticeEt.setText(notice)
        wkVBinding.noticeEt.isEnabled = canEdit
    }

    override fun rightLayoutClick() {
        // Blocks saving when editing is not allowed, when a save is already running, or when there
        // is no group number.
        if (!canEdit || isSaving || groupNo.isEmpty()) return
        // The text is captured before the request, so the same text is sent and later stored.
        val notice = wkVBinding.noticeEt.text?.toString().orEmpty()
        isSaving = true
        showTitleRightLoading()
        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                NetworkRuntime.createService(GroupService::class.java).updateGroupInfo(
                    groupNo,
                    JsonObject().apply { addProperty("notice", notice) },
                )
            }
            // Reset on every outcome so the user can retry after a failure.
            isSaving = false
            hideTitleRightLoading()
            // A closed page skips both the stored-channel update and the toast.
            if (isFinishing || isDestroyed) return@launch
            when (result) {
                is ApiResult.Success -> {
                    if (result.data.status == 200) {
                        // The stored channel keeps the new notice, so the detail page shows it at once.
                        channel?.let {
                            it.setServerExtra(ChannelExtraKeys.notice, notice)
                            ChannelRepository.saveChannel(it, "group_notice")
                        }
                        finish()
                    } else {
                        WKToastUtils.getInstance().showToastNormal(result.data.msg)
                    }
                }

                is ApiResult.Error -> WKToastUtils.getInstance().showToastNormal(result.exception.message)
            }
        }
    }
}
