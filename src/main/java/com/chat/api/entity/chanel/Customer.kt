/*
 * Converts a customer-service channel record, whose fields are all nullable, into a ChannelPatch
 * keyed by channel id and type, with the VIP, verification and nested Extra values gathered into
 * server extras. The deprecated helper takes the existing WKChannel's snapshot, merges that patch
 * onto it through ChannelMerger, and rebuilds a WKChannel from the result.
 */
package com.chat.api.entity.chanel

/**
 * vip, vip_expire, verified and utalk_expired are mutable and default to null, so they can be set
 * after construction; they only reach the channel once toChannelPatch runs.
 */
data class Customer(
    val avatar: String?,
    val be_blacklist: Int?,
    val be_deleted: Int?,
    val category: String?,
    val channel: Channel?,
    val device_flag: Int?,
    val extra: Extra?,
    val flame: Int?,
    val flame_second: Int?,
    val follow: Int?,
    val forbidden: Int?,
    val invite: Int?,
    val is_destroy: Int?,
    val last_offline: Long?,
    val logo: String?,
    val mute: Int?,
    val name: String?,
    val notice: String?,
    val online: Int?,
    val receipt: Int?,
    val remark: String?,
    val robot: Int?,
    val save: Int?,
    val setting_blacklist: Int?,
    val show_nick: Int?,
    val status: Int?,
    val stick: Int?,

    val user_status: Int?,
    var vip: Int? = null,
    var vip_expire: Long? = null,
    var verified: Int? = null,
    var utalk_expired: Long? = null
) {
    /**
     * Supplies only the patch key; toChannelPatch fills in any missing part with a default.
     */
    data class Channel(
        val channel_id: String?,
        val channel_type: Int?
    )

    /**
     * Each non-null field is stored in the extras under its own customer key, while null fields
     * are skipped.
     */
    data class Extra(
        val agent_name: String?,
        val agent_uid: String?,
        val category: String?,
        val topic_id: Int?,
        val topic_name: String?,
        val vid: String?
    )

    @Deprecated("Use toChannelPatch and persist through ChannelRepository")
    fun createCustomerServiceWkChannel(channel: WKChannel?): WKChannel {
        /**
         * When channel is null, a null snapshot is passed to the merge, and the patch is always
         * tagged CUSTOMER_SYNC.
         */
        return WKChannel.fromSnapshot(
            ChannelMerger.merge(
                channel?.toSnapshot(),
                toChannelPatch(ChannelSource.CUSTOMER_SYNC),
            )
        )
    }

    /**
     * Each top-level scalar goes through asPatchValue, and source is passed through unchanged so
     * callers can mark where the patch came from.
     */
    fun toChannelPatch(source: ChannelSource): ChannelPatch {
        // A missing channel or channel_id gives an empty id in the key.
        val channelId = channel?.channel_id.orEmpty()
        // A missing type defaults to 3, and toByte keeps only the low eight bits, so a type of 300
        // becomes 44.
        val channelType = (channel?.channel_type ?: 3).toByte()
        // Only non-null values are written to the extras
        val builder = ChannelExtras.empty().buildUpon()
        verified?.let { builder.put(ChannelExtraKeys.verified, it) }  // 添加 verified 字段
        utalk_expired?.let { builder.put(ChannelExtraKeys.utalkExpired, it) }  // 添加 utalk_expired 字段
        vip?.let { builder.put(ChannelExtraKeys.vip, it) }  // 添加 vip 字段
        vip_expire?.let { builder.put(ChannelExtraKeys.vipExpire, it) }  // 添加 vip_expire 字段
        // If extra is null, none of the six customer keys are written.
        extra?.agent_name?.let { builder.put(ChannelExtraKeys.customerAgentName, it) }
        extra?.agent_uid?.let { builder.put(ChannelExtraKeys.customerAgentUid, it) }
        extra?.category?.let { builder.put(ChannelExtraKeys.customerCategory, it) }
        extra?.topic_id?.let { builder.put(ChannelExtraKeys.customerTopicId, it) }
        extra?.topic_name?.let { builder.put(ChannelExtraKeys.customerTopicName, it) }
        extra?.vid?.let { builder.put(ChannelExtraKeys.customerVisitorId, it) }
        // With only vip = 1 set, the built extras hold exactly one entry.
        val extras = builder.build()
        // remark is the channel remark and stick the top flag. logo wins over avatar when both are
        // present.
        return ChannelPatch(
            key = ChannelKey(channelId, channelType),
            source = source,
            channelName = name.asPatchValue(),
            channelRemark = remark.asPatchValue(),
            showNick = show_nick.asPatchValue(),
            top = stick.asPatchValue(),
            save = save.asPatchValue(),
            mute = mute.asPatchValue(),
            forbidden = forbidden.asPatchValue(),
            invite = invite.asPatchValue(),
            follow = follow.asPatchValue(),
            avatar = (logo ?: avatar).asPatchValue(),
            status = status.asPatchValue(),
            online = online.asPatchValue(),
            lastOffline = last_offline.asPatchValue(),
            receipt = receipt.asPatchValue(),
            robot = robot.asPatchValue(),
            isDestroy = is_destroy.asPatchValue(),
            userStatus = user_status.asPatchValue(),
            category = category.asPatchValue(),
            settingBlacklist = setting_blacklist.asPatchValue(),
            flame = flame.asPatchValue(),
            flameSecond = flame_second.asPatchValue(),
            deviceFlag = device_flag.asPatchValue(),
            serverExtras = extras,
        )
    }
}
