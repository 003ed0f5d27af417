/*
 * Gives callers one shared object that forwards memo and folder calls, unchanged, to the two DAOs
 * of the shared MemoDatabase and returns their results. getInstance returns the stored instance
 * when one is set; otherwise it locks, obtains the database, builds a repository from its memo and
 * folder DAOs and stores it in instanse.
 */
package com.chat.base.db.memo

import android.content.Context
import com.chat.base.db.memo.dao.MemoDao
import com.chat.base.db.memo.dao.MemoFolderDao
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.db.memo.entry.MemoFolderEntity

/**
 * The constructor is private, so instances come only from getInstance.
 */
class MemoRepository private constructor(
    private val memoDao: MemoDao,
    private val memoFolderDao: MemoFolderDao
) {

    suspend fun getMemoByMemoNo(memoNo:String,uid:String): MemoDbEntry? = memoDao.getMemoByMemoNo(memoNo,uid)
    /**
     * Returns the number of rows moved; the DAO query changes only rows of this uid with
     * is_deleted = 0 among ids, so an empty ids list gives 0.
     */
    suspend fun updateFolderNoForIdsAndUid(ids:List<Long>,uid:String,newFolderNo:String):Int = memoDao.updateFolderNoForIdsAndUid(ids,uid,newFolderNo)

    suspend fun getFolderByNo(uid:String,folderNo:String):MemoFolderEntity? = memoFolderDao.getFolderByNo(uid,folderNo)
    suspend fun insertFolders(newFolder:MemoFolderEntity) = memoFolderDao.insertFolder(newFolder)
    suspend fun insertFolders(folders:List<MemoFolderEntity>) = memoFolderDao.insertFolders(folders)
    suspend fun getFoldersByUid(uid:String): List<MemoFolderEntity>? = memoFolderDao.getFoldersByUid(uid)
    suspend fun getFolderNosByUid(uid:String): List<String>? = memoFolderDao.getFolderNosByUid(uid)
    suspend fun getMaxVersionByUid(uid:String): Long? = memoFolderDao.getMaxVersionByUid(uid)
    suspend fun isNoteFolderNameRepeat(uid: String): Boolean = memoFolderDao.isNoteFolderNameRepeat(uid)

    companion object {
        @Volatile
        var instanse: MemoRepository? = null

        fun getInstance(context: Context): MemoRepository {
            return instanse ?: synchronized(this) {
                val database = MemoDatabase.getDatabase(context)
                val newInstance = MemoRepository(database.memoDao(), database.MemoFolderDao())
                instanse = newInstance
                newInstance
            }
        }
    }


}
