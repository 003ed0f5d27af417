/*
 * Defines one-shot UI events; the activity shows ShowMessage text as a toast.
 */
package com.chat.security.ui

sealed interface SecurityPrivacyEvent {
    data class ShowMessage(val message: String) : SecurityPrivacyEvent
}
