/*
 * Runs the device management screen: it loads the device list, deletes a device after the user
 * confirms it in a dialog, and turns the device lock on or off through the repository. All UI data
 * lives in one StateFlow that each action copies forward, while one-shot messages and the logout
 * request go out through a buffered channel. Each action keeps its own Job and ignores new calls
 * while that Job runs. Deletion needs selectDevice to set pendingDevice before confirmDelete.
 */
package com.chat.security.ui.device

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.api.result.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DeviceManageViewModel(
    private val repository: DeviceManageRepository = NetworkDeviceManageRepository(),
    private val deviceLockStore: DeviceLockStore = UserDeviceLockStore.INSTANCE,
) : ViewModel() {
    /**
     * The lock flag starts from the local store, and loading starts true because init begins a
     * fetch right away.
     */
    private val _uiState = MutableStateFlow(
        DeviceManageUiState(isDeviceLockEnabled = deviceLockStore.isEnabled(), loading = true),
    )
    val uiState: StateFlow<DeviceManageUiState> = _uiState.asStateFlow()

    /**
     * BUFFERED capacity lets events queue while nothing collects, and receiveAsFlow hands each
     * event to only one collector.
     */
    private val eventChannel = Channel<DeviceManageEvent>(Channel.BUFFERED)
    val events: Flow<DeviceManageEvent> = eventChannel.receiveAsFlow()

    /**
     * Each job is checked with isActive so that repeat taps are dropped instead of starting
     * overlapping requests.
     */
    private var loadJob: Job? = null
    private var deleteJob: Job? = null
    private var switchJob: Job? = null

    init {
        loadDevices()
    }

    fun loadDevices() {
        if (loadJob?.isActive == true) return
        _uiState.update { it.copy(loading = true) }
        loadJob = viewModelScope.launch {
            when (val result = repository.fetchDevices()) {
                is ApiResult.Success -> {
                    _uiState.update { state ->
                        state.copy(
                            loading = false,
                            deviceList = result.data.toDeviceUiModels(),
                        )
                    }
                }

                is ApiResult.Error -> {
                    _uiState.update { it.copy(loading = false) }
                    eventChannel.emitMessage(result.exception.message)
                }
            }
        }
    }

    fun selectDevice(model: DeviceUiModel) {
        // Selection is blocked while a deletion runs, so the dialog cannot target a second device.
        if (_uiState.value.deletingKey != null) return
        _uiState.update { it.copy(pendingDevice = model) }
    }

    fun dismissDialog() {
        _uiState.update { it.copy(pendingDevice = null) }
    }

    fun confirmDelete() {
        val current = _uiState.value
        val device = current.pendingDevice ?: return
        // deletingKey stays set until the request ends, so a second confirm during that time
        // returns here.
        if (deleteJob?.isActive == true || current.deletingKey != null) return

        _uiState.update {
            it.copy(
                pendingDevice = null,
                deletingKey = device.stableKey,
            )
        }

        deleteJob = viewModelScope.launch {
            val result = repository.deleteDevice(device.deviceId)
            // State is read again after the call so that changes made while the request ran are
            // kept.
            val latest = _uiState.value

            when (result) {
                is ApiResult.Success -> {
                    val removeResult = latest.removeDevice(device)
                    _uiState.value = removeResult.first.copy(deletingKey = null)
                    // Deleting the device in use ends the current login.
                    if (removeResult.second?.isCurrent == true) {
                        eventChannel.send(DeviceManageEvent.ExitLogin)
                    }
                }

                is ApiResult.Error -> {
                    _uiState.update { it.copy(deletingKey = null) }
                    eventChannel.emitMessage(result.exception.message)
                }
            }
        }
    }

    fun updateDeviceLock(enabled: Boolean) {
        val current = _uiState.value
        // A request for the value already shown is ignored, so turning the lock on when it is
        // already on sends nothing.
        if (switchJob?.isActive == true) return
        if (current.switchUpdating || enabled == current.isDeviceLockEnabled) return

        _uiState.update { it.copy(switchUpdating = true) }
        switchJob = viewModelScope.launch {
            when (val result = repository.setDeviceLock(enabled)) {
                is ApiResult.Success -> {
                    // The store is written only after the server accepts the change, so a failed
                    // request leaves it as it was.
                    deviceLockStore.setEnabled(enabled)
                    _uiState.update {
                        it.copy(
                            isDeviceLockEnabled = enabled,
                            switchUpdating = false,
                        )
                    }
                }

                is ApiResult.Error -> {
                    _uiState.update { it.copy(switchUpdating = false) }
                    eventChannel.emitMessage(result.exception.message)
                }
            }
        }
    }

    /**
     * Null or blank messages are dropped, and trySend does not suspend: it gives up when the
     * buffer is full, unlike the send used for ExitLogin.
     */
    private fun Channel<DeviceManageEvent>.emitMessage(message: String?) {
        if (!message.isNullOrBlank()) {
            trySend(DeviceManageEvent.ShowMessage(message))
        }
    }
}
