/*
 * Loads a personal-channel avatar into an ImageView through AvatarLoader, first filling in a
 * missing cache key from the locally stored channel.
 */
package com.lorvevan.rtc.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository;
import com.chat.api.entity.chanel.WKChannel;
import com.chat.api.entity.chanel.WKChannelType;
import com.chat.base.ui.avatar.AvatarLoader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public final class AvatarUtil {
    public static final AvatarUtil INSTANCE = new AvatarUtil();

    public void loadAvatar(@Nullable Context context, @Nullable String channelId,
                           @Nullable String avatarCacheKey, @NotNull ImageView ivAvatar) {
        // With no key given, the channel's stored key is used; if the channel id is null, the
        // channel is not found, or it has no key, an empty key is passed on.
        if (avatarCacheKey == null || avatarCacheKey.isEmpty()) {
            WKChannel channel = channelId != null
                    ? ChannelRepository.getChannel(channelId, WKChannelType.PERSONAL)
                    : null;
            avatarCacheKey = channel != null && !TextUtils.isEmpty(channel.avatarCacheKey)
                    ? channel.avatarCacheKey
                    : "";
        }
        // A null context throws NullPointerException here, after the key lookup has already run.
        Objects.requireNonNull(context);
        AvatarLoader.load(context, ivAvatar, channelId, WKChannelType.PERSONAL, avatarCacheKey);
    }
}
