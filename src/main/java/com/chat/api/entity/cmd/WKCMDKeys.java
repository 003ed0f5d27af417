/*
 * Holds command names as string constants in a class that cannot be instantiated from outside.
 * Conversation and message commands come first, the friend and group commands sit under their own
 * headings, and channel, user and other commands follow. Several values differ from one another
 * only by a tense ending or a batch prefix, and several differ from their own field names, so the
 * string value, not the field name, is what identifies a command.
 */
package com.chat.api.entity.cmd;

import org.jetbrains.annotations.NotNull;

public final class WKCMDKeys {
    /**
     * conversationDelete and conversationDeleted are different strings, as are messageDelete and
     * messageDeleted further down; the two in each pair are not interchangeable.
     */
    @NotNull
    public static final String conversationDelete = "conversationDelete";
    @NotNull
    public static final String conversationDeleted = "conversationDeleted";   //会话删除
    @NotNull
    public static final String conversationBatchDeleted = "conversationBatchDeleted";
    @NotNull
    public static final String messageDelete = "messageDelete";
    @NotNull
    public static final String messageDeleted = "messageDeleted";      //消息删除
    @NotNull
    public static final String messageEdit = "messageEdit";
    /**
     * The value is spelled "messageOgp", not with the field name's capitals, and string equality
     * is case-sensitive.
     */
    @NotNull
    public static final String messageOGP = "messageOgp";
    @NotNull
    public static final String messageRevoke = "messageRevoke";        //消息撤回
    @NotNull
    public static final String messageErase = "messageEerase";         //消息被擦除
    @NotNull
    public static final String messageRead = "messageRead";            //消息已读
    /**
     * unreadClear and unreadBatchClear are separate values, as are conversationDeleted and
     * conversationBatchDeleted above.
     */
    @NotNull
    public static final String unreadClear = "unreadClear";
    @NotNull
    public static final String unreadBatchClear = "unreadBatchClear";  //未读消息批消除
    @NotNull
    public static final String onlineStatus = "onlineStatus"; //在线状态
    @NotNull
    public static final String syncPinnedMessage = "syncPinnedMessage";
    @NotNull
    public static final String clearPinnedMessage = "clearPinnedMessage";
    @NotNull
    public static final String syncMessageReaction = "syncMessageReaction";
    @NotNull
    public static final String syncReminders = "syncReminders";
    @NotNull
    public static final String syncConversationExtra = "syncConversationExtra";
    @NotNull
    public static final String syncConversationUnread = "syncConversationUnread";
    @NotNull
    public static final String syncFriendRequestNum = "syncFriendRequestNum";

    //----好友相关----
    @NotNull
    public static final String friendApply = "friendApply";
    @NotNull
    public static final String friendDeleted = "friendDeleted";
    @NotNull
    public static final String friendRequest = "friendRequest";
    @NotNull
    public static final String friendAccept = "friendAccept";
    @NotNull
    public static final String friendRefuse = "friendRefuse";        //好友拒绝
    @NotNull
    public static final String friendInitiateRefuse = "friendInitiateRefuse";

    /**
     * These two field names differ from their values: friendRequestAuto holds
     * "friendRequestAutoAccept" and friendAcceptAuto holds "friendVerificationAutoAccept".
     */
    public static final String friendRequestAuto = "friendRequestAutoAccept";
    public static final String friendAcceptAuto = "friendVerificationAutoAccept";
    public static final String friendApplyExpires = "friendApplyExpires";
    //----群相关----
    @NotNull
    public static final String groupMemberExit = "groupMemberExit";
    @NotNull
    public static final String groupMemberRemove = "groupMemberRemove";
    /**
     * groupMemberRemove and groupMemberRemoved differ only by the final d and are distinct values.
     */
    @NotNull
    public static final String groupMemberRemoved = "groupMemberRemoved";
    @NotNull
    public static final String groupBlacklistUpdate = "groupBlacklistUpdate";
    @NotNull
    public static final String groupMemberAdd = "groupMemberAdd";
    @NotNull
    public static final String groupAvatarUpdate = "groupAvatarUpdate";
    /**
     * groupMemberForbiddenUpdate and groupMemberBanUpdate are two distinct values.
     */
    @NotNull
    public static final String groupMemberForbiddenUpdate = "groupMemberForbiddenUpdate";
    @NotNull
    public static final String groupMemberBanUpdate = "groupMemberBanUpdate";
    @NotNull
    public static final String groupOwnerTransfer = "groupOwnerTransfer";
    @NotNull
    public static final String groupAdminAdd = "groupAdminAdd";
    @NotNull
    public static final String groupAdminDeleted = "groupAdminDeleted";
    @NotNull
    public static final String groupMemberSignUpdate = "groupMemberSignUpdate";
    @NotNull
    public static final String groupMemberNameUpdate = "groupMemberNameUpdate";
    @NotNull
    public static final String groupMemberRemarkUpdate = "groupMemberRemarkUpdate";
    @NotNull
    public static final String groupMemberAvatarUpdate = "groupMemberAvatarUpdate";
    @NotNull
    public static final String groupMemberVipUpdate = "groupMemberVipUpdate";
    @NotNull
    public static final String groupDisband = "groupDisband";
    @NotNull
    public static final String groupOwnerDeleted = "groupOwnerDeleted";
    @NotNull
    public static final String groupDisbandRecover = "groupDisbandRecover";

    @NotNull
    public static final String channelUpdate = "channelUpdate";

    /**
     * channelArchiveUpdate and channelArchiveItemUpdate are separate values beside the plain
     * channelUpdate.
     */
    @NotNull
    public static final String channelArchiveUpdate = "channelArchiveUpdate";
    @NotNull
    public static final String channelArchiveItemUpdate = "channelArchiveItemUpdate";

    @NotNull
    public static final String userAvatarUpdate = "userAvatarUpdate";
    @NotNull
    public static final String syncInvalidUids = "syncInvalidUids";
    @NotNull
    public static final String voiceReaded = "voiceReaded";

    /**
     * Unlike every other value here it is dotted rather than a single camel-case word.
     */
    @NotNull
    public static final String roomInvoke = "room.invoke";

    @NotNull
    public static final String orderUpdate = "orderUpdate";
    @NotNull
    public static final String stickerUsableUpdate = "stickerUsableUpdate";

    @NotNull
    public static final String seatConversationDeleted = "seatConversationDeleted";

    @NotNull
    public static final String orgInviter = "orgInviter";

    public static final String uploadClientLog = "uploadClientLog";

    public static final String momentMsg = "momentMsg";

    /**
     * A single eagerly created instance; the private constructor prevents any other, and since the
     * constants are static they need no instance to be read.
     */
    public static final WKCMDKeys INSTANCE = new WKCMDKeys();

    private WKCMDKeys() {
    }
}
