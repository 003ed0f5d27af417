/*
 * Contract for the reaction feature: supply the sticker list, decide per message whether reactions
 * apply, and carry out a reaction.
 */
package com.chat.base.capability.reaction;

import com.chat.base.msgitem.ReactionSticker;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ReactionCapability {
    @NotNull
    List<ReactionSticker> getReactionStickers();

    boolean shouldShow(@NotNull CanReactionMenu menu);

    void react(@NotNull MsgReactionMenu menu);
}
