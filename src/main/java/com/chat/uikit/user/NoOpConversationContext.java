/*
 * Provides an IConversationContext that does nothing: a single shared instance whose void methods
 * are empty and whose lookups return null or a placeholder channel. The one exception is
 * getChatActivity, which throws, so the instance only fits code paths that never ask for the
 * activity.
 */
package com.chat.uikit.user;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.chanel.WKChannel;
import com.chat.api.entity.chanel.WKChannelType;
import com.chat.api.entity.message.WKMessageContent;
import com.chat.api.entity.message.WKMsg;
import com.chat.base.msg.ChatAdapter;
import com.chat.base.msg.IConversationContext;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class NoOpConversationContext implements IConversationContext {

    /**
     * Shared singleton; the class holds no state, so one instance can be used anywhere.
     */
    @NotNull
    public static final NoOpConversationContext INSTANCE = new NoOpConversationContext();

    /**
     * The message, edit and selection hooks are empty, so calls through this context are silently
     * dropped.
     */
    @Override
    public void setEditContent(@Nullable String content) {
    }

    @Override
    public void sendMessage(@Nullable WKMessageContent content) {
    }

    @Override
    public void sendMessages(@NotNull List<? extends WKMessageContent> list) {
    }

    @Override
    public void deleteOperationMsg() {
    }

    @Override
    @NotNull
    public WKChannel getChatChannelInfo() {
        // Each call returns a new channel with an empty id and type PERSONAL. Results from two calls are
        // therefore never the same instance.
        return new WKChannel("", WKChannelType.PERSONAL);
    }

    @Override
    @Nullable
    public ChatAdapter getChatAdapter() {
        // Returns null rather than an adapter, so callers must handle a missing adapter.
        return null;
    }

    @Override
    public void onMsgViewed(@Nullable WKMsg msg, int i) {
    }

    @Override
    public void onViewPicture(boolean show) {
    }

    @Override
    public void tipsMsg(@Nullable String memberName, @Nullable String content) {
    }

    @Override
    public void hideSoftKeyboard() {
    }

    @Override
    @NotNull
    public AppCompatActivity getChatActivity() {
        // Fails with IllegalStateException instead of returning a value; any caller that reaches
        // this through the no-op context gets that exception.
        throw new IllegalStateException("UserDetailActivity must override getChatActivity().");
    }

    @Override
    @Nullable
    public WKMsg getReplyMsg() {
        // No reply message is ever present.
        return null;
    }

    @Override
    public void chatRecyclerViewScrollToEnd() {
    }

    @Override
    public void showEdit(@Nullable WKMsg msg) {
    }

    @Override
    public void showReply(@Nullable WKMsg msg) {
    }

    @Override
    public void showMultipleChoice() {
    }

    /**
     * The group lookups are empty, so no member or product data is requested through this context.
     */
    @Override
    public void getGroupMember(@Nullable String recId) {
    }

    @Override
    public void getGroupUpgradeProductList() {
    }

    @Override
    public void getProGroupTimeEnlargeList() {
    }

    @Override
    public void setTitleRightText(@Nullable String text) {
    }

    @Override
    public void onClickMessagePinTag(@Nullable WKMsg msg) {
    }

    @Override
    @Nullable
    public View getRecyclerViewLayout() {
        // No layout view is available.
        return null;
    }

    @Override
    public void sendCardMsg() {
    }

    @Override
    public void onChatAvatarClick(@Nullable String uid, boolean isGroup) {
    }
}
