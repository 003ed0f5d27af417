/*
 * Declares what a conversation screen provides to the message rows and menus drawn inside it.
 * ChatAdapter reaches it by casting the Context of its list to this interface, so the screen
 * hosting that adapter must implement it or the cast fails.
 */
package com.chat.base.msg;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.api.entity.chanel.WKChannel;
import com.chat.api.entity.media.MediaEntity;
import com.chat.api.entity.message.WKMessageContent;
import com.chat.api.entity.message.WKMsg;
import com.chat.base.entiry.MediaViewConfig;
import com.chat.base.views.IMediaPopupMenu;

import java.util.List;

/**
 * What a conversation screen offers the message items, menus and modules shown inside it.
 */
public interface IConversationContext {

    void setEditContent(String content);

    void sendMessage(WKMessageContent content);

    void sendMessages(List<? extends WKMessageContent> contents);

    void deleteOperationMsg();

    WKChannel getChatChannelInfo();

    ChatAdapter getChatAdapter();

    void onMsgViewed(WKMsg msg, int status);

    void onViewPicture(boolean isClose);

    void tipsMsg(String memberName, String content);

    void hideSoftKeyboard();

    AppCompatActivity getChatActivity();

    WKMsg getReplyMsg();

    void chatRecyclerViewScrollToEnd();

    void showEdit(WKMsg msg);

    void showReply(WKMsg msg);

    void showMultipleChoice();

    void getGroupMember(String recId);

    void getGroupUpgradeProductList();

    void getProGroupTimeEnlargeList();

    /**
     * The check boxes pass the number of checked rows here as text on every toggle.
     */
    void setTitleRightText(String text);

    void onClickMessagePinTag(WKMsg msg);

    /**
     * The message popup is positioned within this view; when it is null the pressed view is used
     * instead.
     */
    View getRecyclerViewLayout();

    void sendCardMsg();

    /**
     * Callers pass isGroup as true when the message's channel type is 2.
     */
    void onChatAvatarClick(String uid, boolean isGroup);

    /** Shows the media viewer from the conversation itself; false lets the caller fall back to its own dialog. */
    default boolean showChatMediaPopup(List<MediaEntity> mediaList, ImageView imageView, List<ImageView> sourceViews,
                                       int index, MediaViewConfig config, IMediaPopupMenu popupMenu, List<WKMsg> previewMsgs) {
        return false;
    }
}
