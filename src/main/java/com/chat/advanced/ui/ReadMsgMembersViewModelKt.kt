/*
 * Paging helpers. A page counts as full at 20 entries, and merging drops blank and current-user
 * IDs, keeping the first entry for each uid.
 */
@file:JvmName("ReadMsgMembersViewModelKt")

package com.chat.advanced.ui

import com.chat.advanced.entity.MsgReadDetailEntity

private const val PAGE_SIZE = 20

internal fun List<MsgReadDetailEntity>.mergeReadMembers(
    incoming: List<MsgReadDetailEntity>,
    currentUid: String?,
    replaceExisting: Boolean
): List<MsgReadDetailEntity> = ((if (replaceExisting) emptyList() else this) + incoming)
    .filter { !it.uid.isNullOrBlank() && it.uid != currentUid }
    .distinctBy { it.uid }

internal fun Int.readMembersHasMore(): Boolean =
    this >= PAGE_SIZE
