/*
 * Loads invite statistics and the invited-user list in parallel and publishes them as one
 * StateFlow snapshot, while failures go out as one-shot events through a buffered channel.
 * Construction starts the first load, and each later refresh cancels the previous job.
 */
package com.chat.uikit.user.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.api.result.ApiException
import com.chat.uikit.user.data.InviteRepository
import com.chat.uikit.user.data.NetworkInviteRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * 邀请记录页面 ViewModel，拉取邀请次数、奖励天数和邀请用户列表。
 */
class InviteRecordViewModel(
    private val repository: InviteRepository = NetworkInviteRepository(),
) : ViewModel() {

    private val _uiState = MutableStateFlow(InviteRecordUiState())
    val uiState: StateFlow<InviteRecordUiState> = _uiState.asStateFlow()

    /**
     * Buffered, so trySend queues failure events without suspending until a collector reads them;
     * receiveAsFlow hands each event to only one collector.
     */
    private val eventChannel = Channel<InviteRecordEvent>(Channel.BUFFERED)
    val events: Flow<InviteRecordEvent> = eventChannel.receiveAsFlow()

    /** 上一次 refresh 启动的加载任务；再次刷新时取消旧任务，防止旧任务的迟到结果覆盖新结果。 */
    private var loadJob: Job? = null

    init {
        refresh()
    }

    /**
     * 重新拉取邀请统计和邀请用户列表。
     *
     * 两个请求并行发出（`async`），在 [coroutineScope] 中等待结果，
     * 然后单次 `update` 原子写入 [InviteRecordUiState]。
     *
     * 新调用会取消前一次任务（[loadJob]），防止旧迟到结果覆盖新快照。
     */
    fun refresh() {
        loadJob?.cancel()
        // Set before launching so the UI sees refreshing at once; a cancelled older job never
        // clears this flag, and the new job does.
        _uiState.update { it.copy(isRefreshing = true) }
        loadJob = viewModelScope.launch {
            try {
                // If either request throws, coroutineScope cancels the other one and rethrows, so
                // the state is updated with both results or with neither.
                val (info, users) = coroutineScope {
                    val infoDeferred = async { repository.getInviteInfo().getOrThrow() }
                    val usersDeferred = async { repository.getInviteRecords().getOrThrow() }
                    infoDeferred.await() to usersDeferred.await()
                }
                _uiState.update {
                    it.copy(
                        invitedCount = info.inviteCount,
                        rewardDays = info.rewardedDays,
                        records = users.map { u ->
                            InviteRecordItem(uid = u.uid, name = u.name, shortNo = u.shortNo, avatar = u.avatar)
                        },
                        isRefreshing = false,
                        hasLoaded = true,
                    )
                }
            } catch (e: ApiException) {
                // hasLoaded becomes true even on failure; copy keeps any previously loaded counts
                // and records.
                _uiState.update { it.copy(isRefreshing = false, hasLoaded = true) }
                // A null exception message is sent as an empty string.
                eventChannel.trySend(InviteRecordEvent.LoadFailed(e.message ?: ""))
            }
        }
    }
}
