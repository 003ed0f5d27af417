package com.chat.base.router;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * Entry points into a channel's history and search views. Video, image, group member and date
 * search take the channel id and type, while file detail takes only the id.
 */
public interface ChatSearchRouter {
    void openVideoHistory(@NotNull Context context, @NotNull String channelId, byte channelType);

    void openImageHistory(@NotNull Context context, @NotNull String channelId, byte channelType);

    void openFileDetail(@NotNull Context context, @NotNull String channelId);

    void openGroupMemberSearch(@NotNull Context context, @NotNull String channelId, byte channelType);

    void openChatWithDate(@NotNull Context context, @NotNull String channelId, byte channelType);
}
