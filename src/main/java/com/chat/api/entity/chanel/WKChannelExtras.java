/*
 * Deprecated table of key strings, each copied from the wire name of a matching ChannelExtraKeys
 * entry, so older code reads and writes the same keys as that registry. The values are computed by
 * method calls when the class initializes, so even the final ones are not compile-time constants:
 * they are not inlined into callers and cannot serve as switch case labels.
 */
package com.chat.api.entity.chanel;

/**
 * 频道的高级属性
 */
@Deprecated
public class WKChannelExtras {
    public static final String forbiddenAddFriend = ChannelExtraKeys.forbiddenAddFriend.getWireName(); //禁止加好友
    public static final String screenshot = ChannelExtraKeys.screenshot.getWireName(); //截屏通知
    public static final String notice = ChannelExtraKeys.notice.getWireName(); //群公告
    public static final String joinGroupRemind = ChannelExtraKeys.joinGroupRemind.getWireName(); //进群提醒
    public static final String chatPwdOn = ChannelExtraKeys.chatPwdOn.getWireName(); //聊天密码开关
    public static final String sourceDesc = ChannelExtraKeys.sourceDesc.getWireName(); //频道来源描述
    public static final String isSpecialShortNo = ChannelExtraKeys.isSpecialShortNo.getWireName(); //是否是靓号
    /**
     * Field names here do not always match the ChannelExtraKeys names, as short_no maps to
     * shortNo; search by wire name when tracing a key.
     */
    public static final String short_no = ChannelExtraKeys.shortNo.getWireName(); //短编号
    public static final String sign_list = ChannelExtraKeys.signList.getWireName(); //群成员签到 老版
    public static final String sign_list_v2 = ChannelExtraKeys.signListV2.getWireName(); //群成员签到 新版
    public static final String vercode = ChannelExtraKeys.vercode.getWireName();
    public static final String beDeleted = ChannelExtraKeys.beDeleted.getWireName();
    public static final String beBlacklist = ChannelExtraKeys.beBlacklist.getWireName();
    public static final String allowViewHistoryMsg = ChannelExtraKeys.allowViewHistoryMsg.getWireName();//是否允许新成员查看历史消息
    public static final String groupType = ChannelExtraKeys.groupType.getWireName();//群类型
    public static final String forbid_member_send_temp_msg = ChannelExtraKeys.forbidMemberSendTempMsg.getWireName();//禁止群成员发起临时会话
    public static final String seat = ChannelExtraKeys.seat.getWireName();//是否是坐席
    public static final String verified = ChannelExtraKeys.verified.getWireName();// 客服是否通过认证
    public static final String utalk_expired = ChannelExtraKeys.utalkExpired.getWireName();// 客服认证过期时间
    public static final String verify_rewarded = ChannelExtraKeys.verifyRewarded.getWireName();// 客服完成认证是否已发放会员
    public static final String trial_rewarded = ChannelExtraKeys.trialRewarded.getWireName();
    public static final String signature = ChannelExtraKeys.signature.getWireName();// 签名
    /**
     * revokeRemind and the five fields after it are not final, so any code can reassign them, and
     * every later reader of that field then gets the new key instead of the registry's wire name.
     */
    public static String revokeRemind = ChannelExtraKeys.revokeRemind.getWireName() ;//消息撤回提醒
    public static String vip = ChannelExtraKeys.vip.getWireName() ;//是否vip
    public static String vip_expire = ChannelExtraKeys.vipExpire.getWireName() ;//vip到期时间
    public static String friend_limit = ChannelExtraKeys.friendLimit.getWireName() ;//好友数量限制
    public static String member_count = ChannelExtraKeys.memberCount.getWireName() ;//群成员数量
    public static String member_limit = ChannelExtraKeys.memberLimit.getWireName() ;//群成员数量限制
    public static final String subscribe_expire = ChannelExtraKeys.subscribeExpire.getWireName();//订阅到期时间
    public static final String pro_expired = ChannelExtraKeys.proExpired.getWireName();//是否到期

    public static final String upgrade_revert = ChannelExtraKeys.upgradeRevert.getWireName();
    public static final String mute_expire = ChannelExtraKeys.muteExpire.getWireName();//群组禁言时长过期时间戳
}
