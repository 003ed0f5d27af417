package com.chat.uikit.contacts;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chat.api.entity.chanel.WKChannel;

/**
 * Row for contact lists: the friend's channel, its pinyin sort key and its selection state.
 * itemType selects the adapter view type and defaults to 0.
 */
public class FriendUIEntity implements MultiItemEntity {

    public int itemType = 0;
    public WKChannel channel;
    /**
     * Sort key: "#" for empty or symbol names, otherwise the upper-cased pinyin of the name.
     */
    public String pying = "";
    public boolean check;
    public boolean isCanCheck = true;
    public boolean isSetDelete;

    public FriendUIEntity(WKChannel channel) {
        this.channel = channel;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
