/*
 * Declares Room queries on memo_entries, and each @Query method filters by uid. Rows flagged
 * is_deleted = 1 are skipped by the list, page and search queries and removed for good by
 * deleteAllDeletedMemos. The @Update and @Delete methods match rows by primary key. Paged lists
 * sort by top_time, then updated_at, then created_at, all descending, and read limit rows after
 * skipping offset rows.
 */
package com.chat.base.db.memo.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.chat.base.db.memo.entry.MemoDbEntry

@Dao
interface MemoDao {
    // 获取记录总数
    @Query("SELECT COUNT(*) FROM memo_entries WHERE uid = :uid AND is_deleted = 0 AND upload_state = 4")
    suspend fun countUndeletedMemos(uid:String): Long

    /**
     * A NULL is_deleted makes != 1 not true, so such rows are left out as well.
     */
    @Query("SELECT * FROM memo_entries WHERE uid = :uid AND is_deleted !=1")
    suspend fun getAllMemos(
        uid:String
    ): List<MemoDbEntry>

    /**
     * Example: the third page of 20 uses limit 20, offset 40; SQLite ranks NULL lowest, so rows
     * without a top_time follow every row that has one.
     */
    @Query("SELECT * FROM memo_entries WHERE uid = :uid AND is_deleted !=1 ORDER BY top_time DESC, updated_at DESC,created_at DESC LIMIT :limit OFFSET :offset")
    suspend fun getAllMemosByPage(
        uid:String,
        limit:Int,
        offset:Int
    ): List<MemoDbEntry>

    // 定义查询方法
    @Query("SELECT * FROM memo_entries WHERE uid = :uid AND is_deleted !=1 And folder_no = :noteFolderNo ORDER BY top_time DESC, updated_at DESC,created_at DESC LIMIT :limit OFFSET :offset")
    suspend fun getCustomizeMemosByPage(
        uid:String,
        limit: Int,
        offset: Int,
        noteFolderNo:String
    ): List<MemoDbEntry>

    /**
     * Keeps memos whose folder_no equals none of the given numbers; Room expands the list into one
     * bound parameter per element.
     */
    @Query("SELECT * FROM memo_entries WHERE uid = :uid AND is_deleted !=1 And folder_no Not in (:noteFolderNos) ORDER BY top_time DESC, updated_at DESC,created_at DESC LIMIT :limit OFFSET :offset")
    suspend fun getUngroupedMemosByPage(
        uid:String,
        limit: Int,
        offset: Int,
        noteFolderNos: List<String>,
    ): List<MemoDbEntry>

    // 定义搜索方法
    @Query("SELECT * FROM memo_entries WHERE uid = :uid AND (search_word LIKE '%' || :query || '%' OR remark LIKE '%' || :query || '%') AND is_deleted !=1 ORDER BY created_at DESC LIMIT :limit OFFSET :offset")
    suspend fun getMemosByPageAndSearchKey(
        uid:String,
        query:String,
        limit: Int,
        offset: Int
    ): List<MemoDbEntry>

    // 定义搜索方法
    @Query("SELECT * FROM memo_entries WHERE (search_word LIKE '%' || :query || '%' OR remark LIKE '%' || :query || '%')  And uid =:uid  AND is_deleted !=1 ORDER BY top_time DESC, updated_at DESC,created_at DESC")
    suspend fun searchMemosAll(
        query: String,
        uid:String,
    ): List<MemoDbEntry>

    // 定义搜索方法
    @Query("SELECT * FROM memo_entries WHERE (search_word LIKE '%' || :query || '%' OR remark LIKE '%' || :query || '%') And uid =:uid  AND is_deleted !=1 And folder_no =:noteFolderNo ORDER BY top_time DESC, updated_at DESC,created_at DESC")
    suspend fun searchMemosCustomize(
        query: String,
        uid:String,
        noteFolderNo:String
    ): List<MemoDbEntry>

    // 定义搜索方法
    @Query("SELECT * FROM memo_entries WHERE (search_word LIKE '%' || :query || '%' OR remark LIKE '%' || :query || '%') And uid =:uid  AND is_deleted !=1 And folder_no Not in (:noteFolderNos) ORDER BY top_time DESC, updated_at DESC,created_at DESC")
    suspend fun searchMemosUngrouped(
        query: String,
        uid:String,
        noteFolderNos: List<String>,
    ): List<MemoDbEntry>

    /**
     * There is no is_deleted check here, so flagged rows are returned too, as with getMemoByMemoNo
     * below.
     */
    @Query("SELECT * FROM memo_entries WHERE id = :id AND uid = :uid")
    suspend fun getMemoById(id:Long,uid:String): MemoDbEntry?

    @Query("SELECT * FROM memo_entries WHERE memo_no = :memoNo AND uid = :uid")
    suspend fun getMemoByMemoNo(memoNo:String,uid:String): MemoDbEntry?

    @Query("SELECT * FROM memo_entries WHERE memo_no IN (:memoNos) AND uid = :uid AND is_deleted != 1")
    suspend fun getMemosByIds(memoNos: List<String>,uid:String): List<MemoDbEntry>

    /**
     * COALESCE makes a uid with no rows yield 0, not null; flagged rows still count toward the
     * maximum.
     */
    @Query("SELECT COALESCE(MAX(version), 0) FROM memo_entries WHERE uid = :uid")
    suspend fun getMaxVersion(uid:String): Long?

    @Query("""
        SELECT * FROM memo_entries 
        WHERE (id = :id OR :id IS NULL) 
          AND (memo_no = :memoNo OR :memoNo IS NULL) 
          AND uid = :uid
    """)
    /**
     * A null id or memoNo makes its own test true and drops that filter: memoNo "A" with id null
     * matches memo_no "A". When both are null, any row of uid matches, and only the first row
     * comes back.
     */
    suspend fun getMemo(
        id: Long? = null,
        memoNo: String? = null,
        uid:String
    ): MemoDbEntry?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMemos(memos: List<MemoDbEntry>)

    @Delete
    suspend fun deleteMemos(memo: List<MemoDbEntry>)

    /**
     * REPLACE removes a row that collides on a unique key before inserting; the Long returned is
     * the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMemo(memo: MemoDbEntry): Long

    @Update
    suspend fun updateMemo(memo: MemoDbEntry)

    @Delete
    suspend fun deleteMemo(memo: MemoDbEntry)

    @Query("DELETE FROM memo_entries WHERE is_deleted = 1 AND uid = :uid")
    suspend fun deleteAllDeletedMemos(uid:String)

    /**
     * Returns the number of rows changed. Ids of another uid, flagged rows and unknown ids are
     * skipped, so ids [1, 2, 3] with 3 flagged gives 2.
     */
    @Query("UPDATE memo_entries SET folder_no = :newFolderNo WHERE uid = :uid AND id IN (:ids) AND is_deleted = 0")
    suspend fun updateFolderNoForIdsAndUid(ids: List<Long>, uid: String, newFolderNo: String): Int
}
