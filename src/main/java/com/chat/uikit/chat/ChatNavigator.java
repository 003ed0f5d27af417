package com.chat.uikit.chat;

import android.content.Intent;
import android.text.TextUtils;

import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg;
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository;
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManager;
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt;
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager;
import com.chat.api.entity.chanel.ChannelExtraKeys;
import com.chat.api.entity.chanel.WKChannel;
import com.chat.api.entity.conversation.WKConversationMsg;
import com.chat.api.entity.message.WKMsg;
import com.chat.base.ext.CoroutineUtils;
import com.chat.base.router.ChatViewMenu;
import com.chat.base.router.RouterManager;
import com.chat.base.task.FlameMessageCleanupManager;
import com.chat.base.ui.Theme;
import com.chat.base.util.SPUtils;
import com.chat.base.util.UserSpUtils;
import com.chat.base.util.WKLoggerUtils;
import com.chat.base.util.WKTimeUtils;
import com.chat.base.util.WKToastUtils;
import com.chat.base.utils.ActManagerUtils;
import com.chat.base.utils.WKCommonUtils;
import com.chat.base.views.dialog.CancelConfirmInputDialog;
import com.chat.base.views.pwdview.NumPwdDialog;
import com.chat.uikit.R;
import com.chat.uikit.security.UChatFeatureRestrictionInterceptor;
import com.lorvevan.wukongim.WKIM;
import com.lorvevan.wukongim.flow.MsgFlowManager;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * Chat entry point shared through Holder; every route into ChatActivity ends in openChatActivity.
 */
public final class ChatNavigator {
    /**
     * One key for all channels, so the remaining password attempts are shared across chats; it
     * reads as 3 when unset.
     */
    private static final String KEY_WK_CHAT_PWD_COUNT = "wk_chat_pwd_count";

    public static class Holder {
        private static final ChatNavigator INSTANCE = new ChatNavigator();

        public static ChatNavigator getInstance() {
            return INSTANCE;
        }
    }

    public ChatNavigator() {}

    public static ChatNavigator getInstance() {
        return Holder.getInstance();
    }

    /**
     * Opens the chat page, asking for the chat password first when it is enabled for the channel.
     *
     * @param viewMenu  会话参数（channelID, channelType, extras 等）
     */
    public void navigateToChat(ChatViewMenu viewMenu) {
        // Each guard returns silently, so a bad menu or a restricted open-chat feature gives no
        // feedback.
        if (viewMenu == null) return;
        if (viewMenu.activity == null) return;
        if (TextUtils.isEmpty(viewMenu.channelID)) return;
        if (UChatFeatureRestrictionInterceptor.isActivityFeatureRestricted(
                viewMenu.activity,
                UChatFeatureRestrictionInterceptor.Feature.OPEN_CHAT)
        ) return;

        WKChannel channel = ChannelRepository.getChannel(viewMenu.channelID, viewMenu.channelType);
        // Kept on the menu so openChatActivity can pass it as an extra; it may be null.
        viewMenu.cachedChannel = channel;

        // With no channel both flags stay 0, meaning no seat and no password prompt.
        int isSeat = 0;
        int chatPwdOn = 0;
        if (channel != null) {
            isSeat = channel.getServerExtra(ChannelExtraKeys.seat);
            chatPwdOn = channel.getServerExtra(ChannelExtraKeys.chatPwdOn);
        }

        // Only the exact value 1 turns on the password prompt.
        if (chatPwdOn == 1) {
            showChatPasswordDialog(viewMenu, channel);
        } else {
            openChatActivity(viewMenu, isSeat);
        }
    }

    public final void showChatPasswordDialog(ChatViewMenu chatViewMenu, WKChannel channel) {
        // The prompt needs the channel name; navigateToChat only gets here with a non-null
        // channel.
        if (channel == null) return;
        NumPwdDialog.getInstance().showNumPwdDialog(chatViewMenu.activity, chatViewMenu.activity.getString(R.string.chat_pwd), chatViewMenu.activity.getString(R.string.input_chat_pwd), channel.channelName, new NumPwdDialog.IPwdInputResult() {
            @Override
            public void forgetPwd() {
                RouterManager.openSetChatPwd();
            }

            @Override
            public void onResult(String pwd) {
                // The stored value is the digest of the entered password followed by the user's
                // uid.
                if (!WKCommonUtils.digest(pwd + UserSpUtils.INSTANCE.getUid()).equals(UserSpUtils.INSTANCE.getUserInfo().chat_pwd)) {

                    // Counter runs 3, 2, 1, 0 across wrong entries, so the fourth consecutive
                    // wrong entry clears this channel's history.
                    int errorCount = SPUtils.INSTANCE.getInt(KEY_WK_CHAT_PWD_COUNT, 3);
                    if (errorCount == 0) {
                        // Counter stays at 0, so every later wrong entry clears again until a
                        // correct one resets it to 3.
                        SPUtils.INSTANCE.putInt(KEY_WK_CHAT_PWD_COUNT, 0);
                        MsgFlowManager.INSTANCE.clearWithChannel(channel.channelID, channel.channelType, "验证聊天密码次数超过限制 清空聊天记录");
                        WKToastUtils.getInstance().showToastNormal(chatViewMenu.activity.getString(R.string.chat_msg_is_cleard));
                        return;
                    }
                    // The same remaining count fills both placeholders in the message.
                    String msg = String.format(chatViewMenu.activity.getString(R.string.forget_chat_pwd), errorCount, errorCount);
                    CancelConfirmInputDialog.showConfirmDialog(chatViewMenu.activity, chatViewMenu.activity.getString(R.string.chat_pwd_error), msg, false, chatViewMenu.activity.getString(R.string.cancel), chatViewMenu.activity.getString(R.string.chat_pwd_reset_pwd), 0, Theme.colorAccount, index -> {
                        if (index == 1) {
                            RouterManager.openSetChatPwd();
                        }
                    });
                    // Decremented after the dialog is shown, so the message shows the count before
                    // this failure.
                    SPUtils.INSTANCE.putInt(KEY_WK_CHAT_PWD_COUNT, errorCount - 1);
                } else {
                    SPUtils.INSTANCE.putInt(KEY_WK_CHAT_PWD_COUNT, 3);
                    // The password path always opens with isSeat 0, whatever the channel's seat
                    // flag is.
                    openChatActivity(chatViewMenu, 0);
                }
            }
        });
    }

    public final void openChatActivity(ChatViewMenu chatViewMenu, int isSeat) {
        // A second tap within the fast-click window is dropped without opening anything.
        if (WKTimeUtils.isFastDoubleClick()) return;

        FlameMessageCleanupManager.launchCleanupExpiredFlameMessages();
        // Only mutual-group opens with channel type 1 clear the back stack down to the tab
        // activity.
        if (chatViewMenu.fromMutualGroup && chatViewMenu.channelType == 1) {
            ActManagerUtils.getInstance().setNextActivityIsChatActivity(true);
            ActManagerUtils.getInstance().clearAllActivityExcludeTabActivity("startChat");
        } else {
            ActManagerUtils.getInstance().setNextActivityIsChatActivity(false);
        }

        Intent intent = new Intent(chatViewMenu.activity, ChatActivity.class);
        // Only the value 1 marks a seat chat.
        intent.putExtra("isSeat", isSeat == 1);
        intent.putExtra("channelId", chatViewMenu.channelID);
        intent.putExtra("channelType", chatViewMenu.channelType);
        intent.putExtra("fromMutualGroup", chatViewMenu.fromMutualGroup);
        intent.putExtra("cachedChannel", chatViewMenu.cachedChannel);
        intent.putExtra("isScanActivity", chatViewMenu.isScanActivity);
        intent.putExtra("source", chatViewMenu.source);
        intent.putExtra("circleNo", chatViewMenu.circleNo);
        intent.putExtra("momentNo", chatViewMenu.momentNo);
        intent.putExtra("shouldReportConsult", chatViewMenu.shouldReportConsult);
        intent.putExtra("tempChatPrepared", chatViewMenu.tempChatPrepared);
        WKLoggerUtils.getInstance().d("ChatNavigator", "event=chat_navigation_started channelType=" + chatViewMenu.channelType);
        // Database reads run in a coroutine; the intent is filled here and started on the main
        // thread.
        CoroutineUtils.INSTANCE.runCoroutine(null, continuation -> {

            WKConversationMsg conversationMsg = ConversationDbManager.getInstance().queryWithChannel(chatViewMenu.channelID, chatViewMenu.channelType);
            int unreadCount = 0;
            WKMsg message = null;
            if (conversationMsg != null) {
                intent.putExtra("lastMsgSeq", conversationMsg.lastMsgSeq);
                unreadCount = conversationMsg.unreadCount;
                message = WKIM.getInstance().getMsgManager().getWithClientMsgNO(conversationMsg.lastClientMsgNO);
            }
            // A tip sequence wins: the unread anchor and the saved scroll position are both
            // skipped.
            if (chatViewMenu.tipMsgOrderSeq != 0) {
                intent.putExtra("tipsOrderSeq", chatViewMenu.tipMsgOrderSeq);
                intent.putExtra("lastPreviewMsgOrderSeq", chatViewMenu.tipMsgOrderSeq);
            } else {
                // Worked example: last message seq 100 and 5 unread give start 96, covering 96 to
                // 100.
                if (unreadCount > 0) { // 定位到未读消息开始
                    // With no last message this stays 0 and is only raised by the offset clamp
                    // below.
                    int startMsgSeq = 0;
                    if (message != null) {
                        if (message.messageSeq == 0) {
                            // The last message has no sequence yet, so the channel's highest
                            // sequence is used as the end.
                            int msgSeq = WKIM.getInstance().getMsgManager().getMaxMessageSeqWithChannel(chatViewMenu.channelID, chatViewMenu.channelType);
                            startMsgSeq = msgSeq - unreadCount + 1;
                        } else {
                            if (message.messageID == null && message.type == -7) {
                                // For this message kind the anchor is one lower than the usual
                                // formula.
                                startMsgSeq = message.messageSeq - unreadCount;
                            } else {
                                startMsgSeq = message.messageSeq - unreadCount + 1;
                            }
                        }
                        // A count larger than the sequence range falls back to the channel's
                        // lowest sequence.
                        if (startMsgSeq <= 0) {
                            startMsgSeq = WKIM.getInstance().getMsgManager().getMinMessageSeqWithChannel(chatViewMenu.channelID, chatViewMenu.channelType);
                        }
                    }
                    // The anchor never goes before the conversation offset.
                    if (conversationMsg != null && startMsgSeq < conversationMsg.offsetMsgSeq) {
                        startMsgSeq = (int) conversationMsg.offsetMsgSeq;
                    }
                    long startMsgOrderSeq = MsgDbManager.getInstance().getMessageOrderSeq(startMsgSeq, chatViewMenu.channelID, chatViewMenu.channelType);
                    WKLoggerUtils.getInstance().d("ChatNavigator", "event=unread_anchor_resolved unreadCount=" + unreadCount);
                    intent.putExtra("unreadStartMsgOrderSeq", startMsgOrderSeq);
                    // Non-zero unreadCount only comes from conversationMsg, so it is non-null
                    // here.
                    intent.putExtra("redDot", conversationMsg.unreadCount);
                }
                // The saved position is read even when an unread anchor was set, and can override
                // lastPreviewMsgOrderSeq.
                WKUIConversationMsg wkUIConversationMsg = ConversationDbManagerKt.getInstance().getUiConversation(chatViewMenu.channelID, chatViewMenu.channelType);
                if (wkUIConversationMsg != null && wkUIConversationMsg.getExtra() != null && wkUIConversationMsg.getExtra().keepMessageSeq != 0) {
                    // Clamps the kept sequence to the offset by writing into the loaded extra
                    // object.
                    if (conversationMsg != null && wkUIConversationMsg.getExtra().keepMessageSeq < conversationMsg.offsetMsgSeq) {
                        wkUIConversationMsg.getExtra().keepMessageSeq = (int) conversationMsg.offsetMsgSeq;
                    }
                    long keepMsgOrderSeq = MsgDbManager.getInstance().getMessageOrderSeq(wkUIConversationMsg.getExtra().keepMessageSeq, chatViewMenu.channelID, chatViewMenu.channelType);
                    intent.putExtra("lastPreviewMsgOrderSeq", keepMsgOrderSeq);
                    intent.putExtra("keepOffsetY", wkUIConversationMsg.getExtra().keepOffsetY);
                }
            }
            // Forwarded messages are attached only when the list is non-empty.
            if (chatViewMenu.forwardMsgList != null && !chatViewMenu.forwardMsgList.isEmpty()) {
                intent.putParcelableArrayListExtra("msgContentList", (ArrayList) chatViewMenu.forwardMsgList);
            }
            intent.putExtra("isShareCircle", chatViewMenu.isShareCircle);
            CoroutineUtils.INSTANCE.runOnMainThread(() -> {
                chatViewMenu.activity.startActivity(intent);
                return Unit.INSTANCE;
            });
            return null;
        });

    }

    /**
     * fromType is passed straight through as isSeat, so only 1 opens as a seat chat.
     */
    public static void launchChat(ChatNavigator navigator, ChatViewMenu viewMenu, int fromType) {
        navigator.openChatActivity(viewMenu, fromType);
    }
}
