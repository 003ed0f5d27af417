/*
 * Checks that the stranger-message and stranger-call preferences pull each other along, and how
 * preferences map to API keys and values.
 */
package com.chat.security.ui

import org.junit.Assert.assertEquals
import org.junit.Test

class SecurityPrivacyUiStateTest {

    @Test
    fun strangerCallsFollowStrangerMessages() {
        val allOn = SecurityPrivacyUiState(isReceiveStrangerMessages = true, isReceiveStrangerCalls = true)
        // Turning stranger messages off also turns stranger calls off.
        val messagesOff = allOn.withPreferenceAndVisibility(SecurityPrivacyPreference.STRANGER_MESSAGES, false)
        assertEquals(false, messagesOff.isReceiveStrangerCalls)

        // Turning calls on from the default state turns messages on as well.
        val callsOn = SecurityPrivacyUiState().withPreferenceAndVisibility(SecurityPrivacyPreference.STRANGER_CALLS, true)
        assertEquals(true, callsOn.isReceiveStrangerMessages)
        // true is sent as 1 and false as 0, under the API's own key names.
        assertEquals(
            mapOf("is_receive_stranger_msg" to 1, "is_receive_stranger_video" to 0),
            SecurityPrivacyViewModelKt.mapToApiKeys(
                linkedMapOf(
                    SecurityPrivacyPreference.STRANGER_MESSAGES to true,
                    SecurityPrivacyPreference.STRANGER_CALLS to false,
                ),
            ),
        )
    }
}
