package com.chat.base.entity;

/**
 * One entry of a long-press popup menu: text, icon, optional sub text and colour, and what a tap
 * does. A colour of 0 means the menu's default colour.
 */
public class PopupMenuItem {
    private String text;
    private int iconResourceID;
    private IClick iClick;
    private String subText;
    private String tag;
    private int color;

    public PopupMenuItem(String text, int iconResourceID, IClick iClick) {
        this.text = text;
        this.iconResourceID = iconResourceID;
        this.iClick = iClick;
    }

    public PopupMenuItem(String text, IClick iClick) {
        this(text, 0, iClick);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIconResourceID() {
        return iconResourceID;
    }

    public IClick getIClick() {
        return iClick;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public interface IClick {
        void onClick();
    }
}
