/*
 * Carries the views and the conversation a sticker panel needs to set itself up in the chat input
 * area.
 */
package com.chat.base.capability.stickerpanel;

import android.view.View;
import android.widget.FrameLayout;

import com.chat.base.msg.IConversationContext;

import java.lang.ref.WeakReference;

public class InitInputPanelMenu {
    public WeakReference<IConversationContext> iConversationContext;
    public FrameLayout frameLayout;
    public View bottomView;

    public InitInputPanelMenu(View bottomView, IConversationContext iConversationContext, FrameLayout frameLayout) {
        // Held weakly so this menu does not keep the conversation alive; get() can return null
        // once the conversation has been collected.
        this.iConversationContext = new WeakReference<>(iConversationContext);
        this.frameLayout = frameLayout;
        this.bottomView = bottomView;
    }
}
