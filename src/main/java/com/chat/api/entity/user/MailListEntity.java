/*
 * Contact-list entry for a multi-type list adapter, whose public itemType field is returned as the
 * adapter's view type.
 */
package com.chat.api.entity.user;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MailListEntity implements MultiItemEntity {

    /**
     * Starts at 0, so entries use view type 0 unless a caller assigns another value.
     */
    public int itemType=0;
    public String name;
    public String phone;
    public String uid;
    public String vercode;
    public String pying;
    public String zone;
    public int is_friend;
    @Override
    public int getItemType() {
        return itemType;
    }
}
