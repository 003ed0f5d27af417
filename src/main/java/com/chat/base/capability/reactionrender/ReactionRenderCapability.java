/*
 * Contract for drawing message reactions into a view: the first show, a refresh after changes, and
 * stopping animations.
 */
package com.chat.base.capability.reactionrender;

import org.jetbrains.annotations.NotNull;

public interface ReactionRenderCapability {
    void refresh(@NotNull ShowMsgReactionMenu menu);

    void show(@NotNull ShowMsgReactionMenu menu);

    void stopAnimation();
}
