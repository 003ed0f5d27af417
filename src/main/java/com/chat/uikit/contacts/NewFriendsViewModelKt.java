/*
 * Stateless helpers behind the new-friends list. toNewFriendItem converts FriendApplyRecord rows
 * into NewFriendItem values, and mergeByKey combines pages by record id. groupByTimeBucket splits
 * items into dated sections through toTimeBucket, and removeItem drops one record from the UI
 * state. The only shared value is the timestamp formatter. The $default variants use today's date
 * when the caller leaves it out.
 */
package com.chat.uikit.contacts;

import com.chat.uikit.contacts.data.FriendApplyRecord;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NewFriendsViewModelKt {
    @NotNull
    private static final DateTimeFormatter FRIEND_APPLY_TIME_FORMATTER;

    static {
        // createdAt strings must match this pattern exactly; anything else falls into
        // THREE_DAYS_AGO.
        FRIEND_APPLY_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    }

    @NotNull
    public static final FriendApplyDirection toApplyDirection(int key) {
        if (key != 0) {
            if (key != 2) {
                if (key != 4) {
                    if (key == 5) {
                        return FriendApplyDirection.OUTGOING;
                    }
                    return FriendApplyDirection.UNKNOWN;
                }
                return FriendApplyDirection.OUTGOING;
            }
        }
        return FriendApplyDirection.INCOMING;
    }

    @NotNull
    public static final List<NewFriendItem> mergeByKey(@NotNull List<NewFriendItem> list, @NotNull List<NewFriendItem> from) {
        // getClass() throws NullPointerException on a null argument, which serves as the non-null
        // check.
        list.getClass();
        from.getClass();
        LinkedHashMap m = new LinkedHashMap();
        for (NewFriendItem it : list) {
            m.put(it.getId(), it);
        }
        for (NewFriendItem it : from) {
            m.put(it.getId(), it);
        }
        Collection collection = m.values();
        collection.getClass();
        return CollectionsKt.toList((Iterable) collection);
    }

    @NotNull
    public static final List<NewFriendSection> groupByTimeBucket(@NotNull List<NewFriendItem> items, @NotNull LocalDate localDate) {
        items.getClass();
        localDate.getClass();
        Map<NewFriendTimeBucket, List<NewFriendItem>> grouped = new LinkedHashMap<>();
        for (NewFriendItem newFriendItem : items) {
            NewFriendTimeBucket bucket = toTimeBucket(newFriendItem.getCreatedAt(), localDate);
            List<NewFriendItem> bucketItems = grouped.get(bucket);
            if (bucketItems == null) {
                bucketItems = new ArrayList<>();
                grouped.put(bucket, bucketItems);
            }
            bucketItems.add(newFriendItem);
        }
        List<NewFriendSection> sections = new ArrayList<>();
        // sections follow the declaration order of the buckets; empty buckets are skipped
        for (NewFriendTimeBucket bucket : NewFriendTimeBucket.getEntries()) {
            List<NewFriendItem> bucketItems = grouped.get(bucket);
            if (bucketItems != null && !bucketItems.isEmpty()) {
                sections.add(new NewFriendSection(bucket, bucketItems));
            }
        }
        return sections;
    }

    @NotNull
    public static final NewFriendItem toNewFriendItem(@NotNull FriendApplyRecord friendApplyRecord) {
        friendApplyRecord.getClass();
        String displayName = friendApplyRecord.getToName();
        // A blank toName falls back to toUid for the display name.
        return new NewFriendItem(friendApplyRecord.getId(), friendApplyRecord.getToUid(), StringsKt.isBlank(displayName) ? friendApplyRecord.getToUid() : displayName, friendApplyRecord.getRemark(), friendApplyRecord.getStatus(), friendApplyRecord.getToken(), friendApplyRecord.getCreatedAt());
    }

    @NotNull
    public static final NewFriendsUiState removeItem(@NotNull NewFriendsUiState newFriendsUiState, long recordId) {
        newFriendsUiState.getClass();
        Iterable items = newFriendsUiState.getItems();
        Collection remaining = new ArrayList();
        for (Object element : items) {
            NewFriendItem it = (NewFriendItem) element;
            if (!(it.getId() == recordId)) {
                remaining.add(element);
            }
        }
        // The four flags are kept from the current state.
        return newFriendsUiState.copy((List) remaining, SetsKt.minus(newFriendsUiState.getPendingRecordIds(), Long.valueOf(recordId)), newFriendsUiState.isRefreshing(), newFriendsUiState.isLoadingMore(), newFriendsUiState.getHasMore(), newFriendsUiState.getHasLoaded());
    }

    @NotNull
    public static final String nullToEmpty(@Nullable String custom) {
        return custom != null ? custom : "";
    }

    @NotNull
    public static final NewFriendTimeBucket toTimeBucket(@NotNull String stringLongTime, @NotNull LocalDate localDate) {
        stringLongTime.getClass();
        localDate.getClass();
        try {
            LocalDate it = LocalDateTime.parse(stringLongTime, FRIEND_APPLY_TIME_FORMATTER).toLocalDate();
            long diff = ChronoUnit.DAYS.between(it, localDate);
            // The lower bound always holds, so this is diff < 1, which also puts future dates in
            // TODAY.
            if (Long.MIN_VALUE <= diff && diff < 1) {
                return NewFriendTimeBucket.TODAY;
            }
            if (diff == 1) {
                return NewFriendTimeBucket.YESTERDAY;
            }
            if (diff == 2) {
                return NewFriendTimeBucket.DAY_BEFORE_YESTERDAY;
            }
            return NewFriendTimeBucket.THREE_DAYS_AGO;
        } catch (DateTimeParseException e) {
            return NewFriendTimeBucket.THREE_DAYS_AGO;
        }
    }

    /**
     * Bit 2 of the mask means localDate was omitted, and LocalDate.now() in the system default
     * zone is used instead.
     */
    public static List groupByTimeBucket$default(List list, LocalDate localDate, int i, Object obj) {
        if ((i & 2) != 0) {
            LocalDate now = LocalDate.now();
            now.getClass();
            localDate = now;
        }
        return groupByTimeBucket(list, localDate);
    }

    /**
     * Uses the same mask rule as groupByTimeBucket$default: bit 2 replaces localDate with today's
     * date.
     */
    public static NewFriendTimeBucket toTimeBucket$default(String str, LocalDate localDate, int i, Object obj) {
        if ((i & 2) != 0) {
            LocalDate now = LocalDate.now();
            now.getClass();
            localDate = now;
        }
        return toTimeBucket(str, localDate);
    }
}
