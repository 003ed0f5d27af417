/*
 * Converts database members into search items and filters those items by a query,
 * case-insensitively, on remark, name or pinyin.
 */
@file:JvmName("SearchAllMembersViewModelKt")

package com.chat.advanced.ui.search

import com.chat.api.entity.channelmember.WKChannelMember
import com.github.promeg.pinyinhelper.Pinyin
import java.util.Locale

/**
 * 根据关键词在成员列表中做多路过滤：
 * - 备注名（memberRemark）包含关键词
 * - 原名（memberName）包含关键词
 * - 拼音（pinyin）包含关键词
 *
 * 三者任一命中即保留该成员（OR 语义）。纯内存过滤，不做任何 IO。
 */
fun List<SearchMemberUiItem>.filterSearchMembers(query: String): List<SearchMemberUiItem> {
    // Returns the same list unfiltered. A whitespace-only query is not empty and is still
    // filtered.
    if (query.isEmpty()) return this
    val lowerQuery = query.lowercase(Locale.getDefault())
    return filter { item ->
        item.memberRemark.lowercase(Locale.getDefault()).contains(lowerQuery) ||
            item.memberName.lowercase(Locale.getDefault()).contains(lowerQuery) ||
            item.pinyin.lowercase(Locale.getDefault()).contains(lowerQuery)
    }
}

/**
 * 把 IO 模型 [WKChannelMember] 转换为 UI 模型 [SearchMemberUiItem]。
 *
 * 拼音索引：名字为空或首字符为数字时用 "#"，否则用 [Pinyin.toPinyin] 转成大写拼音。
 */
internal fun WKChannelMember.toSearchUiItem(index: Int): SearchMemberUiItem {
    val original = memberName.orEmpty()
    // An empty name or one starting with a digit gets "#", so the query "#" matches all such
    // members.
    val pinyinIndex = if (original.isEmpty() || original.first().isDigit()) {
        "#"
    } else {
        // Pinyin is built from memberName only, not from the remark.
        Pinyin.toPinyin(original, "").uppercase(Locale.getDefault())
    }
    // Uses the database id when it is positive. Otherwise it combines the uid with the list
    // position, for example id 0, uid "u1", index 3 gives "member_u1_3".
    val stableKey = if (id > 0L) "member_$id" else "member_${memberUID.orEmpty()}_$index"
    return SearchMemberUiItem(
        stableKey = stableKey,
        uid = memberUID.orEmpty(),
        name = memberRemark.orEmpty().ifEmpty { original },
        avatarCacheKey = memberAvatarCacheKey.orEmpty(),
        role = role,
        isUnavailable = is_destroy == 1 || user_status != 1,
        memberName = original,
        memberRemark = memberRemark.orEmpty(),
        pinyin = pinyinIndex,
    )
}
