/*
 * Implements ChatSearchRouter by starting a screen for each request: a file detail screen keyed by
 * client message number, or a member search, chat-by-date, image history or video history screen
 * keyed by channel ID and type. Each method null-checks its object arguments, puts its values in
 * Intent extras and adds FLAG_ACTIVITY_NEW_TASK so the start also works from a non-activity
 * context such as the application context.
 */
package com.solsario.faychat.router;

import android.content.Context;
import android.content.Intent;

import com.chat.advanced.ui.search.ChatWithDateActivity;
import com.chat.advanced.ui.search.ImageMessageHistoryActivity;
import com.chat.advanced.ui.search.SearchAllMembersActivity;
import com.chat.base.router.ChatSearchRouter;
import com.chat.file.ChatFileActivity;
import com.chat.video.SearchChatVideoActivityKt;

import org.jetbrains.annotations.NotNull;

public final class AppChatSearchRouter implements ChatSearchRouter {
    @Override
    public void openFileDetail(@NotNull Context context, @NotNull String clientMsgNo) {
        // getClass throws NullPointerException at once for a null argument, before any Intent is
        // built.
        context.getClass();
        clientMsgNo.getClass();
        Intent intent = new Intent(context, ChatFileActivity.class);
        intent.putExtra("clientMsgNo", clientMsgNo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openGroupMemberSearch(@NotNull Context context, @NotNull String channelId, byte channelType) {
        context.getClass();
        channelId.getClass();
        Intent intent = new Intent(context, SearchAllMembersActivity.class);
        // This screen gets the keys channelID and channelType, while the date, image and video
        // screens get channel_id and channel_type; each key must match what its target activity
        // reads.
        intent.putExtra("channelID", channelId);
        // channelType is put as a byte extra, so the receiver has to read it with getByteExtra.
        intent.putExtra("channelType", channelType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openChatWithDate(@NotNull Context context, @NotNull String channelId, byte channelType) {
        context.getClass();
        channelId.getClass();
        Intent intent = new Intent(context, ChatWithDateActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("channel_type", channelType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openImageHistory(@NotNull Context context, @NotNull String channelId, byte channelType) {
        context.getClass();
        channelId.getClass();
        Intent intent = new Intent(context, ImageMessageHistoryActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("channel_type", channelType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openVideoHistory(@NotNull Context context, @NotNull String channelId, byte channelType) {
        context.getClass();
        channelId.getClass();
        Intent intent = new Intent(context, SearchChatVideoActivityKt.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("channel_type", channelType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
