/*
 * Shows emoji-sticker chat messages as a StickerView inside a chat list cell. getChatViewItem
 * inflates the cell and setData fills it from the message's EmojiContent. resetCellListener and
 * setData both attach the long-click handler to the sticker, and setData also sets the click
 * handler. When the adapter recycles a holder, the StickerView is recycled before the base class
 * handles the holder.
 */
package com.chat.sticker.msg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.api.entity.message.WKMessageContent;
import com.chat.api.entity.message.content.EmojiContent;
import com.chat.base.entiry.WKChatIteMsgFromType;
import com.chat.base.msgitem.WKChatBaseProvider;
import com.chat.base.msgitem.WKUIChatMsgItemEntity;
import com.chat.base.utils.AndroidUtilities;
import com.chat.sticker.R;
import com.chat.sticker.ui.components.StickerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmojiProvider extends WKChatBaseProvider {

    /**
     * Shared click handler that delegates to the sticker view's own click handling; setData's
     * listener passes in the clicked view.
     */
    public static void onStickerClick(
        StickerView stickerView,
        View v
    ) {
        stickerView.handleClick();
    }

    @Override
    public @Nullable View getChatViewItem(
        @NotNull ViewGroup parentView,
        @NotNull WKChatIteMsgFromType chatIteMsgFromType
    ) {
        // attachToRoot is false, so the cell is returned unattached and the adapter adds it to
        // parentView itself.
        return LayoutInflater.from(getContext()).inflate(
            R.layout.chat_item_emoji_sticker_layout,
            parentView,
            false
        );
    }

    @Override
    public int getItemViewType() {
        // Must equal the key that both registries use for this provider (13), because the adapter
        // picks providers by this type.
        return 13;
    }

    @Override
    public void onViewRecycled(
        @NotNull
        BaseViewHolder holder
    ) {
        // The lookup can return null for a layout without a stickerView, so recycle is skipped
        // rather than failing; it runs before super so the view is released while the holder is
        // still intact.
        StickerView stickerView = holder.itemView.findViewById(R.id.stickerView);
        if (stickerView != null) {
            stickerView.recycle();
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void resetCellListener(
        final int position,
        @NotNull View v,
        @NotNull WKUIChatMsgItemEntity uiChatMsgItemEntity,
        @NotNull WKChatIteMsgFromType chatIteMsgFromType
    ) {
        super.resetCellListener(
            position,
            v,
            uiChatMsgItemEntity,
            chatIteMsgFromType
        );
        StickerView stickerView = v.findViewById(R.id.stickerView);
        // Re-attaches the message's long-click handler after the base class has reset the cell's
        // listeners.
        addLongClick(stickerView, uiChatMsgItemEntity.wkMsg);
    }

    @Override
    public void setData(
        final int position,
        @NotNull View v,
        @NotNull WKUIChatMsgItemEntity uiChatMsgItemEntity,
        @NotNull WKChatIteMsgFromType chatIteMsgFromType
    ) {
        WKMessageContent baseContentMsgModel = uiChatMsgItemEntity.wkMsg.baseContentMsgModel;
        // Content of any other type leaves the cell as it was: no sticker is set and no listeners
        // are attached.
        if (!(baseContentMsgModel instanceof EmojiContent)) {
            return;
        }

        EmojiContent emojiContent = (EmojiContent) baseContentMsgModel;
        StickerView stickerView = v.findViewById(R.id.stickerView);
        // Drawn at 120 dp; the last flag is true whenever the message status is anything other
        // than 1.
        stickerView.setSticker(
            emojiContent.url,
            emojiContent.placeholder,
            AndroidUtilities.dp(120),
            false,
            uiChatMsgItemEntity.wkMsg.status != 1
        );
        addLongClick(stickerView, uiChatMsgItemEntity.wkMsg);
        // A new click listener replaces the old one on every bind, so a reused cell never keeps a
        // stale sticker reference.
        stickerView.setOnClickListener(clicked -> onStickerClick(stickerView, clicked));
    }
}
