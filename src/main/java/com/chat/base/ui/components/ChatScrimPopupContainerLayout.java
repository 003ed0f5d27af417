package com.chat.base.ui.components;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The content of the message long-press popup: the reactions strip above the menu card, stacked
 * vertically. The menu may overlap the strip (a negative top margin); the menu is drawn on top.
 */
public class ChatScrimPopupContainerLayout extends LinearLayout {

    private View reactionsLayout;
    private ActionBarPopupWindow.ActionBarPopupWindowLayout popupWindowLayout;
    private View bottomView;

    public ChatScrimPopupContainerLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void setReactionsLayout(View reactionsLayout) {
        this.reactionsLayout = reactionsLayout;
    }

    public void setPopupWindowLayout(ActionBarPopupWindow.ActionBarPopupWindowLayout popupWindowLayout) {
        this.popupWindowLayout = popupWindowLayout;
    }

    /** The view (the menu's container) that is kept above the reactions strip when drawing. */
    public void applyViewBottom(View bottomView) {
        this.bottomView = bottomView;
        if (bottomView != null) {
            bottomView.setElevation(1f);
            bottomView.bringToFront();
        }
    }
}
