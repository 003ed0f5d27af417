/*
 * Builds a personal channel for a group member's UID and copies the member's display data onto it.
 * It returns null when there is no member or no usable UID.
 */
package com.chat.uikit.group;

import com.chat.api.entity.chanel.WKChannel;
import com.chat.api.entity.chanel.WKChannelType;
import com.chat.api.entity.channelmember.WKChannelMember;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectedMemberChannelKt {
    @Nullable
    public static final WKChannel toChannel(@NotNull GroupMemberEntity groupMemberEntity) {

        WKChannelMember member = groupMemberEntity.member;
        if (member == null) return null;

        String uid = member.memberUID;
        // An empty UID is treated like a missing one. For example, memberUID "" becomes null, so
        // the method returns null rather than a channel with a blank id.
        if (uid != null && uid.length() <= 0) {
            uid = null;
        }
        if (uid == null) return null;

        WKChannel channel = new WKChannel(uid, WKChannelType.PERSONAL);

        String memberName = member.memberName;
        // Each null text field becomes "", so the returned channel always has non-null name,
        // remark, avatar and avatar cache key.
        channel.channelName = memberName != null ? memberName : "";

        String memberRemark = member.memberRemark;
        channel.channelRemark = memberRemark != null ? memberRemark : "";

        String memberAvatar = member.memberAvatar;
        channel.avatar = memberAvatar != null ? memberAvatar : "";

        String memberAvatarCacheKey = member.memberAvatarCacheKey;
        channel.avatarCacheKey = memberAvatarCacheKey != null ? memberAvatarCacheKey : "";

        // Destroy and status flags are copied without change.
        channel.is_destroy = member.is_destroy;
        channel.user_status = member.user_status;

        return channel;
    }
}
