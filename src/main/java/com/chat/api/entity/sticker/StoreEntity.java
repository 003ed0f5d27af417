/*
 * Describes one sticker-store listing, with its category, cover images, title, description and an
 * int status. A no-argument constructor makes a blank entry whose fields are then filled through
 * setters that store values without checks. Strings start empty and status starts at 0, so the
 * getters return non-null strings even before any setter runs.
 */
package com.chat.api.entity.sticker;

import org.jetbrains.annotations.NotNull;

public final class StoreEntity {

    // 类型
    @NotNull
    private String category;
    // 图标头图
    @NotNull
    private String cover;
    @NotNull
    private String cover_lim;
    // 更新状态
    private int status;
    // 标题
    @NotNull
    private String title;
    // 描述
    @NotNull
    private String desc;

    public StoreEntity() {
        this.category = "";
        this.cover = "";
        this.cover_lim = "";
        this.title = "";
        this.desc = "";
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
     * Returns 0 until setStatus has been called, so 0 cannot be told apart from a status that was
     * never set.
     */
    public final int getStatus() {
        return this.status;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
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

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTitle(@NotNull String title) {
        this.title = title;
    }
}
