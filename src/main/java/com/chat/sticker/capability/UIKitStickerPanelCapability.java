/*
 * Adapts the sticker application to the StickerPanelCapability interface, so code using the
 * registry reaches it without depending on the application type. Every method forwards its
 * argument unchanged to the application method of the same name.
 */
package com.chat.sticker.capability;

import com.chat.base.capability.stickerpanel.InitInputPanelMenu;
import com.chat.base.capability.stickerpanel.SearchChatEditStickerMenu;
import com.chat.base.capability.stickerpanel.SendTextMenu;
import com.chat.base.capability.stickerpanel.StickerPanelCapability;
import com.chat.sticker.WKStickerApplication;

import org.jetbrains.annotations.NotNull;

public final class UIKitStickerPanelCapability implements StickerPanelCapability {
        @NotNull
        private final WKStickerApplication application;

        /**
         * The application is fixed at construction and used by all forwarded calls.
         */
        public UIKitStickerPanelCapability(@NotNull WKStickerApplication application) {
                this.application = application;
        }

        @Override
        public void hideSearchChatEditView() {
                application.hideSearchChatEditView();
        }

        @Override
        public void initInputPanel(@NotNull InitInputPanelMenu menu) {
                application.initInputPanel(menu);
        }

        @Override
        public void searchChatEditContent(@NotNull SearchChatEditStickerMenu menu) {
                application.searchChatEditContent(menu);
        }

        @Override
        public boolean sendTextAsEmojiSticker(@NotNull SendTextMenu menu) {
                // Returns the application's boolean result unchanged.
                return application.sendTextAsEmojiSticker(menu);
        }
}
