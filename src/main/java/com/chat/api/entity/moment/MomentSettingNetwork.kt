package com.chat.api.entity.moment

/*
{"is_hide_my":int,"is_hide_his":int}
 */
data class MomentSettingNetwork(
    val is_hide_my: Int = 0,
    val is_hide_his: Int = 0
)
