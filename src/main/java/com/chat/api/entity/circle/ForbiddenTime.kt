/*
 * One mute-duration option; every field has a default except second, which each constructor call
 * must supply.
 */
package com.chat.api.entity.circle

public data class ForbiddenTime (
    /**
     * 文字提示
     */
    var text:String? = null,
    /**
     * 禁言时间长度，单位秒
     */
    var key:Int = 0,

    /**
     * 是否选中
     */
    var isChecked : Boolean = false,

    /**
     * 禁言时间长度，查询禁言取此字段
     */
    var second: Long
)
