/*
 * Contract for the sticker panel: setting it up in the input area, hiding its search view, sending
 * text as an emoji sticker, and searching stickers from the text being edited.
 */
package com.chat.base.capability.stickerpanel;

import org.jetbrains.annotations.NotNull;

public interface StickerPanelCapability {
    void initInputPanel(@NotNull InitInputPanelMenu menu);

    void hideSearchChatEditView();

    boolean sendTextAsEmojiSticker(@NotNull SendTextMenu menu);

    void searchChatEditContent(@NotNull SearchChatEditStickerMenu menu);
}
