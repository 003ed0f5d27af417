package com.chat.base.provider;

import android.view.View;

import com.chat.base.msg.IConversationContext;

/**
 * One button of the chat input toolbar: id, icons (normal/selected), the panel it opens under
 * the input (null for a plain button), and the listener told when it is checked.
 */
public class ChatToolBarMenu {
    public String sid;
    public int imgResourceID;
    public int selectedImgResourceID;
    public View bottomView;
    public IChatToolBarListener iChatToolBarListener;
    public boolean isSelected;
    public boolean isDisable;

    public ChatToolBarMenu(String sid, int imgResourceID, int selectedImgResourceID, View bottomView,
                           IChatToolBarListener iChatToolBarListener) {
        this.sid = sid;
        this.imgResourceID = imgResourceID;
        this.selectedImgResourceID = selectedImgResourceID;
        this.bottomView = bottomView;
        this.iChatToolBarListener = iChatToolBarListener;
    }

    public ChatToolBarMenu(String sid, int imgResourceID, int selectedImgResourceID,
                           IChatToolBarListener iChatToolBarListener) {
        this(sid, imgResourceID, selectedImgResourceID, null, iChatToolBarListener);
    }

    public interface IChatToolBarListener {
        void onChecked(boolean isSelected, IConversationContext conversationContext);
    }
}
