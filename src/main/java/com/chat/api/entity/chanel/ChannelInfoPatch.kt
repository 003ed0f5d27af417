/*
 * Turns a channel detail response into a ChannelPatch in three steps: the channel identity, then
 * the typed fields, then the extras. The typed top-level numbers and notice are written over the
 * legacy extras map, so they win when both carry the same key. Signature, seat and short number
 * are then read back out of that merged map into their own patch fields, and removed from the
 * extras the patch carries. Each nullable field goes through asPatchValue or patchValueOf, so a
 * field the server left out becomes Absent and leaves the stored value alone.
 */
package com.chat.api.entity.chanel

/**
 * The patch a channel detail response makes: null when it names no channel. A missing channel
 * type counts as a personal channel (1).
 */
fun ChannelInfoEntity.toChannelPatch(): ChannelPatch? {
    // A null channel, a null id or a blank id such as "  " each yield no patch at all.
    val channelID = channel?.channel_id?.takeIf { it.isNotBlank() } ?: return null
    val channelType = channel?.channel_type ?: 1.toByte()
    val builder = ChannelExtras.fromLegacy(extra).buildUpon()
    be_deleted?.let { builder.put(ChannelExtraKeys.beDeleted, it) }
    be_blacklist?.let { builder.put(ChannelExtraKeys.beBlacklist, it) }
    notice?.let { builder.put(ChannelExtraKeys.notice, it) }
    group_type?.let { builder.put(ChannelExtraKeys.groupType, it) }
    val extras = builder.build()
    // 已单独映射到字段的扩展项从 extras 中移除
    val patchExtras = extras.buildUpon()
        .remove(ChannelExtraKeys.signature)
        .remove(ChannelExtraKeys.seat)
        .remove(ChannelExtraKeys.shortNo)
        .build()
    // Some names differ between the two sides: stick feeds top, logo feeds avatar, and the shortNo
    // extra feeds shareNo.
    return ChannelPatch(
        key = ChannelKey(channelID, channelType),
        source = ChannelSource.FULL_DETAIL,
        channelName = name.asPatchValue(),
        channelRemark = remark.asPatchValue(),
        signature = extras.patchValueOf(ChannelExtraKeys.signature),
        showNick = show_nick.asPatchValue(),
        top = stick.asPatchValue(),
        save = save.asPatchValue(),
        mute = mute.asPatchValue(),
        forbidden = forbidden.asPatchValue(),
        invite = invite.asPatchValue(),
        status = status.asPatchValue(),
        userStatus = user_status.asPatchValue(),
        follow = follow.asPatchValue(),
        seat = extras.patchValueOf(ChannelExtraKeys.seat),
        avatar = logo.asPatchValue(),
        online = online.asPatchValue(),
        lastOffline = last_offline.asPatchValue(),
        deviceFlag = device_flag.asPatchValue(),
        receipt = receipt.asPatchValue(),
        robot = robot.asPatchValue(),
        category = category.asPatchValue(),
        flame = flame.asPatchValue(),
        flameSecond = flame_second.asPatchValue(),
        parentChannelId = parent_channel?.channel_id.asPatchValue(),
        parentChannelType = parent_channel?.channel_type.asPatchValue(),
        shareNo = extras.patchValueOf(ChannelExtraKeys.shortNo),
        isDestroy = is_destroy.asPatchValue(),
        settingBlacklist = setting_blacklist.asPatchValue(),
        serverExtras = patchExtras,
    )
}

private fun <T> ChannelExtras.patchValueOf(key: ChannelExtraKey<T>): PatchValue<T> =
    if (contains(key)) PatchValue.Value(get(key)) else PatchValue.Absent
