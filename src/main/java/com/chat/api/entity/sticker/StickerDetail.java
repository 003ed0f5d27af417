/*
 * Holds one sticker pack's details: its category, cover images, title, description, an added flag
 * and the list of stickers it contains. Scalar fields use plain getters and setters. The sticker
 * list has no setter and is filled by adding to the list that getList returns. A new instance has
 * empty strings, added set to false and an empty list.
 */
package com.chat.api.entity.sticker;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class StickerDetail {

    // 是否已添加
    private boolean added;
    // 类型
    @NotNull
    private String category;
    // 图标头图
    @NotNull
    private String cover;
    @NotNull
    private String cover_lim;
    // 标题
    @NotNull
    private String title;
    // 描述
    @NotNull
    private String desc;
    /**
     * Final and created once in the constructor, so the reference never changes and is never null.
     */
    @NotNull
    private final List<Sticker> list;

    public StickerDetail() {
        this.category = "";
        this.cover = "";
        this.cover_lim = "";
        this.title = "";
        this.desc = "";
        list = new ArrayList<>();
    }

    /**
     * False until setAdded is called.
     */
    public final boolean getAdded() {
        return this.added;
    }

    @NotNull
    public final String getCategory() {
        return this.category;
    }

    @NotNull
    public final String getCover() {
        return this.cover;
    }

    @NotNull
    public final String getCover_lim() {
        return this.cover_lim;
    }

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    /**
     * Returns the stored list itself, not a copy, so items that callers add or remove change this
     * detail directly.
     */
    @NotNull
    public final List<Sticker> getList() {
        return this.list;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setAdded(boolean added) {
        this.added = added;
    }

    public final void setCategory(@NotNull String category) {
        this.category = category;
    }

    public final void setCover(@NotNull String cover) {
        this.cover = cover;
    }

    public final void setCover_lim(@NotNull String cover_lim) {
        this.cover_lim = cover_lim;
    }

    public final void setDesc(@NotNull String desc) {
        this.desc = desc;
    }

    public final void setTitle(@NotNull String title) {
        this.title = title;
    }
}
