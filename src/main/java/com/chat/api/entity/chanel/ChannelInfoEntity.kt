package com.chat.api.entity.chanel

/**
 * A channel (user or group) as the channel detail API returns it. Numbers stay null when the
 * server leaves them out, so a patch built from it only touches the fields present.
 */
class ChannelInfoEntity {
    @JvmField var channel: ChannelIDEntity? = null
    @JvmField var parent_channel: ChannelIDEntity? = null
    @JvmField var name: String? = null
    @JvmField var remark: String? = null
    @JvmField var logo: String? = null
    @JvmField var notice: String? = null
    @JvmField var category: String? = null
    @JvmField var extra: Map<String, Any?>? = null
    @JvmField var be_deleted: Int? = null
    @JvmField var be_blacklist: Int? = null
    @JvmField var group_type: Int? = null
    @JvmField var show_nick: Int? = null
    @JvmField var stick: Int? = null
    @JvmField var save: Int? = null
    @JvmField var mute: Int? = null
    @JvmField var forbidden: Int? = null
    @JvmField var invite: Int? = null
    @JvmField var status: Int? = null
    @JvmField var user_status: Int? = null
    @JvmField var follow: Int? = null
    @JvmField var online: Int? = null
    @JvmField var last_offline: Long? = null
    @JvmField var device_flag: Int? = null
    @JvmField var receipt: Int? = null
    @JvmField var robot: Int? = null
    @JvmField var flame: Int? = null
    @JvmField var flame_second: Int? = null
    @JvmField var is_destroy: Int? = null
    @JvmField var setting_blacklist: Int? = null

    class ChannelIDEntity {
        @JvmField var channel_id: String? = null
        @JvmField var channel_type: Byte? = null
    }
}

