/*
 * Wraps a channel member as a row for a multi-item list, carrying per-row UI flags and a pinyin
 * sort key.
 */
package com.chat.groupmanage.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chat.api.entity.channelmember.WKChannelMember;

public class GroupMemberEntity implements MultiItemEntity {

    /**
     * View type reported through getItemType; it is 1 unless a caller changes it.
     */
    public int itemType = 1;
    public WKChannelMember channelMember;
    public boolean isChecked;
    public String pying;
    public boolean isSetDelete;

    public GroupMemberEntity(WKChannelMember channelMember) {
        this.channelMember = channelMember;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
