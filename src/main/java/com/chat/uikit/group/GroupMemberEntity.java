package com.chat.uikit.group;

import com.chat.api.entity.channelmember.WKChannelMember;

/**
 * Row for choosing group members: the member, its check state (1 = checked) and whether it may be
 * toggled (0 = fixed, shown as checked).
 */
public class GroupMemberEntity {

    public WKChannelMember member;
    public int checked;
    public int isCanCheck = 1;

    public GroupMemberEntity(WKChannelMember member) {
        this.member = member;
    }
}
