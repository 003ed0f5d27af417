/*
 * Immutable value holding one friend-apply row: target user, remark, integer status, token and
 * creation time.
 */
package com.chat.uikit.contacts.data

data class FriendApplyRecord(
    val id: Long,
    val ownerUid: String,
    val toUid: String,
    val toName: String,
    val remark: String,
    val status: Int,
    val token: String,
    val createdAt: String,
)
