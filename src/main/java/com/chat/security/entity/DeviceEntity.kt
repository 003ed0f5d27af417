package com.chat.security.entity

/**
 * One logged-in device as GET user/devices returns it; self == 1 marks the device in use.
 */
class DeviceEntity(
    val device_id: String? = null,
    val device_name: String? = null,
    val device_model: String? = null,
    val last_login: String? = null,
    val self: Int? = null,
)
