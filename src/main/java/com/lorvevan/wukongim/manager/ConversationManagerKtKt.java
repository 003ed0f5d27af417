/*
 * Checks whether the pair of channel id and channel type is in the given set of session keys; both
 * parts must match.
 */
package com.lorvevan.wukongim.manager;

import java.util.Set;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.annotations.NotNull;

public final class ConversationManagerKtKt {
    public static final boolean shouldNotifySyncedConversation(@NotNull String channelId, byte channelType, @NotNull Set<Pair<String, Byte>> sessionKeys) {
        return sessionKeys.contains(TuplesKt.to(channelId, channelType));
    }
}
