/*
 * Room DAO mapping a remote URL to a downloaded local file path and an optional cover path, with
 * an is_cached flag and created and updated timestamps. Each method takes a Kotlin Continuation,
 * so Room runs it as a suspend call. Writes come in two forms: whole-row insert, update and
 * delete, and targeted UPDATE or DELETE statements keyed by url, id or cover path. Those
 * statements resume with the number of rows affected, so 0 means no row matched. The updated_at
 * values are supplied by the caller, not set by the database.
 */
package com.chat.base.db.room.urlpath;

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
public interface UrlLocalPathDao {
    /**
     * Resumes with the rowid of the written row; REPLACE first removes any row that clashes on a
     * primary or unique key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insert(@NotNull UrlLocalPathEntity entity, @NotNull Continuation<? super Long> continuation);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertAll(@NotNull List<UrlLocalPathEntity> entities, @NotNull Continuation<? super Unit> continuation);

    /**
     * Resumes with the count of rows changed, 0 when no row has this entity's primary key.
     */
    @Update
    Object update(@NotNull UrlLocalPathEntity entity, @NotNull Continuation<? super Integer> continuation);

    @Delete
    Object delete(@NotNull UrlLocalPathEntity entity, @NotNull Continuation<? super Unit> continuation);

    @Query("SELECT * FROM url_local_path WHERE id = :id")
    Object queryById(long id, @NotNull Continuation<? super UrlLocalPathEntity> continuation);

    /**
     * LIMIT 1 picks one row if several share the url; with no match the result is null.
     */
    @Query("SELECT * FROM url_local_path WHERE url = :url LIMIT 1")
    Object queryByUrl(@NotNull String url, @NotNull Continuation<? super UrlLocalPathEntity> continuation);

    @Query("SELECT * FROM url_local_path WHERE local_path = :localPath LIMIT 1")
    Object queryByLocalPath(@NotNull String localPath, @NotNull Continuation<? super UrlLocalPathEntity> continuation);

    @Query("SELECT * FROM url_local_path ORDER BY created_at DESC")
    Object queryAll(@NotNull Continuation<? super List<UrlLocalPathEntity>> continuation);

    /**
     * Rows whose cover is NULL are left out too, because NULL != '' does not evaluate to true in
     * SQL.
     */
    @Query("SELECT * FROM url_local_path WHERE cover_local_path != '' ORDER BY created_at DESC")
    Object queryAllWithCover(@NotNull Continuation<? super List<UrlLocalPathEntity>> continuation);

    @Query("DELETE FROM url_local_path WHERE id = :id")
    Object deleteById(long id, @NotNull Continuation<? super Integer> continuation);

    /**
     * Removes every row with this url and resumes with how many were removed.
     */
    @Query("DELETE FROM url_local_path WHERE url = :url")
    Object deleteByUrl(@NotNull String url, @NotNull Continuation<? super Integer> continuation);

    @Query("DELETE FROM url_local_path")
    Object deleteAll(@NotNull Continuation<? super Unit> continuation);

    /**
     * A result of 0 means the url has no row and nothing was written.
     */
    @Query("UPDATE url_local_path SET local_path = :localPath, updated_at = :updatedAt WHERE url = :url")
    Object updateLocalPathByUrl(@NotNull String url, @NotNull String localPath, long updatedAt, @NotNull Continuation<? super Integer> continuation);

    @Query("UPDATE url_local_path SET cover_local_path = :coverLocalPath, updated_at = :updatedAt WHERE url = :url")
    Object updateCoverLocalPathByUrl(@NotNull String url, @NotNull String coverLocalPath, long updatedAt, @NotNull Continuation<? super Integer> continuation);

    /**
     * Sets both paths and the timestamp in one statement, so they are changed by a single write.
     */
    @Query("UPDATE url_local_path SET local_path = :localPath, cover_local_path = :coverLocalPath, updated_at = :updatedAt WHERE url = :url")
    Object updatePathsByUrl(@NotNull String url, @NotNull String localPath, @NotNull String coverLocalPath, long updatedAt, @NotNull Continuation<? super Integer> continuation);

    @Query("SELECT COUNT(*) FROM url_local_path")
    Object getCount(@NotNull Continuation<? super Integer> continuation);

    /**
     * EXISTS yields 1 or 0, read as true or false; a row for the url whose is_cached is not 1
     * gives false.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM url_local_path WHERE url = :url AND is_cached = 1)")
    Object isUrlCached(@NotNull String url, @NotNull Continuation<? super Boolean> continuation);

    /**
     * Can remove several rows if they share the same cover path.
     */
    @Query("DELETE FROM url_local_path WHERE cover_local_path = :coverLocalPath")
    Object deleteByCoverLocalPath(@NotNull String coverLocalPath, @NotNull Continuation<? super Integer> continuation);

    @Query("SELECT * FROM url_local_path WHERE cover_local_path = :coverLocalPath LIMIT 1")
    Object queryByCoverLocalPath(@NotNull String coverLocalPath, @NotNull Continuation<? super UrlLocalPathEntity> continuation);

    /**
     * Rows whose is_cached is anything other than 1 stay in place.
     */
    @Query("DELETE FROM url_local_path WHERE is_cached = 1")
    Object deleteCached(@NotNull Continuation<? super Integer> continuation);
}
