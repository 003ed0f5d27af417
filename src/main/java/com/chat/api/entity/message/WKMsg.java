/*
 * Holds a message's stored columns, its decoded content, its server extras, its reactions and the
 * sender and channel objects attached for display. getSendPayload builds the outgoing JSON from
 * baseContentMsgModel, and getLocalMapExtraString turns localExtraMap into text for storage.
 * isMsgDisable combines the local delete flag, the mutual-delete flag from remoteExtra and the
 * expiry check in isLocalResourceExpired to decide whether a message is hidden.
 */
package com.chat.api.entity.message;

import android.text.TextUtils;

import com.chat.api.entity.chanel.WKChannel;
import com.chat.api.entity.channelmember.WKChannelMember;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One chat message as stored in the message table and shown in the chat list.
 */
public class WKMsg {
    public long clientSeq;
    public String messageID;
    public int messageSeq;
    public long timestamp;
    public String channelID;
    public byte channelType;
    public int type;
    public String content;
    public String fromUID;
    public int status;
    public int voiceStatus;
    public int isDeleted;
    public String createdAt;
    public String updatedAt;
    public String searchableWord;
    public String clientMsgNO;
    public long orderSeq;
    public int flame;
    public int flameSecond;
    public int viewed;
    public long viewedAt;
    public String topicID;
    public int expireTime;
    public long expireTimestamp;
    public String pageVersion = "0";
    /**
     * setting, header and remoteExtra start non-null, so their flags can be read without null
     * checks; baseContentMsgModel, reactionList and localExtraMap start null.
     */
    public WKMsgSetting setting = new WKMsgSetting();
    public WKMsgHeader header = new WKMsgHeader();
    public WKMessageContent baseContentMsgModel;
    public WKMsgExtra remoteExtra = new WKMsgExtra();
    public List<WKMsgReaction> reactionList;
    public Map<String, Object> localExtraMap;
    public WKChannel from;
    public WKChannelMember memberOfFrom;
    public WKChannel channelInfo;

    public WKMsg() {
        // Defaults to the creation time in whole seconds since the epoch.
        timestamp = System.currentTimeMillis() / 1000;
    }

    public WKChannel getFrom() {
        return from;
    }

    public void setFrom(WKChannel from) {
        this.from = from;
    }

    public WKChannelMember getMemberOfFrom() {
        return memberOfFrom;
    }

    /**
     * The same member under the plural name some callers use.
     */
    public WKChannelMember getMembersOfFrom() {
        return memberOfFrom;
    }

    public void setMemberOfFrom(WKChannelMember memberOfFrom) {
        this.memberOfFrom = memberOfFrom;
    }

    public WKChannel getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(WKChannel channelInfo) {
        this.channelInfo = channelInfo;
    }

    /**
     * localExtraMap as the JSON text stored in the extra column; empty when there is none.
     */
    public String getLocalMapExtraString() {
        // A null or empty map gives an empty string rather than "{}".
        if (localExtraMap == null || localExtraMap.isEmpty()) {
            return "";
        }
        return new JSONObject(new HashMap<>(localExtraMap)).toString();
    }

    /**
     * The JSON body sent for this message: the content's own encoding plus the common fields.
     */
    public JSONObject getSendPayload() {
        // The content's own encoding is the base object, so the common keys below are added into
        // it; with no content the body holds only the type.
        JSONObject json = baseContentMsgModel == null ? new JSONObject() : baseContentMsgModel.encodeMsg();
        try {
            json.put("type", type);
            if (baseContentMsgModel != null) {
                if (!TextUtils.isEmpty(baseContentMsgModel.robotID)) {
                    json.put("robot_id", baseContentMsgModel.robotID);
                }
                // A flame of 0 leaves out both flame keys, so flame_second is sent only alongside
                // a non-zero flame.
                if (baseContentMsgModel.flame != 0) {
                    json.put("flame", baseContentMsgModel.flame);
                    json.put("flame_second", baseContentMsgModel.flameSecond);
                }
                if (baseContentMsgModel.reply != null) {
                    json.put("reply", baseContentMsgModel.reply.encodeMsg());
                }
                // Example: mentionAll 0 with uids [a, b] gives {"all":0,"uids":["a","b"]};
                // mentionAll 1 with no uids gives {"all":1}; mentionAll 0 with no uids adds no
                // mention key.
                if (baseContentMsgModel.mentionAll == 1 || (baseContentMsgModel.mentionInfo != null
                        && baseContentMsgModel.mentionInfo.uids != null && !baseContentMsgModel.mentionInfo.uids.isEmpty())) {
                    JSONObject mention = new JSONObject();
                    mention.put("all", baseContentMsgModel.mentionAll);
                    if (baseContentMsgModel.mentionInfo != null && baseContentMsgModel.mentionInfo.uids != null
                            && !baseContentMsgModel.mentionInfo.uids.isEmpty()) {
                        mention.put("uids", new org.json.JSONArray(baseContentMsgModel.mentionInfo.uids));
                    }
                    json.put("mention", mention);
                }
            }
        } catch (Exception e) {
            // A JSON failure is only logged, and the keys put so far are still returned.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A message with an expiry whose time (seconds) has passed no longer has its resource.
     */
    public boolean isLocalResourceExpired() {
        // Zero or a negative value means no expiry. With expireTimestamp 500 and a current time of
        // 500 seconds, the message already counts as expired, because the check uses >=.
        return expireTimestamp > 0 && System.currentTimeMillis() / 1000 >= expireTimestamp;
    }

    /**
     * Messages not to show: deleted locally or for both sides, or past their expiry.
     */
    public static boolean isMsgDisable(WKMsg msg) {
        // A null message counts as one not to show.
        if (msg == null) return true;
        if (msg.isDeleted == 1) return true;
        if (msg.remoteExtra != null && msg.remoteExtra.isMutualDeleted == 1) return true;
        return msg.isLocalResourceExpired();
    }
}
