/*
 * Holds the security and privacy switches as a StateFlow and saves each change optimistically. The
 * screen shows the new value at once, then the repository call and the local store save run in
 * viewModelScope. Any failure restores the earlier values and sends a one-off message through
 * events. Preferences being saved sit in updatingPreferenceSet. That set blocks overlapping
 * changes to the same related group and keeps syncState from overwriting those preferences with
 * stored values.
 */
package com.chat.security.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.api.result.ApiResult
import com.chat.base.global.WKConfig
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SecurityPrivacyViewModel(
    private val repository: SecurityPrivacyRepository = NetworkSecurityPrivacyRepository(),
    private val store: SecurityPrivacyStore = UserSecurityPrivacyStore.INSTANCE,
    private val showIdSearch: () -> Boolean = { WKConfig.getInstance().appConfig.phone_search_off == 0 },
) : ViewModel() {

    private val _uiState = MutableStateFlow(SecurityPrivacyViewModelKt.toUiState(store.load(), showIdSearch()))
    val uiState: StateFlow<SecurityPrivacyUiState> = _uiState.asStateFlow()

    // trySend never suspends on this channel, and receiveAsFlow hands each event to one collector
    // only.
    private val eventChannel = Channel<SecurityPrivacyEvent>(Channel.BUFFERED)
    val events: Flow<SecurityPrivacyEvent> = eventChannel.receiveAsFlow()

    // Reloads from the store but keeps the current value of every pending preference. For example,
    // if a switch is pending as on while the store still says off, it stays on and stays pending.
    fun syncState() {
        val incoming = SecurityPrivacyViewModelKt.toUiState(store.load(), showIdSearch())
        _uiState.update { current ->
            // Preferences still being saved keep their on-screen value.
            val pending = SecurityPrivacyPreference.entries
                .filter(current.updatingPreferenceSet::contains)
            pending.fold(incoming) { state, pendingPreference ->
                state.withPreference(
                    pendingPreference,
                    pendingPreference.enabledFrom(current),
                )
            }.copy(updatingPreferenceSet = current.updatingPreferenceSet)
        }
    }

    // Treats preference and whatever relatedPreferences ties to it as one group. The group is
    // skipped while any member is pending, or when the change alters none of its values, so no
    // request goes out.
    fun updatePreference(preference: SecurityPrivacyPreference, enabled: Boolean) {
        val previous = _uiState.value
        val optimistic = previous.withPreferenceAndVisibility(preference, enabled)
        val relatedSet = SecurityPrivacyViewModelKt.relatedPreferences(preference)
        if (relatedSet.any(previous.updatingPreferenceSet::contains)) return
        if (relatedSet.none { item ->
                item.enabledFrom(previous) != item.enabledFrom(optimistic)
            }
        ) return
        // Only the group's own values are recorded, so a rollback touches nothing outside it.
        val previousValues = relatedSet.associateWith { item -> item.enabledFrom(previous) }
        val optimisticValues = relatedSet.associateWith { item -> item.enabledFrom(optimistic) }
        // Show the new values at once; they are rolled back if saving fails.
        _uiState.value = optimistic.copy(
            updatingPreferenceSet = previous.updatingPreferenceSet + relatedSet,
        )
        viewModelScope.launch {
            // Sends the whole group's new values. The store is written only after the server
            // accepts them, and a store failure rolls the screen back as well.
            when (val result = repository.updateSettings(SecurityPrivacyViewModelKt.mapToApiKeys(optimisticValues))) {
                is ApiResult.Success -> {
                    runCatching { store.save(optimisticValues) }
                        .onSuccess { removePendingPreferences(relatedSet) }
                        .onFailure { error ->
                            restorePreferences(previousValues, relatedSet)
                            showMessage(error.message)
                        }
                }

                is ApiResult.Error -> {
                    restorePreferences(previousValues, relatedSet)
                    showMessage(result.exception.message)
                }
            }
        }
    }

    private fun removePendingPreferences(
        preferences: Set<SecurityPrivacyPreference>,
    ) {
        _uiState.update { current ->
            current.copy(
                updatingPreferenceSet = current.updatingPreferenceSet - preferences,
            )
        }
    }

    private fun restorePreferences(
        values: Map<SecurityPrivacyPreference, Boolean>,
        preferences: Set<SecurityPrivacyPreference>,
    ) {
        // Puts each old value back with withPreference, then removes the group from the pending
        // set, all inside one update.
        _uiState.update { current ->
            values.entries.fold(current) { state, (preference, value) ->
                state.withPreference(preference, value)
            }.copy(updatingPreferenceSet = current.updatingPreferenceSet - preferences)
        }
    }

    private fun showMessage(message: String?) {
        if (!message.isNullOrBlank()) eventChannel.trySend(SecurityPrivacyEvent.ShowMessage(message))
    }
}
