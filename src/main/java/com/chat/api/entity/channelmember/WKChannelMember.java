/*
 * Holds one member's identity, display name, remark, avatar, role, status, deletion flag and
 * version within a channel as plain public fields with no behaviour.
 */
package com.chat.api.entity.channelmember;

import java.util.HashMap;

/**
 * A member of a group channel (table channel_members).
 */
public class WKChannelMember {
    public long id;
    public int status;
    public String channelID;
    public byte channelType;
    public String memberUID;
    public String memberName;
    public String memberRemark;
    public String memberAvatar;
    public String memberAvatarCacheKey;
    public int role;
    public int isDeleted;
    public String createdAt;
    public String updatedAt;
    public long version;
    public int robot;
    public long forbiddenExpirationTime;
    public String memberInviteUID;
    public int is_destroy;
    public int user_status;
    public int setting_blacklist;
    public int vip;
    public long vip_expire;
    /**
     * A mutable HashMap of extra keyed values, null until something assigns it.
     */
    public HashMap<String, Object> extraMap;
}
