package com.chat.advanced.ui.search

import androidx.compose.runtime.Immutable

/**
 * 成员搜索页显示的成员条目 UI 模型。
 *
 * - [stableKey]：稳定的条目 key
 * - [name]：显示名（备注名非空时用备注名，否则用 memberName）
 * - [memberName]：原始成员名
 * - [memberRemark]：备注名，null 时为空串
 * - [pinyin]：用于拼音搜索的索引串（由 memberName 生成）
 */
@Immutable
data class SearchMemberUiItem(
    val stableKey: String,
    val uid: String,
    val name: String,
    val avatarCacheKey: String,
    val role: Int,
    val isUnavailable: Boolean,
    val memberName: String,
    val memberRemark: String,
    val pinyin: String,
)
