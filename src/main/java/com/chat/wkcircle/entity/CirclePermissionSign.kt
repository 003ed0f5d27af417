/*
 * Holds one circle signing permission, with checked stored as an Int where 1 means on.
 */
package com.chat.wkcircle.entity

/**
 * 圈子签名权限项。
 */
data class CirclePermissionSign(
    val name: String,           // 字段 key
    val displayName: String,    // 展示名
    var checked: Int,           // 0/1
    val type: String = ""
) {
    fun isChecked(): Boolean = checked == 1
    /**
     * Any value other than 1 becomes 1.
     */
    fun toggle() { checked = if (checked == 1) 0 else 1 }
}
