/*
 * Decides whether a uid may be added to a mention selection: null or empty uids are refused, and
 * so are uids already in the list.
 */
package com.chat.base.msgitem;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class MentionSelectionPolicy {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final MentionSelectionPolicy INSTANCE = new MentionSelectionPolicy();

    private MentionSelectionPolicy() {
    }

    @JvmStatic
    public static final boolean canAdd(@Nullable List<String> selectedUIDs, @Nullable String uid) {
        if (uid == null || uid.isEmpty()) {
            return false;
        }
        // A null list is treated as empty, so any non-empty uid is accepted. Duplicates are found
        // with equals.
        return !(selectedUIDs == null ? CollectionsKt.emptyList() : selectedUIDs).contains(uid);
    }
}
