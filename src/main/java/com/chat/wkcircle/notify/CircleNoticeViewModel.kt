/*
 * Holds the notification switch state and sends each change to the server through
 * CircleNoticeRepository. The new state is shown at once (optimistic update) and rolled back if
 * the server returns an error. A success is also written into the user settings stored by
 * UserSpUtils. Only one request per setting is in flight at a time: if the user changes the same
 * setting again during that request, only the latest value is kept and sent once the first request
 * finishes.
 */
package com.chat.wkcircle.notify

import androidx.lifecycle.viewModelScope
import com.chat.api.result.ApiResult
import com.chat.base.entiry.UserInfoSetting
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.UserSpUtils
import com.chat.wkcircle.notify.data.repository.CircleNoticeRepository
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CircleNoticeViewModel : BaseViewModel() {

    private val circleNotifyRepository by lazy {
        CircleNoticeRepository()
    }

    //UI状态
    private val _uiState = MutableStateFlow(initUiState())

    //UI状态
    val uiState: StateFlow<CircleNoticeUiState> = _uiState.asStateFlow()

    //正在请求中的设置项
    private val updatingItems = mutableSetOf<CircleConfigItem>()

    //请求中再次修改的设置项及其最新值
    private val pendingValues = mutableMapOf<CircleConfigItem, Int>()


    /**
     * A missing setting, or a missing field, counts as 1. If push is 0, voice and shock are forced
     * to 0 whatever value is stored.
     */
    private fun initUiState(): CircleNoticeUiState {
        val setting: UserInfoSetting? = UserSpUtils.userInfo.setting
        val push = setting?.circle_push ?: 1
        return CircleNoticeUiState(
            circlePush = push,
            circleVoice = if (push == 1) setting?.circle_voice ?: 1 else 0,
            circleShock = if (push == 1) setting?.circle_shock ?: 1 else 0
        )
    }

    /**
     * After a failed push request, the whole old state comes back, because push had changed all
     * three fields. A failed voice or shock request restores only its own field, so changes made
     * to the other settings in the meantime are kept.
     */
    private fun restoreUiState(
        item: CircleConfigItem,
        oldState: CircleNoticeUiState
    ) {
        val current = _uiState.value
        _uiState.value = when (item) {
            CircleConfigItem.CIRCLE_PUSH -> oldState
            CircleConfigItem.CIRCLE_VOICE ->
                current.copy(circleVoice = oldState.circleVoice)

            CircleConfigItem.CIRCLE_SHOCK ->
                current.copy(circleShock = oldState.circleShock)
        }
    }

    /**
     * Runs only after the server accepts a change. It repeats the state change and also writes it
     * to the stored user settings. A push change additionally broadcasts the new on/off value as a
     * Boolean on SWITCH_VALUES_KEY.
     */
    private fun updateAndSaveUiState(
        item: CircleConfigItem,
        value: Int
    ) {
        val current = _uiState.value
        val userInfo = UserSpUtils.userInfo
        val setting = userInfo.setting
        _uiState.value = when (item) {
            CircleConfigItem.CIRCLE_PUSH ->{
                if(value == 0){
                    setting.circle_voice = 0
                    setting.circle_shock = 0
                    setting.circle_push = 0
                    current.copy(circlePush = 0, circleVoice = 0, circleShock = 0)
                }else{
                    setting.circle_voice = 1
                    setting.circle_shock = 1
                    setting.circle_push = 1
                    current.copy(circlePush = 1, circleVoice = 1, circleShock = 1)
                }.also {
                    LiveEventBus.get<Any>(SWITCH_VALUES_KEY)
                        .post(value == 1)
                }
            }
            CircleConfigItem.CIRCLE_VOICE ->{
                setting.circle_voice = value
                current.copy(circleVoice = value)
            }

            CircleConfigItem.CIRCLE_SHOCK ->{
                setting.circle_shock = value
                current.copy(circleShock = value)
            }
        }
        // The modified setting is assigned back and the whole userInfo is reassigned, so that
        // UserSpUtils persists the change.
        userInfo.setting = setting
        UserSpUtils.userInfo = userInfo
    }

    /**
     * 修改
     */
    fun changeCircleConfig(item: CircleConfigItem, toValue: Int) {

        //同一项设置的请求进行中，记录最新值，待当前请求结束后再提交
        if (!updatingItems.add(item)) {
            // Example: while a push=0 request is in flight, the user taps push to 1 and then back
            // to 0. Only 0 stays pending, and the screen already shows 0.
            pendingValues[item] = toValue
            _uiState.value = _uiState.value.withConfig(item, toValue)
            return
        }

        //记录旧状态，以便请求失败时回退
        val oldUiState = _uiState.value

        //乐观更新
        _uiState.value = oldUiState.withConfig(item, toValue)

        // Each request carries only the one changed key, for example {key: 0}.
        val jsonObject = JsonObject()
        jsonObject.addProperty(item.key, toValue)

        viewModelScope.launch(exceptionHandler) {
            try {
                val result = circleNotifyRepository.setting(jsonObject)
                when (result) {
                    is ApiResult.Success -> {
                        updateAndSaveUiState(item, toValue)
                    }

                    is ApiResult.Error -> {
                        //恢复
                        restoreUiState(item, oldUiState)
                    }
                }
            } finally {
                // The busy mark is cleared before the pending value is resubmitted. Otherwise the
                // recursive call would find the item still in updatingItems and only store the
                // value again instead of sending it.
                updatingItems.remove(item)
                pendingValues.remove(item)?.let { changeCircleConfig(item, it) }
            }
        }
    }

    companion object{
        const val SWITCH_VALUES_KEY = "switchValuesKey"
    }
}
