/*
 * Adapts a list of channels to a RecyclerView. Each item is a LinearLayout that wraps one
 * AvatarView with a margin of 5 on every side. The view holder finds the avatar by its "avatar"
 * tag and, on bind, renders the channel at size 40.
 */
package com.chat.favorite.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.api.entity.chanel.WKChannel;
import com.chat.base.ui.components.AvatarView;
import com.chat.base.utils.LayoutHelper;

import java.util.List;

public class ChannelAvatarAdapter extends RecyclerView.Adapter<ChannelAvatarAdapter.AvatarViewHolder> {
    private final List<WKChannel> channels;
    private static final int AVATAR_SIZE = 40;
    private static final int ITEM_MARGIN = 5;

    public ChannelAvatarAdapter(@NonNull List<WKChannel> channels) {
        this.channels = channels;
    }

    @NonNull
    @Override
    public AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create container with margins for grid spacing
        LinearLayout container = new LinearLayout(parent.getContext());
        AvatarView avatarView = new AvatarView(parent.getContext());
        // AvatarViewHolder finds this view again through this tag, so changing the tag here also
        // means changing the findViewWithTag lookup.
        avatarView.setTag("avatar");
        container.addView(avatarView, LayoutHelper.createLinear(
            -2, 
            -2, 
            android.view.Gravity.CENTER, 
            ITEM_MARGIN, ITEM_MARGIN, ITEM_MARGIN, ITEM_MARGIN
        ));
        return new AvatarViewHolder(container);
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarViewHolder holder, int position) {
        // Skips positions past the end of the list; the holder then keeps whatever avatar it
        // showed before.
        if (position < channels.size()) {
            holder.bindChannel(channels.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return channels != null ? channels.size() : 0;
    }

    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        private final AvatarView avatarView;

        public AvatarViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewWithTag("avatar");
        }

        public void bindChannel(@NonNull WKChannel channel) {
            // avatarView is null when the item view has no view tagged "avatar", and binding is
            // then skipped.
            if (avatarView != null) {
                avatarView.setSize(AVATAR_SIZE);
                avatarView.renderAvatar(channel);
            }
        }
    }
}
