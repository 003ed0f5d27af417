/*
 * Describes a change to one channel, identified by a ChannelKey and tagged with a ChannelSource,
 * as a single immutable value. Every field after version is wrapped in PatchValue and defaults to
 * PatchValue.Absent, so a caller names only the fields it sets and all others stay Absent;
 * serverExtras instead defaults to ChannelExtras.empty().
 */
package com.chat.api.entity.chanel

/**
 * As a data class, two patches with equal key, source, version and field values compare equal, and
 * copy derives a patch that changes only the named fields, so copy(mute = ...) keeps every other
 * value. version is nullable and stays null unless a caller passes one.
 */
data class ChannelPatch(
    val key: ChannelKey,
    val source: ChannelSource,
    val version: Long? = null,
    val channelName: PatchValue<String> = PatchValue.Absent,
    val channelRemark: PatchValue<String> = PatchValue.Absent,
    val signature: PatchValue<String> = PatchValue.Absent,
    val showNick: PatchValue<Int> = PatchValue.Absent,
    val top: PatchValue<Int> = PatchValue.Absent,
    val save: PatchValue<Int> = PatchValue.Absent,
    val mute: PatchValue<Int> = PatchValue.Absent,
    val forbidden: PatchValue<Int> = PatchValue.Absent,
    val invite: PatchValue<Int> = PatchValue.Absent,
    val status: PatchValue<Int> = PatchValue.Absent,
    val userStatus: PatchValue<Int> = PatchValue.Absent,
    val follow: PatchValue<Int> = PatchValue.Absent,
    val seat: PatchValue<Int> = PatchValue.Absent,
    val isDeleted: PatchValue<Int> = PatchValue.Absent,
    val createdAt: PatchValue<String> = PatchValue.Absent,
    val updatedAt: PatchValue<String> = PatchValue.Absent,
    val avatar: PatchValue<String> = PatchValue.Absent,
    val online: PatchValue<Int> = PatchValue.Absent,
    val lastOffline: PatchValue<Long> = PatchValue.Absent,
    val deviceFlag: PatchValue<Int> = PatchValue.Absent,
    val receipt: PatchValue<Int> = PatchValue.Absent,
    val robot: PatchValue<Int> = PatchValue.Absent,
    val category: PatchValue<String> = PatchValue.Absent,
    val username: PatchValue<String> = PatchValue.Absent,
    val flame: PatchValue<Int> = PatchValue.Absent,
    val flameSecond: PatchValue<Int> = PatchValue.Absent,
    val parentChannelId: PatchValue<String> = PatchValue.Absent,
    val parentChannelType: PatchValue<Byte> = PatchValue.Absent,
    val shareNo: PatchValue<String> = PatchValue.Absent,
    val isDestroy: PatchValue<Int> = PatchValue.Absent,
    val settingBlacklist: PatchValue<Int> = PatchValue.Absent,
    val pinnedHide: PatchValue<Int> = PatchValue.Absent,
    val serverExtras: ChannelExtras = ChannelExtras.empty(),
)
