/*
 * These helpers turn the temp-chat setting state into a tip string resource and a stranger-message
 * permission. They also read loosely typed flag values as booleans. The rest build one-line trace
 * strings for the action UI state, group policy, temp setting, channel and group member. Strings,
 * collections and maps are reduced to size summaries through describeValue.
 */
package com.chat.uikit.user

import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.uikit.R

internal const val USER_DETAIL_TRACE_TAG = "UserDetailTrace"

/**
 * Returns the forbidden-temp-session tip for any Loaded state, whatever its allowsStrangerMessage
 * value. Unknown and Failed yield null.
 */
internal fun UserDetailTempSettingState.tempSessionTipRes(): Int? {
    forbiddenTempSessionRes()?.let { return it }
    return null
}

internal fun UserDetailTempSettingState.forbiddenTempSessionRes(): Int? {
    return if (this is UserDetailTempSettingState.Loaded) {
        R.string.forbidden_temp_session
    } else {
        null
    }
}

/**
 * Unknown and Failed count as not allowed, so only a loaded setting can permit stranger messages.
 */
internal fun UserDetailTempSettingState.isStrangerMessageAllowed(): Boolean {
    return this is UserDetailTempSettingState.Loaded && allowsStrangerMessage
}

// Accepts booleans, the number 1, and the strings "1" / "true" as a set flag.
internal fun Any?.toFlag(): Boolean {
    return when (this) {
        is Boolean -> this
        is Number -> toInt() == 1
        is String -> this == "1" || equals("true", ignoreCase = true)
        else -> false
    }
}

internal fun UserDetailActionUiState.describe(): String {
    return "ui(" +
        "showIdentity=$showIdentity, " +
        "showFriendChatActions=$showFriendChatActions, " +
        "showTempChatActions=$showTempChatActions, " +
        "showDeleteAction=$showDeleteAction, " +
        "showVideoAction=$showVideoAction, " +
        "tipTextRes=$tipTextRes)"
}

/**
 * The isUnrestricted value is printed under the label allowsStrangerActions.
 */
internal fun UserDetailGroupPolicy.groupPolicyToString(): String {
    return "groupPolicy(" +
        "forbidAddFriend=$forbidAddFriend, " +
        "forbidTempChat=$forbidTempChat, " +
        "allowsStrangerActions=$isUnrestricted)"
}

internal fun UserDetailTempSettingState.tempSettingToString(): String {
    // The when has no else branch, so adding a state to UserDetailTempSettingState fails
    // compilation here until it gets a label.
    return when (this) {
        UserDetailTempSettingState.Unknown -> "tempSetting=Unknown"
        UserDetailTempSettingState.Failed -> "tempSetting=Failed"
        is UserDetailTempSettingState.Loaded ->
            "tempSetting=Loaded(allowsStrangerMessage=$allowsStrangerMessage)"
    }
}

internal fun WKChannel?.channelToString(): String {
    this ?: return "channel=null"

    // The extras are read once into a snapshot, so the three extra fields below come from the same
    // copy.
    val extras = serverExtrasSnapshot()
    return "channelId=$channelID " +
        "channelType=${channelType.toInt()} " +
        "follow=$follow " +
        "status=$status " +
        "userStatus=$user_status " +
        "destroy=$is_destroy " +
        "settingBlacklist=$setting_blacklist " +
        "shortNo=${extras.rawValue(ChannelExtraKeys.shortNo.wireName).describeValue()} " +
        "sourceDesc=${extras.rawValue(ChannelExtraKeys.sourceDesc.wireName).describeValue()} " +
        "vercode=${extras.rawValue(ChannelExtraKeys.vercode.wireName).describeValue()}"
}

internal fun WKChannelMember?.memberToString(): String {
    this ?: return "member=null"

    return "groupId=$channelID " +
        "memberUid=$memberUID " +
        "status=$status " +
        "userStatus=$user_status " +
        "destroy=$is_destroy " +
        "isDeleted=$isDeleted " +
        "role=$role " +
        "memberName=${memberName.describeValue()} " +
        "memberRemark=${memberRemark.describeValue()} " +
        "vercode=${extraMap?.get("code").describeValue()}"
}

// Strings and containers are summarized by size only, so their contents stay out of the trace.
internal fun Any?.describeValue(): String {
    // Other values print their class simple name and toString, for example 42 gives "Integer(42)"
    // and true gives "Boolean(true)".
    this ?: return "null"

    return when (this) {
        is String -> "String(empty=${isEmpty()}, length=${length})"
        is Collection<*> -> "Collection(size=$size)"
        is Map<*, *> -> "Map(size=$size)"
        else -> "${this::class.java.simpleName}(${this})"
    }
}
