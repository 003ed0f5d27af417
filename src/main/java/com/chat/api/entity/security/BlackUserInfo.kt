/*
 * Data class holding a user's uid, name and remark, all nullable.
 */
package com.chat.api.entity.security

data class BlackUserInfo(var remark: String?, var name: String?, var uid: String?)
