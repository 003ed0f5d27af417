/*
 * Loads a group's channel, the user's groups and a group's QR code data, and updates single group
 * settings, reporting every outcome as a GroupAction on a shared flow. Each public method starts a
 * coroutine in viewModelScope and emits either a success action or an error action, falling back
 * to "网络异常" when no message is available. Setting updates go through an injectable suspend
 * function, and a set of pending keys drops repeat calls for the same group and field while one is
 * still running.
 */
package com.chat.uikit.group.viewmodel

import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.chat.api.net.NetworkRuntime
import com.chat.api.net.RetrofitUtils
import com.chat.api.repository.ChannelSettingRepository
import com.chat.api.repository.ChannelSettingResult
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.result.toApiFailure
import com.chat.api.service.GroupService
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.WKLoggerUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class GroupViewModel(
    private val groupSettingUpdater: suspend (groupNo: String?, field: String?, value: Int) -> ChannelSettingResult = { groupNo, key, value ->
        if (groupNo.isNullOrBlank() || key.isNullOrBlank()) {
            ChannelSettingResult.BusinessFailure(400, "参数错误")
        } else {
            ChannelSettingRepository().updateGroupSetting(groupNo, JsonObject().apply {
                addProperty(key, value)
            })
        }
    }
) : BaseViewModel() {

    // Referencing the object forces its initialization, and this runs before groupService below is
    // created because initializers run in declaration order.
    init { RetrofitUtils }

    private val groupService = NetworkRuntime.createService(GroupService::class.java)

    // With no replay or buffer, actions emitted while nothing is collecting are lost, so the UI
    // must collect before it triggers loads.
    private val _actionFlow = MutableSharedFlow<GroupAction>()
    val actionFlow: SharedFlow<GroupAction> = _actionFlow.asSharedFlow()
    // Holds "groupNo:field" keys of updates still in flight.
    private val pendingGroupSettings = mutableSetOf<String>()

    suspend fun emitAction(action: GroupAction) {
        _actionFlow.emit(action)
    }

    // 加载群组信息
    fun loadGroupInfo(groupNo: String?) {
        if (!groupNo.isNullOrEmpty()) {
            viewModelScope.launch(exceptionHandler) {
                try {
                    // 2 is the group channel type
                    val channel = ChannelHelp.fetchChannelAndSave(groupNo, 2, false, "GroupViewModel getGroupInfo")
                    if (channel != null) {
                        emitAction(GroupAction.GroupInfoLoaded(channel))
                    } else {
                        emitAction(GroupAction.Error("网络异常"))
                    }
                } catch (e: Exception) {
                    // Converting the exception gives a message for both the log and the Error
                    // action.
                    val apiFailure = e.toApiFailure()
                    WKLoggerUtils.getInstance().e(apiFailure.message)
                    emitAction(GroupAction.Error(apiFailure.message))
                }
            }
        }
    }

    // 加载我的群组
    fun loadMyGroups() {
        viewModelScope.launch {
            // execute wraps the call in an ApiResult, so failures arrive as ApiResult.Error rather
            // than as thrown exceptions.
            when (val result = ApiCallExecutors.default.execute { groupService.getMyGroups() }) {
                is ApiResult.Success -> emitAction(GroupAction.MyGroupsLoaded(result.data))
                is ApiResult.Error -> {
                    emitAction(GroupAction.Error(result.exception.message ?: "网络异常"))
                }
            }
        }
    }

    // 加载群二维码
    fun loadGroupQr(groupNo: String?) {
        if (!groupNo.isNullOrBlank()) {
            viewModelScope.launch {
                when (val result = ApiCallExecutors.default.execute { groupService.getGroupQr(groupNo) }) {
                    is ApiResult.Success -> {
                        emitAction(GroupAction.GroupQrLoaded(result.data.day, result.data.qrcode, result.data.expire))
                    }
                    is ApiResult.Error -> {
                        emitAction(GroupAction.Error(result.exception.message ?: "网络异常"))
                    }
                }
            }
        }
    }

    // 更新群设置项
    fun updateGroupSetting(groupNo: String?, field: String, value: Int) {
        // For group "g1" and field "f", the key is "g1:f". A second call with that key made before
        // the first finishes returns early, because add gives false.
        val key = "${groupNo.orEmpty()}:$field"
        if (groupNo.isNullOrBlank() || !pendingGroupSettings.add(key)) {
            return
        }
        viewModelScope.launch {
            try {
                when (val result = groupSettingUpdater(groupNo, field, value)) {
                    ChannelSettingResult.Success -> {
                        emitAction(GroupAction.GroupSettingUpdated(field, value))
                    }
                    is ChannelSettingResult.BusinessFailure -> {
                        emitAction(GroupAction.GroupSettingUpdateFailed(field, value, result.message))
                    }
                    is ChannelSettingResult.RequestFailure -> {
                        // A null or blank exception message falls back to the generic network
                        // text.
                        emitAction(GroupAction.GroupSettingUpdateFailed(field, value, result.exception.message.orEmpty().ifBlank { "网络异常" }))
                    }
                }
            } finally {
                // Releasing the key in finally lets the same setting be sent again after success,
                // failure or cancellation.
                pendingGroupSettings.remove(key)
            }
        }
    }

}
