/*
 * Binds channel members into rows of item_choose_layout, one row per member, showing the member's
 * avatar and a display name.
 */
package com.chat.richeditor.ui;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.api.entity.channelmember.WKChannelMember;
import com.chat.base.ui.components.AvatarView;
import com.chat.richeditor.R;

import org.jetbrains.annotations.NotNull;

public final class ChooseAdapter extends BaseQuickAdapter<WKChannelMember, BaseViewHolder> {
    public ChooseAdapter() {
        super(R.layout.item_choose_layout);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull WKChannelMember wkChannelMember) {
        baseViewHolder.getClass();
        wkChannelMember.getClass();
        AvatarView avatarView = baseViewHolder.getView(R.id.avatarView);
        avatarView.renderAvatar(wkChannelMember);
        // TextUtils.isEmpty treats null and "" alike, so the remark is shown only when it has
        // text. For example, a member with a null remark and the name "abc" shows "abc".
        baseViewHolder.setText(R.id.nameTv, TextUtils.isEmpty(wkChannelMember.memberRemark) ? wkChannelMember.memberName : wkChannelMember.memberRemark);
    }
}
