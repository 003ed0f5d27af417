package com.chat.api.entity.sticker;

import android.text.TextUtils;

/**
 * One sticker of a category or of the user's favourites (table sticker).
 */
public class Sticker {
    public String path;
    public String category;
    public String title;
    public String placeholder;
    public String format;
    public String searchable_word;
    public int width;
    public int height;
    public int sort_num;
    public String localPath;
    /** UI state: the manage checkbox shows / this item is checked. */
    public boolean showManager;
    public boolean isSelected;

    /**
     * An empty cell of a sticker grid (no image behind it).
     */
    public boolean isNull() {
        return TextUtils.isEmpty(path);
    }
}
