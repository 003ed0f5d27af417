/*
 * Describes one sticker category, with its cover images, title, description, sort order and
 * member-unlock flag. Fields are private and reached only through getters and setters that do no
 * checking. The no-argument constructor makes a blank instance whose fields are then filled
 * through the setters. The string fields start empty, sort_num starts at 0 and is_vip_unlocked
 * starts false until a setter changes them.
 */
package com.chat.api.entity.sticker;

import org.jetbrains.annotations.NotNull;

public final class StickerCategory {

    // 类型
    @NotNull
    private String category;
    // 图标头图
    @NotNull
    private String cover;
    @NotNull
    private String cover_lim;
    // 是否会员解锁
    private boolean is_vip_unlocked;
    // 排序
    private int sort_num;
    // 标题
    @NotNull
    private String title;
    // 描述
    @NotNull
    private String desc;

    public StickerCategory() {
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

    public final int getSort_num() {
        return this.sort_num;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    /**
     * Named after the field rather than with an is/get prefix, and paired with set_vip_unlocked.
     */
    public final boolean is_vip_unlocked() {
        return this.is_vip_unlocked;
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

    /**
     * Stores the value as given, with no range check, so negative or duplicate sort numbers are
     * kept as they are.
     */
    public final void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public final void setTitle(@NotNull String title) {
        this.title = title;
    }

    public final void set_vip_unlocked(boolean is_vip_unlocked) {
        this.is_vip_unlocked = is_vip_unlocked;
    }
}
