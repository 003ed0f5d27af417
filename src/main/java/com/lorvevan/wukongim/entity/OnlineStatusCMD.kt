/*
 * Carries an online-status command; properties use snake_case names directly, without
 * serialization annotations.
 */
package com.lorvevan.wukongim.entity

data class OnlineStatusCMD(
    val channel_id: String,
    val channel_type: String,
    val device_flag: Int,
    val main_device_flag: Int,
    val online: Int,
    val uid: String,
)
