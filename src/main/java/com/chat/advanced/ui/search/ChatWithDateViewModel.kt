/*
 * Loads a channel's per-date message counts once and publishes them as calendar months through a
 * state flow. initialize queries on the IO dispatcher, maps each group to a ChatDateMessage and
 * builds the months. It then replaces the state with either the months or the error message.
 * select changes the months only for days that have messages and a positive orderSeq.
 */
package com.chat.advanced.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorvevan.wukongim.WKIM
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads calendar data and exposes Compose-friendly UI state.
 */
internal class ChatWithDateViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(ChatWithDateUiState())
    val uiState: StateFlow<ChatWithDateUiState> = _uiState.asStateFlow()

    private var channelId: String = ""
    private var channelType: Byte = 2
    private var initialized: Boolean = false

    fun initialize(channelId: String?, channelType: Byte) {
        // Keeps the load to one run per view model instance.
        if (initialized) return
        initialized = true
        this.channelId = channelId.orEmpty()
        this.channelType = channelType

        viewModelScope.launch {
            try {
                val months = withContext(Dispatchers.IO) {
                    WKIM.getInstance()
                        .msgManager.getMessageGroupByDateWithChannel(this@ChatWithDateViewModel.channelId, this@ChatWithDateViewModel.channelType)
                        .orEmpty()
                        .map { groupedMessages -> ChatDateMessage(groupedMessages.date.orEmpty(), groupedMessages.count, groupedMessages.orderSeq) }
                        .let { dates -> buildChatCalendar(dates, currentCalendarDate()) }
                }
                _uiState.value = ChatWithDateUiState(months = months, isLoading = false)
            } catch (throwable: CancellationException) {
                // Rethrowing lets cancellation end the coroutine when the scope is cleared,
                // instead of showing it as an error.
                throw throwable
            } catch (throwable: Throwable) {
                // A failure stops loading with an empty month list and the throwable's message,
                // which may be null.
                _uiState.value = ChatWithDateUiState(isLoading = false, errorMessage = throwable.message)
            }
        }
    }

    internal fun select(day: ChatCalendarDay) {
        if (!day.isPlaceholder && day.messageCount > 0 && day.orderSeq > 0) {
            _uiState.value = _uiState.value.copy(months = selectCalendarDay(_uiState.value.months, day.stableKey))
        }
    }
}
