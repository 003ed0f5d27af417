package com.obmeren.base.db.wkdb.entity;

import com.chat.api.entity.chanel.WKChannel;
import com.chat.api.entity.conversation.WKConversationMsgExtra;
import com.chat.api.entity.message.WKMsg;
import com.chat.api.entity.reminder.WKReminder;
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository;

import java.util.List;
import java.util.Map;

/**
 * A conversation row as the conversation list shows it: the conversation fields plus its
 * channel, last message, extra (draft, read position) and open reminders, attached by the loader.
 */
public class WKUIConversationMsg {
    public String channelID;
    public byte channelType;
    public String clientMsgNo;
    public long lastMsgSeq;
    public long lastMsgTimestamp;
    public long offsetMsgSeq;
    public int unreadCount;
    public int isDeleted;
    public long version;
    public String pageVersion = "0";
    public String parentChannelID;
    public byte parentChannelType;
    public Map<String, Object> localExtraMap;
    private WKConversationMsgExtra remoteExtra;
    private WKChannel wkChannel;
    private WKMsg wkMsg;
    private List<WKReminder> reminderList;

    public WKConversationMsgExtra getExtra() {
        return remoteExtra;
    }

    public WKConversationMsgExtra getRemoteMsgExtra() {
        return remoteExtra;
    }

    public void setMsgExtra(WKConversationMsgExtra extra) {
        this.remoteExtra = extra;
    }

    public WKChannel getWkChannel() {
        return wkChannel;
    }

    /**
     * The attached channel, or, when none is attached yet, the stored one, which is then attached.
     */
    public WKChannel loadWkChannel() {
        if (wkChannel == null && channelID != null) {
            wkChannel = ChannelRepository.getChannel(channelID, channelType);
        }
        return wkChannel;
    }

    public void setChannel(WKChannel channel) {
        this.wkChannel = channel;
    }

    public WKMsg getWkMsg() {
        return wkMsg;
    }

    public void setMsg(WKMsg msg) {
        this.wkMsg = msg;
    }

    public List<WKReminder> getReminderList() {
        return reminderList;
    }

    public void setReminderList(List<WKReminder> reminderList) {
        this.reminderList = reminderList;
    }
}
