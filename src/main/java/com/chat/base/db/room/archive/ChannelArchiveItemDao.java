/*
 * Room DAO for archive item rows, each tying a channel (id plus type) to an archive node under a
 * version number. Every method except the max-version query takes a Kotlin Continuation, so Room
 * runs it as a suspend call. The max-version query blocks and yields 0 on an empty table; Room
 * rejects such calls on the main thread unless that check is turned off. Removal is mostly soft:
 * rows are flagged is_deleted = 1 and the channel and archive reads skip them.
 */
package com.chat.base.db.room.archive;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 归档会话明细表 DAO。
 */
@Dao
public interface ChannelArchiveItemDao {

    /**
     * REPLACE deletes any row that clashes on a primary or unique key, then inserts this one, so
     * writing the same key again overwrites instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insert(@NotNull ChannelArchiveItem item, @NotNull Continuation<? super Unit> continuation);

    /**
     * Same REPLACE rule for each item, all written in a single transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertAll(@NotNull List<ChannelArchiveItem> items, @NotNull Continuation<? super Unit> continuation);

    /**
     * Matches by primary key; if no row has that key, nothing is written and no error is raised.
     */
    @Update
    Object update(@NotNull ChannelArchiveItem item, @NotNull Continuation<? super Unit> continuation);

    @Delete
    Object delete(@NotNull ChannelArchiveItem item, @NotNull Continuation<? super Unit> continuation);

    /**
     * Resumes with an empty list, not null, when the channel has no live items.
     */
    @Query("SELECT * FROM channel_archive_item WHERE channel_id = :channelId AND channel_type = :channelType AND is_deleted = 0")
    Object getItemsByChannel(@NotNull String channelId, int channelType, @NotNull Continuation<? super List<ChannelArchiveItem>> continuation);

    /**
     * An empty id list expands to IN (), which matches no rows.
     */
    @Query("SELECT * FROM channel_archive_item WHERE channel_archive_id IN (:archiveIds) AND is_deleted = 0")
    Object getItemsByArchiveIds(@NotNull List<Long> archiveIds, @NotNull Continuation<? super List<ChannelArchiveItem>> continuation);

    @Query("SELECT * FROM channel_archive_item WHERE channel_archive_id = :archiveId AND is_deleted = 0")
    Object getItemsByArchiveId(long archiveId, @NotNull Continuation<? super List<ChannelArchiveItem>> continuation);

    /**
     * Has no is_deleted filter, so a soft-deleted row is still found by its version; with no match
     * the result is null.
     */
    @Query("SELECT * FROM channel_archive_item WHERE channel_id = :channelId AND channel_type = :channelType AND version = :version")
    Object getItemByChannelAndVersion(@NotNull String channelId, int channelType, long version, @NotNull Continuation<? super ChannelArchiveItem> continuation);

    /**
     * Flags the row instead of removing it, so it keeps its version and can still be read by
     * getItemByChannelAndVersion.
     */
    @Query("UPDATE channel_archive_item SET is_deleted = 1 WHERE channel_archive_id = :archiveId AND channel_id = :channelId AND channel_type = :channelType")
    Object softDeleteItem(long archiveId, @NotNull String channelId, int channelType, @NotNull Continuation<? super Unit> continuation);

    /**
     * Resumes with the number of rows matched; rows that were already flagged still match and are
     * counted again.
     */
    @Query("UPDATE channel_archive_item SET is_deleted = 1 WHERE channel_archive_id = :archiveId AND channel_id IN (:channelIds)")
    Object softDeleteItems(long archiveId, @NotNull List<String> channelIds, @NotNull Continuation<? super Integer> continuation);

    /**
     * Physical delete of every row under the archive, including rows already soft-deleted.
     */
    @Query("DELETE FROM channel_archive_item WHERE channel_archive_id = :archiveId")
    Object deleteAllItemsInArchive(long archiveId, @NotNull Continuation<? super Unit> continuation);

    /**
     * 获取当前 archive_item 最大版本号。
     */
    @Query("SELECT COALESCE(MAX(version), 0) FROM channel_archive_item")
    long getMaxArchiveItemVersion();

    /**
     * 判断指定频道在指定归档节点下是否已有归档明细。
     */
    @Query("SELECT COUNT(*) > 0 FROM channel_archive_item WHERE channel_archive_id = :channelArchiveId AND channel_id = :channelId AND channel_type = :channelType AND is_deleted = 0")
    Object hasArchiveItem(long channelArchiveId, @NotNull String channelId, int channelType, @NotNull Continuation<? super Boolean> continuation);
}
