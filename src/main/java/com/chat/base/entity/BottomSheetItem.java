package com.chat.base.entity;

/**
 * One row of a bottom sheet menu: text, optional icon (0 = none), and what a tap does.
 */
public class BottomSheetItem {
    private final String text;
    private final int icon;
    private final IBottomSheetClick iBottomSheetClick;

    public BottomSheetItem(String text, int icon, IBottomSheetClick iBottomSheetClick) {
        this.text = text;
        this.icon = icon;
        this.iBottomSheetClick = iBottomSheetClick;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    public IBottomSheetClick getIBottomSheetClick() {
        return iBottomSheetClick;
    }

    public interface IBottomSheetClick {
        void onClick();
    }
}
