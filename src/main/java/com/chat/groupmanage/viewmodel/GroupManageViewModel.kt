/*
 * Backs the group management screen: it reads the stored group channel off the main thread for the
 * subscription expiry and super-group flag, and calls the group service for upgrade and
 * upgrade-check requests. Results go back through callbacks supplied by the caller. groupId must
 * be set before any call, since every lookup and request uses it. Setting updates go through the
 * channel setting repository, and overlapping updates for the same set of keys are dropped.
 */
package com.chat.groupmanage.viewmodel

import androidx.lifecycle.viewModelScope
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.net.RetrofitUtils
import com.chat.api.repository.ChannelSettingRepository
import com.chat.api.repository.ChannelSettingResult
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.GroupService
import com.chat.base.constants.VipGuideCode
import com.chat.base.kotlin.base.BaseViewModel
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 群聊管理页面 ViewModel
 */
class GroupManageViewModel : BaseViewModel() {
    var groupId: String = ""

    /**
     * Has no replay buffer, so a guide code emitted while nothing is collecting is lost.
     */
    private val _guideSharFlow = MutableSharedFlow<Int>()
    val guideSharFlow = _guideSharFlow.asSharedFlow()

    private val groupManageService: GroupService by lazy {
        RetrofitUtils.createService(GroupService::class.java)
    }

    private val channelSettingRepository: ChannelSettingRepository by lazy {
        ChannelSettingRepository()
    }
    /**
     * Holds the sorted, comma-joined key list of each setting update still in flight. An entry is
     * added before the coroutine starts and removed when it ends.
     */
    private val pendingSettingFields = mutableSetOf<String>()


    fun getErrorMessage(error: ApiResult.Error): String {
        val msg = error.exception.message ?: ""
        // A null or blank exception message falls back to the generic network-error text.
        return msg.ifBlank { "网络异常" }
    }

    suspend fun getSubscribeExpire(): String {
        val channel = withContext(Dispatchers.IO) {
            ChannelRepository.getChannel(groupId, WKChannelType.GROUP)
        } ?: return ""
        return "${channel.subscribeExpire}到期"
    }

    fun groupUpgrade(
        onSuccess: () -> Unit,
        onShowGuide: (Int) -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            val jsonObject = JsonObject()
            jsonObject.addProperty("group_no", groupId)

            when (val result = ApiCallExecutors.default.execute {
                groupManageService.groupUpgrade(jsonObject)
            }) {
                is ApiResult.Success -> {
                    val response = result.data
                    val status = response.status
                    // Order matters here: a null status is an error, 200 is success, and a VIP
                    // guide code goes to onShowGuide. Any other status shows the server message.
                    when {
                        status == null -> onError("网络异常")
                        status == 200 -> onSuccess()
                        VipGuideCode.isGuideCode(status) -> onShowGuide(status)
                        else -> onError(response.msg ?: "网络异常")
                    }
                }

                is ApiResult.Error -> onError(getErrorMessage(result))
            }
        }
    }

    fun groupUpgradeCheck(
        onSuccess: (completeTemplate: Boolean, isVip: Boolean) -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            when (val result = ApiCallExecutors.default.execute {
                groupManageService.groupUpgradeCheck()
            }) {
                is ApiResult.Success -> {
                    val response = result.data
                    // A non-empty msg counts as a failure even though the call itself succeeded.
                    if (!response.msg.isNullOrEmpty()) {
                        onError(response.msg!!)
                        return@launch
                    }
                    onSuccess(response.group_upgrade_over, response.is_vip)
                }

                is ApiResult.Error -> onError(getErrorMessage(result))
            }
        }
    }

    suspend fun isSuperGroup(): Boolean {
        val channel = withContext(Dispatchers.IO) {
            ChannelRepository.getChannel(groupId, WKChannelType.GROUP)
        } ?: return false
        // Only a groupType extra whose integer value is 1 marks a super group.
        return (channel.getServerExtra(ChannelExtraKeys.groupType) as Number).toInt() == 1
    }

    fun updateGroupSetting(
        jsonObject: JsonObject,
        onFailed: (message: String) -> Unit,
        onSuccess: () -> Unit
    ) {
        // Keys {mute, invite} give "invite,mute", so the same fields in any order map to one
        // request key.
        val requestKey = jsonObject.keySet().sorted().joinToString(",")
        // Empty JSON, or a key set already pending, returns without calling either callback.
        if (requestKey.isBlank() || !pendingSettingFields.add(requestKey)) return
        viewModelScope.launch {
            try {
                when (val result = channelSettingRepository.updateGroupSetting(groupId, jsonObject)) {
                    ChannelSettingResult.Success -> onSuccess()
                    is ChannelSettingResult.BusinessFailure -> {
                        if (VipGuideCode.isGuideCode(result.status)) {
                            // An empty message is sent first so the caller can end its failure
                            // state. The guide code is then emitted for the collector to show the
                            // VIP prompt.
                            onFailed("")
                            _guideSharFlow.emit(result.status)
                        } else {
                            onFailed(result.message)
                        }
                    }

                    is ChannelSettingResult.RequestFailure -> {
                        onFailed(result.exception.message.takeUnless { it.isNullOrBlank() } ?: "网络异常")
                    }
                }
            } finally {
                // Runs on success, failure or cancellation, so a finished request never blocks
                // later updates of the same fields.
                pendingSettingFields.remove(requestKey)
            }
        }
    }
}
