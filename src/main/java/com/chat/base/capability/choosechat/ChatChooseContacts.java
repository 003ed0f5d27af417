package com.chat.base.capability.choosechat;

import com.chat.api.entity.chanel.WKChannel;

import java.util.List;

/**
 * Where the chats picked in the chat chooser are handed back.
 */
public class ChatChooseContacts {
    public IChoose iChoose;

    public ChatChooseContacts(IChoose iChoose) {
        this.iChoose = iChoose;
    }

    public interface IChoose {
        void onResult(List<WKChannel> list);
    }
}
