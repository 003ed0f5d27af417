/*
 * Declares queries over channel_archive that Room implements; each method takes a Continuation and
 * delivers its result through it. Soft deletion sets is_deleted to 1. getArchives,
 * getMaxArchiveIndex, isArchiveChannelNameRepeat and getActiveArchiveById skip such rows, while
 * getMaxArchiveId, hasInitData, getMaxVersion and getArchiveById also see them. insert and
 * insertAll use REPLACE, so a row clashing with an existing id or channel_archive_id replaces it.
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

@Dao
public interface ChannelArchiveDao {

    /**
     * 软删除存档
     *
     * @param archiveId 存档ID
     */
    @Query("UPDATE channel_archive SET is_deleted = 1 WHERE channel_archive_id = :archiveId ")
    Object softDeleteArchive(long archiveId, @NotNull Continuation<? super Unit> continuation);

    /**
     * 查询所有未删除的频道存档
     */
    @Query("SELECT * FROM channel_archive WHERE  is_deleted = 0 ORDER BY archive_channel_index ASC")
    Object getArchives(@NotNull Continuation<? super List<ChannelArchive>> continuation);

    /**
     * 获取未删除存档的最大排序索引
     */
    @Query("SELECT MAX(archive_channel_index) FROM channel_archive WHERE is_deleted = 0")
    Object getMaxArchiveIndex(@NotNull Continuation<? super Long> continuation);

    /**
     * 是否存在重复的
     */
    @Query("SELECT COUNT(*) > 0  FROM channel_archive WHERE archive_channel_name = :archiveChannelName AND is_deleted = 0")
    Object isArchiveChannelNameRepeat(@NotNull String archiveChannelName, @NotNull Continuation<? super Boolean> continuation);

    /**
     * 存档增
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insert(@NotNull ChannelArchive archive, @NotNull Continuation<? super Unit> continuation);

    /**
     * 存档更新
     */
    @Update
    Object update(@NotNull ChannelArchive archive, @NotNull Continuation<? super Unit> continuation);
    /**
     * 存档更新版本号
     * @param archiveId 存档ID
     * @param version   版本号
     */
    @Query("UPDATE channel_archive SET version = :version WHERE channel_archive_id = :archiveId")
    Object updateVersion(long archiveId, long version,@NotNull Continuation<? super Unit> continuation);

    /**
     * 批量插入
     * -支持冲突替换
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertAll(@NotNull List<ChannelArchive> archives, @NotNull Continuation<? super Unit> continuation);

    /**
     * Hard delete, unlike softDeleteArchive; Room matches the row by the entity's primary key id,
     * not by channel_archive_id.
     */
    @Delete
    Object delete(@NotNull ChannelArchive archive, @NotNull Continuation<? super Unit> continuation);

    /**
     * Counts soft-deleted rows too; SQL MAX gives NULL on an empty table, and there is no COALESCE
     * here as there is in getMaxVersion.
     */
    @Query("SELECT MAX(channel_archive_id) FROM channel_archive")
    Object getMaxArchiveId(@NotNull Continuation<? super Long> continuation);

    /**
     * 检查是否已有数据
     * @return true 已有数据
     */
    @Query("SELECT COUNT(*) > 0 FROM channel_archive")
    Object hasInitData(@NotNull Continuation<? super Boolean> continuation);

    /**
     * 获取本地存档当前的最大版本号
     * @return  版本号，无数据时返回 0
     */
    @Query("SELECT COALESCE(MAX(version), 0) FROM channel_archive")
    Object getMaxVersion(@NotNull Continuation<? super Long> continuation);

    /**
     * Returns the row even when it is soft-deleted; the unique index on channel_archive_id allows
     * at most one match.
     */
    @Query("SELECT * FROM channel_archive WHERE channel_archive_id = :archiveId ")
    Object getArchiveById(long archiveId, @NotNull Continuation<? super ChannelArchive> continuation);

    /**
     * After softDeleteArchive(5), this returns null for 5 while getArchiveById(5) still returns
     * the row.
     */
    @Query("SELECT * FROM channel_archive WHERE channel_archive_id = :archiveId  AND is_deleted = 0")
    Object getActiveArchiveById(long archiveId, @NotNull Continuation<? super ChannelArchive> continuation);

}
