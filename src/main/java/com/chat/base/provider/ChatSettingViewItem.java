package com.chat.base.provider;

import android.view.View;

/**
 * A view a module adds to the chat settings screen, placed by its slot id (see ChatSettingViewSlot).
 */
public class ChatSettingViewItem {
    public String sid;
    public View view;

    public ChatSettingViewItem(String sid, View view) {
        this.sid = sid;
        this.view = view;
    }
}
