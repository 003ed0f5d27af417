/*
 * Renders the users who liked a moment as size-30 avatars, and a tap on an avatar opens that
 * user's profile through the shared moments application.
 */
package com.chat.moments.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.base.ui.components.AvatarView;
import com.chat.moments.R;
import com.chat.moments.WKMomentsApplication;
import com.chat.moments.entity.MomentsPraise;

import org.jetbrains.annotations.NotNull;

public class MomentPraiseDetailAdapter extends BaseQuickAdapter<MomentsPraise, BaseViewHolder> {
    public MomentPraiseDetailAdapter() {
        super(R.layout.item_moment_detail_praise_layout);
    }


    @Override
    public void convert(@NotNull BaseViewHolder holder, MomentsPraise item) {
        AvatarView avatarView = holder.getView(R.id.avatarView);
        avatarView.setSize(30f);
        // The avatar is drawn from the praise's uid together with its avatar cache key.
        avatarView.renderPersonalAvatar(item.uid, item.avatarCacheKey);
        // The listener is set again on each bind, so a recycled view always opens the user of the
        // item it currently shows.
        holder.getView(R.id.avatarView).setOnClickListener(v -> {
            onPraiseAvatarClick(item, v);
        });

    }

    /**
     * Opens the profile via RouterManager using this adapter's context and the praise's uid.
     */
    public final void onPraiseAvatarClick(MomentsPraise data, View view) {
        WKMomentsApplication.getInstance().openUserDetail(getContext(), data.uid);
    }

}
