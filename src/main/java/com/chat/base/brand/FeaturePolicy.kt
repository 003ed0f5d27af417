/*
 * Holds per-brand feature switches with defaults, so a brand overrides only what differs;
 * reportLabel holds display text rather than a switch.
 */
package com.chat.base.brand

data class FeaturePolicy(
    val emailLoginEnabled: Boolean = true,
    val wechatLoginEnabled: Boolean = false,
    val circleEnabled: Boolean = true,
    val robotMenuEnabled: Boolean = true,
    val seatManagementEnabled: Boolean = true,
    val burnAfterReadingEnabled: Boolean = true,
    val forgotPasswordAccountPrefillEnabled: Boolean = true,
    val selfUpdateEnabled: Boolean = true,
    val mockUChatUnrestricted: Boolean = false,
    val reportLabel: String = "投诉",
)
