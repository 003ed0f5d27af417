package com.chat.base.db.memo.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.chat.base.db.memo.entry.MemoFolderEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Room DAO for memo_folders. Each method is a suspend function seen from Java, so it takes a
 * Continuation and returns Object. Reads filter on is_deleted = 0, so soft-deleted rows stay on
 * disk but are hidden. Only hardDeleteFolderById and clearAll remove rows. Both soft deletes also
 * match is_deleted = 0, so a second call on the same id changes nothing and returns 0.
 * softDeleteFolder writes newVersion onto a row it then hides, and getMaxVersionByUid skips
 * deleted rows, so that version never raises the returned maximum. Both inserts use REPLACE: a row
 * clashing on a key is removed and written again rather than failing. getMaxVersionByUid returns 0
 * for a uid with no active folders because of COALESCE. isNoteFolderNameRepeat matches the name
 * across every uid.
 */
@Dao
public interface MemoFolderDao {

    /**
     * 获取所有用户未删除的文件夹
     *
     * @param continuation 协程回调
     * @return 文件夹列表
     */
    @Query("SELECT * FROM memo_folders WHERE is_deleted = 0 ORDER BY uid ASC, folder_index ASC")
    Object getAllActiveFolders(@NotNull Continuation<? super List<MemoFolderEntity>> continuation);

    /**
     * 插入文件夹（更新或创建）
     *
     * @param folder       文件夹实体
     * @param continuation 协程回调
     * @return 插入行ID
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertFolder(@NotNull MemoFolderEntity folder, @NotNull Continuation<? super Long> continuation);

    /**
     * 批量插入文件夹
     *
     * @param folders      文件夹列表
     * @param continuation 协程回调
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertFolders(@NotNull List<MemoFolderEntity> folders, @NotNull Continuation<? super Unit> continuation);

    /**
     * 更新文件夹
     *
     * @param folder       文件夹实体
     * @param continuation 协程回调
     * @return 更新行数
     */
    @Update
    Object updateFolder(@NotNull MemoFolderEntity folder, @NotNull Continuation<? super Integer> continuation);

    /**
     * 软删除文件夹（更新版本号）
     *
     * @param id         文件夹ID
     * @param newVersion 新版本号
     * @return 更新行数
     */
    @Query("UPDATE memo_folders SET is_deleted = 1, version = :newVersion WHERE id = :id AND is_deleted = 0")
    Object softDeleteFolder(long id, long newVersion, @NotNull Continuation<? super Integer> continuation);

    /**
     * 软删除文件夹（不更新版本号）
     *
     * @param id 文件夹ID
     * @return 更新行数
     */
    @Query("UPDATE memo_folders SET is_deleted = 1 WHERE id = :id AND is_deleted = 0")
    Object softDeleteFolderSimple(long id, @NotNull Continuation<? super Integer> continuation);

    /**
     * 硬删除文件夹（物理删除）
     *
     * @param id 文件夹ID
     * @return 删除行数
     */
    @Query("DELETE FROM memo_folders WHERE id = :id")
    Object hardDeleteFolderById(long id, @NotNull Continuation<? super Integer> continuation);

    /**
     * 通过ID获取文件夹
     *
     * @param id           文件夹ID
     * @param continuation 协程回调
     * @return 文件夹实体，不存在时返回 null
     */
    @Query("SELECT * FROM memo_folders WHERE id = :id AND is_deleted = 0 LIMIT 1")
    Object getFolderById(long id, @NotNull Continuation<? super MemoFolderEntity> continuation);

    /**
     * 通过文件夹编号获取文件夹
     *
     * @param uid          用户ID（所有者）
     * @param folderNo     文件夹编号
     * @param continuation 协程回调
     * @return 文件夹实体，不存在时返回 null
     */
    @Query("SELECT * FROM memo_folders WHERE uid = :uid AND folder_no = :folderNo AND is_deleted = 0 LIMIT 1")
    Object getFolderByNo(@NotNull String uid, @NotNull String folderNo, @NotNull Continuation<? super MemoFolderEntity> continuation);

    /**
     * 获取指定用户的所有文件夹
     *
     * @param uid          用户ID（所有者）
     * @param continuation 协程回调
     * @return 文件夹列表
     */
    @Query("SELECT * FROM memo_folders WHERE uid = :uid AND is_deleted = 0 ORDER BY folder_index ASC")
    Object getFoldersByUid(@NotNull String uid, @NotNull Continuation<? super List<MemoFolderEntity>> continuation);

    /**
     * 获取指定用户的所有文件夹编号
     */
    @Query("SELECT folder_no FROM memo_folders WHERE uid = :uid AND is_deleted = 0")
    Object getFolderNosByUid(@NotNull String uid, @NotNull Continuation<? super List<String>> continuation);

    /**
     * 获取指定用户的最新版本号
     *
     * @param uid          用户ID（所有者）
     * @param continuation 协程回调
     * @return 最大版本号，无数据时返回 0
     */
    @Query("SELECT COALESCE(MAX(version), 0) FROM memo_folders WHERE uid = :uid AND is_deleted = 0")
    Object getMaxVersionByUid(@NotNull String uid, @NotNull Continuation<? super Long> continuation);

    /**
     * 清空文件夹缓存
     *
     * @param continuation 协程回调
     * @return 执行完成后返回
     */
    @Query("DELETE FROM memo_folders")
    Object clearAll(@NotNull Continuation<? super Unit> continuation);

    /**
     * 检查文件夹名是否重复
     *
     * @param noteFolderName 文件夹名称
     * @param continuation   协程回调
     * @return 文件夹名称是否重复
     */
    @Query("SELECT COUNT(*) > 0  FROM memo_folders WHERE name = :noteFolderName AND is_deleted = 0")
    Object isNoteFolderNameRepeat(@NotNull String noteFolderName, @NotNull Continuation<? super Boolean> continuation);
}
