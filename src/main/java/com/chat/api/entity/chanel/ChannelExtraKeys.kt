package com.chat.api.entity.chanel

/**
 * 渠道扩展字段的统一注册入口。
 *
 * 使用方式：
 *
 * ```
 * val smsAuth = ChannelExtraKeys.phoneAuth      // key: phone_auth
 * val ucoin   = ChannelExtraKeys.ucoinBalance   // key: ucoin_balance
 * ```
 */
object ChannelExtraKeys {

    /**
     * Object properties initialise top to bottom, so this set must stay above every server(...)
     * field, or the first call would find it still null. The wire-name sets at the bottom are
     * built once from it during initialisation, so a key declared after them is never included.
     */
    private val registered = mutableSetOf<ChannelExtraKey<*>>()

    /** 将字段标记为服务端作用域并登记到注册表。 */
    private fun <T> server(key: ChannelExtraKey<T>): ChannelExtraKey<T> {
        // The scoped key returned by withScope is what gets registered and exposed, not the key
        // passed in. That means every public field and both wire-name sets carry SERVER scope.
        val serverKey = key.withScope(ChannelExtraScope.SERVER)
        // As a Set, registering an equal key a second time leaves one entry. Whether two keys
        // count as equal is up to ChannelExtraKey.
        registered += serverKey
        return serverKey
    }

    // ===== 安全 / 鉴权类 =====
    @JvmField val isSafeNotice = server(ChannelExtraKey.int("is_safe_notice"))
    @JvmField val phoneAuth = server(ChannelExtraKey.int("phone_auth"))
    @JvmField val emailAuth = server(ChannelExtraKey.int("email_auth"))
    @JvmField val safeCodeAuth = server(ChannelExtraKey.int("safe_code_auth"))
    @JvmField val defaultAuthMethod = server(ChannelExtraKey.int("default_auth_method"))
    @JvmField val forbiddenAddFriend = server(ChannelExtraKey.int("forbidden_add_friend"))
    /**
     * Property names need not match wire names. This field is stored and read as "screen_capture",
     * so lookups must use that string.
     */
    @JvmField val screenshot = server(ChannelExtraKey.int("screen_capture"))
    /** 渠道公告 (String). 原始 key: notice */
    @JvmField val notice = server(ChannelExtraKey.string("notice"))

    // ===== 群聊/个人显示类 =====
    @JvmField val joinGroupRemind = server(ChannelExtraKey.int("join_group_remind"))
    @JvmField val chatPwdOn = server(ChannelExtraKey.int("chat_pwd_on"))
    @JvmField val sourceDesc = server(ChannelExtraKey.string("source_desc"))
    @JvmField val isSpecialShortNo = server(ChannelExtraKey.int("is_special_short_no"))
    @JvmField val isPremiumShortNo = server(ChannelExtraKey.int("is_premium_short_no"))
    @JvmField val shortNo = server(ChannelExtraKey.string("short_no"))

    // ===== 签到 / 余额类 =====
    @JvmField val signList = server(ChannelExtraKey.stringList("sign_list"))

    /** 签到列表 v2. 原始 key: sign_list_v2 */
    @JvmField val signListV2 = server(ChannelExtraKey.signListV2("sign_list_v2"))

    /** uCoin 余额 (Long). 原始 key: ucoin_balance */
    @JvmField val ucoinBalance = server(ChannelExtraKey.nonNegativeLong("ucoin_balance"))

    // ===== 群身份 / 状态类 =====
    @JvmField val vercode = server(ChannelExtraKey.string("vercode"))
    @JvmField val beDeleted = server(ChannelExtraKey.int("be_deleted"))
    @JvmField val beBlacklist = server(ChannelExtraKey.int("be_blacklist"))
    @JvmField val allowViewHistoryMsg = server(ChannelExtraKey.int("allow_view_history_msg"))
    @JvmField val groupType = server(ChannelExtraKey.int("group_type"))
    @JvmField val forbidMemberSendTempMsg = server(ChannelExtraKey.int("forbid_member_send_temp_msg"))
    @JvmField val seat = server(ChannelExtraKey.int("seat"))
    @JvmField val verified = server(ChannelExtraKey.int("verified"))
    @JvmField val utalkExpired = server(ChannelExtraKey.long("utalk_expired"))
    /** 是否已领取认证奖励 (Int). 原始 key: verify_rewarded */
    @JvmField val verifyRewarded = server(ChannelExtraKey.int("verify_rewarded"))
    /** 是否已领取试用奖励 (Int). 原始 key: trial_rewarded */
    @JvmField val trialRewarded = server(ChannelExtraKey.int("trial_rewarded"))
    @JvmField val signature = server(ChannelExtraKey.string("signature"))
    @JvmField val revokeRemind = server(ChannelExtraKey.int("revoke_remind"))
    @JvmField val vip = server(ChannelExtraKey.int("vip"))
    @JvmField val vipExpire = server(ChannelExtraKey.long("vip_expire"))
    /** 好友上限 (Int). 原始 key: friend_limit */
    @JvmField val friendLimit = server(ChannelExtraKey.int("friend_limit"))
    /** 群人数 (Int). 原始 key: member_count */
    @JvmField val memberCount = server(ChannelExtraKey.int("member_count"))
    /** 群人数上限 (Int). 原始 key: member_limit */
    @JvmField val memberLimit = server(ChannelExtraKey.int("member_limit"))
    /**
     * Unlike vipExpire and muteExpire, this expiry is declared as a String key, not a Long.
     */
    @JvmField val subscribeExpire = server(ChannelExtraKey.string("subscribe_expire"))
    /** Pro 已过期 (Boolean, 默认 true). 原始 key: pro_expired */
    @JvmField val proExpired = server(ChannelExtraKey.boolean("pro_expired", true))
    /** Pro 是否已回滚 (Boolean). 原始 key: upgrade_revert */
    @JvmField val upgradeRevert = server(ChannelExtraKey.boolean("upgrade_revert"))

    @JvmField val muteExpire = server(ChannelExtraKey.long("mute_expire"))
    /** 群在线人数 (Int). 原始 key: online_count */
    @JvmField val onlineCount = server(ChannelExtraKey.int("online_count"))
    /** 当前成员在本群的角色 (Int). 原始 key: role */
    @JvmField val role = server(ChannelExtraKey.int("role"))
    @JvmField val historyExit = server(ChannelExtraKey.int("history_exit"))
    /**
     * Lookups use this exact wire string, which is spelled differently from the property name.
     */
    @JvmField val forbiddenExpireTime = server(ChannelExtraKey.long("forbidden_expir_time"))
    @JvmField val quit = server(ChannelExtraKey.int("quit"))
    @JvmField val sex = server(ChannelExtraKey.int("sex"))

    @JvmField val circlePush = server(ChannelExtraKey.int("circle_push"))
    @JvmField val circleVoice = server(ChannelExtraKey.int("circle_voice"))
    @JvmField val circleShock = server(ChannelExtraKey.int("circle_shock"))
    @JvmField val circleVercode = server(ChannelExtraKey.string("circle_vercode"))
    @JvmField val code = server(ChannelExtraKey.string("code"))

    /**
     * These properties drop the "is_" prefix that their wire names carry. Search by the wire
     * string, not the property name.
     */
    @JvmField val friendValidate = server(ChannelExtraKey.int("is_friend_validate"))
    @JvmField val receiveStrangerMsg = server(ChannelExtraKey.int("is_receive_stranger_msg"))
    @JvmField val receiveStrangerVideo = server(ChannelExtraKey.int("is_receive_stranger_video"))
    @JvmField val showLastOnline = server(ChannelExtraKey.int("is_show_last_online"))
    @JvmField val typing = server(ChannelExtraKey.int("is_typing"))
    @JvmField val uploadAvatar = server(ChannelExtraKey.int("is_upload_avatar"))

    // ===== 临时会话 =====
    /** 临时会话字段 (Int). 原始 key: temp */
    @JvmField val temp = server(ChannelExtraKey.int("temp"))
    /** 临时会话关联 vercode (String). 原始 key: temp_conversation_vercode */
    @JvmField val tempConversationVercode = server(ChannelExtraKey.string("temp_conversation_vercode"))

    // ===== 消息自动清理 =====
    /** 消息自动清理设置 (Int). 原始 key: msg_auto_delete */
    @JvmField val autoDeleteMessage = server(ChannelExtraKey.int("msg_auto_delete"))

    // ===== 客服会话展示元数据 =====
    /** 客服坐席名 (String). 原始 key: agent_name */
    @JvmField val customerAgentName = server(ChannelExtraKey.string("agent_name"))
    /** 客服坐席 uid (String). 原始 key: agent_uid */
    @JvmField val customerAgentUid = server(ChannelExtraKey.string("agent_uid"))
    /** 会话归属分组 (String). 原始 key: category */
    @JvmField val customerCategory = server(ChannelExtraKey.string("category"))

    @JvmField val customerTopicId = server(ChannelExtraKey.int("topic_id"))
    @JvmField val customerTopicName = server(ChannelExtraKey.string("topic_name"))

    // ===== 游客 / 访客身份 =====
    /** 访客 id (String). 原始 key: vid */
    @JvmField val customerVisitorId = server(ChannelExtraKey.string("vid"))

    /** 以 Int 形式投影的字段名。 */
    val intWireNames: Set<String> =
        registered.filterTo(mutableSetOf()) { it.legacyProjection == LegacyExtraProjection.INT }
            .map { it.wireName }
            .toSet()

    /** 服务端 extra 的正式投影白名单。 */
    val serverWireNames: Set<String> =
        registered.map { it.wireName }.toSet()

    /** 兼容 API，等价于 [serverWireNames]。 */
    @Deprecated(message = "Use serverWireNames")
    val remoteWireNames: Set<String> = serverWireNames
}
