/*
 * Gson response for a conversation sync. It carries the user's uid, a command version, the user,
 * group and customer-service channel info, two lists of synced conversations, and a list of
 * pending sync commands.
 */
package com.chat.api.entity.conversation;

import com.chat.api.entity.chanel.Customer;
import com.chat.api.entity.chanel.GroupInfo;
import com.chat.api.entity.chanel.UserInfo;
import com.chat.api.entity.chanel.WKSyncCmd;
import com.chat.base.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConversationSyncRep extends BaseResponse {
    public String uid;
    public long cmd_version;
    public List<UserInfo> users;
    public List<GroupInfo> groups;
    public List<Customer> customer_services;
    public List<WKSyncConvMsg> conversations;
    /**
     * Gson writes this field as "superConversations" and also accepts "super_conversations" when
     * reading.
     */
    @SerializedName(value = "superConversations", alternate = {"super_conversations"})
    public List<WKSyncConvMsg> superConversations;
    public List<WKSyncCmd> cmds;
}
