package com.chat.security.ui.device

/**
 * One-off events from DeviceManageViewModel to its activity.
 */
sealed interface DeviceManageEvent {
    data class ShowMessage(val message: String) : DeviceManageEvent

    /** The device in use was removed, so the current login ends. */
    data object ExitLogin : DeviceManageEvent
}
