/*
 * Draws message reactions through static helpers and holds no fields. show and refresh pass the
 * same four menu values (parent view, chat adapter, origin and list) to ReactionStickerUtils, and
 * stopAnimation calls ReactionAnimation.
 */
package com.chat.advanced.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.advanced.utils.ReactionAnimation;
import com.chat.advanced.utils.ReactionStickerUtils;
import com.chat.base.capability.reactionrender.ReactionRenderCapability;
import com.chat.base.capability.reactionrender.ShowMsgReactionMenu;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class UIKitReactionRenderCapability implements ReactionRenderCapability {
    @JvmField
    public static final int $stable = 0;

    @Override
    public void show(@NotNull ShowMsgReactionMenu menu) {
        // show calls setMsgReactionsData, and refresh calls refreshMsgReactionsData with the same
        // arguments, so the two paths differ only in which helper runs.
        ReactionStickerUtils.setMsgReactionsData(menu.getParentView(), menu.getChatAdapter(), menu.getFrom(), menu.getList());
    }

    @Override
    public void refresh(@NotNull ShowMsgReactionMenu menu) {
        ReactionStickerUtils.refreshMsgReactionsData(menu.getParentView(), menu.getChatAdapter(), menu.getFrom(), menu.getList());
    }

    @Override
    public void stopAnimation() {
        // Takes no menu, so the stop goes through a static call that is not tied to any one
        // message or instance.
        ReactionAnimation.stop();
    }
}
