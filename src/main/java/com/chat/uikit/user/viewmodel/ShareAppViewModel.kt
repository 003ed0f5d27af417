/*
 * Loads invite details into one immutable UI state and lets the user bind an inviter code. State
 * lives in a private MutableStateFlow exposed read-only, while one-off results go out through a
 * buffered channel. Both refresh and bindInviter launch in viewModelScope and keep their jobs; a
 * bind cancels a pending refresh, and refresh is skipped while a bind runs. After a successful
 * bind, the details are fetched again inside the same job. Every successful fetch passes through
 * updateInviteInfo, which overwrites the display fields.
 */
package com.chat.uikit.user.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.api.entity.user.InviteInfo
import com.chat.api.result.ApiException
import com.chat.api.result.ApiResult
import com.chat.uikit.user.data.InviteRepository
import com.chat.uikit.user.data.NetworkInviteRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 邀请码 ViewModel。
 *
 * 业务流程：
 * 1) 拉取邀请详情
 * 2) 维护已绑定/未绑定状态
 * 3) 绑定邀请码并在成功后刷新最新详情
 */
class ShareAppViewModel(
    private val repository: InviteRepository = NetworkInviteRepository()
) : ViewModel() {

    private val _uiState = MutableStateFlow(ShareAppUiState())

    /** UI 状态流。 */
    val uiState: StateFlow<ShareAppUiState> = _uiState.asStateFlow()

    /**
     * With receiveAsFlow, each event reaches only one collector, and events sent while nobody
     * collects wait in the buffer.
     */
    private val eventChannel = Channel<ShareAppEvent>(Channel.BUFFERED)

    /** 一次性事件流（加载失败 / 绑定成功）。 */
    val events: Flow<ShareAppEvent> = eventChannel.receiveAsFlow()

    private var bindJob: Job? = null

    /**
     * Runs at construction, so the first fetch starts before the screen collects uiState.
     */
    init {
        /** 首次进入页面自动拉取邀请详情。 */
        refresh()
    }

    /** 输入框改字：转大写并清空错误提示。 */
    fun updateBindInviteCode(raw: String) {
        // For example, typing "ab12" stores "AB12". The old error is cleared because the input has
        // changed.
        _uiState.update { it.copy(bindInviteCode = raw.uppercase(), bindErrorMessage = null) }
    }

    /** 拉取最新邀请详情。 */
    fun refresh() {
        /** 绑定请求进行中时不刷新。 */
        if (_uiState.value.isBinding) return
        // Cancels the previous fetch so that only the newest result updates the state.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            when (val result = repository.getInviteInfo()) {
                is ApiResult.Success -> updateInviteInfo(result.data, isLoading = false)
                is ApiResult.Error -> {
                    // On failure the earlier data stays on screen; only the loading flag is turned
                    // off.
                    _uiState.update { it.copy(isLoading = false) }
                    emitLoadFailed(result.exception)
                }
            }
        }
    }

    /** 尝试绑定上级邀请码。 */
    fun bindInviter() {
        if (_uiState.value.isBinding) return
        // This second guard covers a bind job that is still fetching details after isBinding was
        // set back to false.
        if (bindJob?.isActive == true) return
        // For example, " ab12 " becomes "AB12". Input that is only spaces returns without changing
        // the state.
        val code = _uiState.value.bindInviteCode.trim().uppercase()
        if (code.isEmpty()) return
        /** 绑定前先写入 loading 和清空之前的错误提示。 */
        _uiState.update { it.copy(bindInviteCode = code, bindErrorMessage = null, isBinding = true) }
        // Stops a pending fetch from writing the state while the bind is in flight.
        refreshJob?.cancel()
        bindJob = viewModelScope.launch {
            when (val bindResult = repository.bindInviteCode(code)) {
                is ApiResult.Error -> {
                    /** 错误信息为空时兜底为空字符串。 */
                    val message = bindResult.exception.message ?: ""
                    _uiState.update { it.copy(bindErrorMessage = message, isBinding = false) }
                    // A bind failure reuses the LoadFailed event, with the same message shown
                    // under the input.
                    eventChannel.trySend(ShareAppEvent.LoadFailed(message))
                }

                is ApiResult.Success -> {
                    // The state is marked as bound before the details reload, so the screen shows
                    // the binding even if that reload fails.
                    _uiState.update {
                        it.copy(
                            hasBoundInviter = true,
                            bindInviteCode = code,
                            bindErrorMessage = null,
                            isBinding = false
                        )
                    }
                    // trySend does not suspend. The follow-up fetch stays inside bindJob, so
                    // repeated taps are rejected until the fetch finishes.
                    eventChannel.trySend(ShareAppEvent.BindInviterSucceeded)
                    /** 绑定成功后立即刷新一次详情，让上级/奖励信息刷新。 */
                    when (val refresh = repository.getInviteInfo()) {
                        is ApiResult.Success -> updateInviteInfo(refresh.data, isLoading = false, isBinding = false, bindInviteCode = code)
                        is ApiResult.Error -> emitLoadFailed(refresh.exception)
                    }
                }
            }
        }
    }

    /** 封装加载失败错误。 */
    private fun emitLoadFailed(exception: ApiException) {
        eventChannel.trySend(ShareAppEvent.LoadFailed(exception.message ?: ""))
    }

    /** 统一刷新接口返回并覆盖各展示字段。 */
    private fun updateInviteInfo(
        info: InviteInfo,
        isLoading: Boolean,
        isBinding: Boolean = _uiState.value.isBinding,
        bindInviteCode: String = _uiState.value.bindInviteCode
    ) {
        // A blank invite code shows as "--". hasBoundInviter never goes back to false. The
        // isBinding and bindInviteCode defaults read the current state, which keeps whatever the
        // user has typed.
        _uiState.update { prev ->
            prev.copy(
                inviteCode = info.inviteCode.trim().ifEmpty { "--" },
                reward = info.reward.trim(),
                maxRewardDays = info.maxRewardDays,
                rewardedDays = info.rewardedDays,
                inviter = info.inviter?.let { InviterUiState(it.uid, it.shortNo, it.name, it.avatar) },
                hasBoundInviter = info.inviter != null || prev.hasBoundInviter,
                inviteCount = info.inviteCount,
                rules = info.rules.map { InviteRuleUiState(it.title, it.content) },
                bindInviteCode = bindInviteCode,
                bindErrorMessage = null,
                isLoading = isLoading,
                isBinding = isBinding
            )
        }
    }

    /**
     * Holds the last refresh launch so that refresh and bindInviter can cancel it.
     */
    private var refreshJob: Job? = null
}
