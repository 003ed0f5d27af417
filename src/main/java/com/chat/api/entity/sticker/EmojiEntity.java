/*
 * Emoji item for a multi-type list adapter, holding the emoji text and an item type that
 * getItemType reports so the adapter can choose the row layout.
 */
package com.chat.api.entity.sticker;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.NotNull;

public final class EmojiEntity implements MultiItemEntity {

    /**
     * Final and set only in the constructor, so an entry never changes its view type; only the
     * text can be replaced.
     */
    private final int itemType;

    @NotNull
    private String text;

    public EmojiEntity(@NotNull String text, int itemType) {
        this.text = text;
        this.itemType = itemType;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    public final void setText(@NotNull String text) {
        this.text = text;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
