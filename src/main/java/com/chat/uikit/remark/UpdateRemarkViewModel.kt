/*
 * Saves a remark for either a group or a friend and reports the outcome to the screen as a Pair of
 * success flag and message in upDateState. updateRemarkType must be assigned before updateRemark
 * is called, and its subtype picks the path. Group remarks go through the injected
 * groupSettingUpdater, whose three result kinds are mapped to the pair. Friend remarks are posted
 * through FriendService and, on success, also written into the local channel row. isUpdating stays
 * true from the call until the coroutine ends and blocks overlapping saves.
 */
package com.chat.uikit.remark

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.net.RetrofitUtils
import com.chat.api.repository.ChannelSettingRepository
import com.chat.api.repository.ChannelSettingResult
import com.chat.api.service.FriendService
import com.chat.base.kotlin.base.BaseViewModel
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The group update function is a constructor parameter so another implementation can be supplied;
 * by default it is bound to a ChannelSettingRepository created when the view model is built.
 */
class UpdateRemarkViewModel(
    private val groupSettingUpdater: suspend (String, JsonObject) -> ChannelSettingResult =
        ChannelSettingRepository()::updateGroupSetting,
) : BaseViewModel() {
    val upDateState = MutableLiveData<Pair<Boolean, String>>()
    val isUpdating = MutableLiveData(false)
    lateinit var updateRemarkType: UpdateRemarkType
    /**
     * Created on first use, so only friend remark saves build the service.
     */
    private val friendService by lazy { RetrofitUtils.createService(FriendService::class.java) }
    fun updateRemark(remark:String){
        // The flag is set synchronously before the coroutine starts, so a second tap on the main
        // thread returns here until finally clears it.
        if (isUpdating.value == true) return
        isUpdating.value = true
        viewModelScope.launch {
            try {
                // Copying the lateinit property into a local allows the smart casts below; reading
                // it before assignment throws.
                when(val updateRemarkType = updateRemarkType) {
                    is UpdateRemarkType.GroupRemark -> {
                        val jsonObject = JsonObject()
                        jsonObject.addProperty("remark",remark)
                        when (val result = groupSettingUpdater(updateRemarkType.groupId, jsonObject)) {
                            ChannelSettingResult.Success -> {
                                upDateState.value = Pair(true,"")
                            }

                            is ChannelSettingResult.BusinessFailure -> {
                                upDateState.value = Pair(false,result.message)
                            }

                            is ChannelSettingResult.RequestFailure -> {
                                // A failure without a message is reported with an empty string.
                                upDateState.value = Pair(false,result.exception.message ?:"")
                            }
                        }
                    }

                    is UpdateRemarkType.UserRemark -> {
                        val jsonObject = JsonObject()
                        jsonObject.addProperty("remark",remark)
                        jsonObject.addProperty("uid", updateRemarkType.userId)
                        val baseResp = try {
                            friendService.updateFriendRemark(jsonObject)
                        } catch (e: Exception) {
                            // Cancellation is rethrown so a cleared view model is not reported as
                            // a failed save; the early return still runs the outer finally.
                            if (e is CancellationException) throw e
                            upDateState.value = Pair(false, e.message ?: "")
                            return@launch
                        }
                        // Only status 200 counts as success, and the server's msg is posted in
                        // both cases.
                        val success = baseResp.status == 200
                        upDateState.value = Pair(success,baseResp.msg)
                        if (success) {
                            // After the server accepts, the local channel row of type PERSONAL is
                            // updated. It is refreshed only when that update returns a row.
                            ChannelRepository.setChannelField(updateRemarkType.userId, WKChannelType.PERSONAL, "channel_remark", remark)?.let { ChannelRepository.notifyChannelRefresh(it, true, "updateFriendRemark") }
                        }
                    }
                }
            } finally {
                // Runs on success, failure, exception and cancellation, so the save button is
                // always re-enabled.
                isUpdating.value = false
            }
        }
    }
}
