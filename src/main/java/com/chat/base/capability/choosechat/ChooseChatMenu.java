package com.chat.base.capability.choosechat;

import com.chat.api.entity.message.WKMessageContent;

import java.util.List;

/**
 * Mutable, public-field input for a chooser call; the manager copies it into a ChooseChatRequest
 * and returns results through mChatChooseContacts.
 */
public class ChooseChatMenu {
    public ChatChooseContacts mChatChooseContacts;
    public List<WKMessageContent> list;
    public boolean isShareCircle; // 是否是朋友圈分享的消息
    public boolean isNote; // 是否是笔记
    public boolean sendInChooser; // 是否在选择器内部直接发送
    public List<String> memo_nos; // 备忘编号
}
