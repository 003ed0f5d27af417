package com.chat.base.router;

import androidx.activity.ComponentActivity;

import com.chat.api.entity.chanel.WKChannel;
import com.chat.api.entity.message.WKMessageContent;

import java.util.List;

/**
 * What opening a chat needs: the screen to start from, the channel, the message to jump to
 * (0 = none), and the extras some openers add (forwarded messages, circle context).
 */
public class ChatViewMenu {

    public ComponentActivity activity;
    public String channelID;
    public byte channelType;
    public long tipMsgOrderSeq;
    public boolean isScanActivity;
    public boolean fromMutualGroup;
    public boolean isShareCircle;
    public List<WKMessageContent> forwardMsgList;
    /** The channel read by the navigator before it starts the chat screen; may be null. */
    public WKChannel cachedChannel;
    public String source;
    public String circleNo;
    public String momentNo;
    public boolean shouldReportConsult;
    public boolean tempChatPrepared;

    public ChatViewMenu(ComponentActivity activity, String channelID, byte channelType, long tipMsgOrderSeq, boolean isScanActivity) {
        this.activity = activity;
        this.channelID = channelID;
        this.channelType = channelType;
        this.tipMsgOrderSeq = tipMsgOrderSeq;
        this.isScanActivity = isScanActivity;
    }

    public ChatViewMenu(ComponentActivity activity, String channelID, byte channelType, long tipMsgOrderSeq, boolean isScanActivity, boolean fromMutualGroup) {
        this(activity, channelID, channelType, tipMsgOrderSeq, isScanActivity);
        this.fromMutualGroup = fromMutualGroup;
    }

    public ChatViewMenu(ComponentActivity activity, String channelID, byte channelType, long tipMsgOrderSeq, boolean isScanActivity, boolean isShareCircle, List<WKMessageContent> forwardMsgList) {
        this(activity, channelID, channelType, tipMsgOrderSeq, isScanActivity);
        this.isShareCircle = isShareCircle;
        this.forwardMsgList = forwardMsgList;
    }
}
