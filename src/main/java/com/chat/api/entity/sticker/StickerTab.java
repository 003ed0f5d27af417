/*
 * Models one tab in a sticker tab bar. It holds two icon sources, an int resource and a string,
 * along with coverTgs, a category, a title and a checked flag. The constructor sets every field
 * except isChecked, which starts false. setChecked then flips it, presumably as the selection
 * moves between tabs. The setters store their arguments without checks.
 */
package com.chat.api.entity.sticker;

import org.jetbrains.annotations.NotNull;

public final class StickerTab {

    @NotNull
    private String icon;
    // icon res
    private int iconResource;
    @NotNull
    private String coverTgs;
    @NotNull
    private String category;
    @NotNull
    private String title;
    /**
     * Not a constructor argument; it starts false and changes only through setChecked.
     */
    private boolean isChecked;

    /**
     * Sets the arguments in a different order from the parameter list, but each one goes to its
     * own field. Both icon forms are stored side by side, and nothing here chooses between them.
     */
    public StickerTab(int iconResource, @NotNull String icon, @NotNull String coverTgs, @NotNull String category, @NotNull String title) {

        this.iconResource = iconResource;
        this.icon = icon;
        this.coverTgs = coverTgs;
        this.category = category;
        this.title = title;
    }

    @NotNull
    public final String getCategory() {
        return this.category;
    }

    @NotNull
    public final String getCoverTgs() {
        return this.coverTgs;
    }

    @NotNull
    public final String getIcon() {
        return this.icon;
    }

    public final int getIconResource() {
        return this.iconResource;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    /**
     * Reports the flag last stored by setChecked, or false on a new tab.
     */
    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setCategory(@NotNull String category) {
        this.category = category;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final void setCoverTgs(@NotNull String coverTgs) {
        this.coverTgs = coverTgs;
    }

    public final void setIcon(@NotNull String icon) {
        this.icon = icon;
    }

    public final void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public final void setTitle(@NotNull String title) {
        this.title = title;
    }
}
