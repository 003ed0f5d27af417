/*
 * Keeps one repository per database name over two Room DAOs: one for channel groups and one for
 * the channels placed in each group. getInstance creates and caches each repository, and the clear
 * methods drop cached entries. getArchives reads groups and falls back to restoreDefaultArchives
 * when the table is empty or the read fails. That fallback inserts four built-in groups, reads
 * again, and returns an in-memory copy if the result is still empty or an error occurs. Coroutine
 * cancellation is always rethrown rather than turned into default data.
 */
package com.chat.base.db.room.archive

import android.content.Context
import com.chat.base.util.WKLoggerUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

class ChannelArchiveRepository private constructor(
    private val archiveDao: ChannelArchiveDao,
    private val itemDao: ChannelArchiveItemDao
) {
    companion object {
        @Volatile
        private var instances: MutableMap<String, ChannelArchiveRepository> = ConcurrentHashMap()
        private val lock = Any()
        
        /**
         * The lock-free read serves cached names cheaply; the second lookup inside the lock stops
         * two threads from each building a repository for the same name.
         */
        fun getInstance(context: Context, name: String): ChannelArchiveRepository {
            // 双重检查锁定，确保线程安全
            instances[name]?.let { return it }
            
            synchronized(lock) {
                return instances[name] ?: run {
                    ChannelArchiveRepository(
                        AppRoomDataBase.getDatabase(context,name).channelArchiveDao(),
                        AppRoomDataBase.getDatabase(context,name).channelArchiveItemDao()
                    ).also { 
                        instances[name] = it 
                    }
                }
            }
        }
        
        // 清除指定的实例
        fun clearInstance(name: String) {
            // This only drops the cached object, so the next getInstance call for that name builds
            // a new repository from AppRoomDataBase.getDatabase.
            synchronized(lock) {
                instances.remove(name)
            }
        }
        
        // 清除所有实例
        fun clearAllInstances() {
            synchronized(lock) {
                instances.clear()
            }
        }
    }


    // 构建默认分组对象
    private fun buildDefaultArchives(): List<ChannelArchive> {
        // Indexes run 0 to 3 and ids 1 to 4, so after seeding, getNextArchiveIndex returns 4 and
        // getNextArchiveId returns 5.
        return listOf(
            createChannelArchive("全部", 0L, 1L),
            createChannelArchive("单聊", 1L, 2L),
            createChannelArchive("群聊", 2L, 3L),
            createChannelArchive("未读", 3L, 4L)
        )
    }

    // 创建频道分组对象
    private fun createChannelArchive(
        channelName: String,
        channelIndex: Long,
        channelId: Long,
        channelClass: Long = 0L,
        channelNumber: Long = 0L
    ): ChannelArchive {
        // Timestamps are local time with milliseconds, formatted per call because SimpleDateFormat
        // is not thread-safe; version and type default to 0 unless passed.
        val createTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        val updateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        
        return ChannelArchive(
            created_at = createTime,
            updated_at = updateTime,
            channel_archive_id = channelId,
            archive_channel_name = channelName,
            archive_channel_index = channelIndex,
            version = channelNumber,
            channel_archive_type = channelClass
        )
    }

    // 恢复默认分组的通用方法
    private suspend fun restoreDefaultArchives(reason: String): List<ChannelArchive> {
        // After createInitData the table is read again so callers get stored rows, including any
        // ids the database kept, rather than the unsaved defaults.
        return try {
            WKLoggerUtils.getInstance().tag("数据库分组兜底").d("开始恢复默认分组: $reason")

            // 确保数据库中有默认分组数据
            createInitData()

            // 再次查询，返回实际的数据库数据
            val dbArchives = archiveDao.getArchives()
            if (dbArchives.isEmpty()) {
                // 如果还是为空，返回内存构建的默认分组数据作为兜底
                WKLoggerUtils.getInstance().tag("数据库分组兜底").d("恢复后仍为空，返回内存默认分组")
                // The groups returned here were built in memory and are not confirmed as stored.
                buildDefaultArchives()
            } else {
                dbArchives
            }
        } catch (e: CancellationException) {
            // 协程被取消时，重新抛出异常
            throw e
        } catch (e: Exception) {
            // 数据库操作失败时，返回内存构建的默认分组数据作为兜底
            WKLoggerUtils.getInstance().tag("数据库分组兜底异常").e(e)
            // Any failure, including one inside createInitData, ends here with in-memory defaults
            // instead of propagating.
            buildDefaultArchives()
        }
    }

    suspend fun hasInitData(): Boolean {
        return archiveDao.hasInitData()
    }

    suspend fun createInitData(){
        insertArchives(buildDefaultArchives())
    }


    suspend fun getNextArchiveIndex(): Long {
        // An empty table makes the DAO return null, so the first index is 0 + 1 = 1.
        return (archiveDao.getMaxArchiveIndex() ?: 0L) + 1
    }

    suspend fun getNextArchiveId(): Long {
        return (archiveDao.getMaxArchiveId() ?: 0L) + 1
    }


    suspend fun createArchive(archive: ChannelArchive) {
        archiveDao.insert(archive)
    }

    suspend fun updateArchive(archive: ChannelArchive) {
        archiveDao.update(archive)
    }

    /**
     * The row is marked deleted rather than removed.
     */
    suspend fun deleteArchive(archiveId: Long) {
        // 使用软删除而不是硬删除
        archiveDao.softDeleteArchive(archiveId)
    }

    suspend fun getArchive(archiveId: Long): ChannelArchive? {
        return archiveDao.getArchiveById(archiveId)
    }

    suspend fun getArchiveById(archiveId: Long,name:String): ChannelArchive? {
        return archiveDao.getActiveArchiveById(archiveId)
    }

    suspend fun getArchives(): List<ChannelArchive> {
        // An empty result is treated as missing setup, so the first read on a fresh database seeds
        // the defaults.
        return try {
            val dbArchives = archiveDao.getArchives()
            // 检查数据库中是否必须存在数据 如果不存在  开始初始化
            if (dbArchives.isEmpty()) {
                restoreDefaultArchives("数据库分组为空")
            } else {
                dbArchives
            }
        } catch (e: CancellationException) {
            // 协程被取消时，重新抛出异常
            throw e
        } catch (e: Exception) {
            // 数据库操作失败时，恢复默认分组作为兜底
            WKLoggerUtils.getInstance().tag("数据库查询getArchives异常").e(e)
            // After a failed read, restoreDefaultArchives tries the insert and the read again,
            // then falls back to memory if those fail too.
            restoreDefaultArchives("数据库查询异常")
        }
    }

    suspend fun insertArchives(archives: List<ChannelArchive>){
        archiveDao.insertAll(archives)
    }

    // 频道分组项目关系相关方法
    suspend fun getChannelArchives(channelId: String, channelType: Int): List<ChannelArchiveItem> {
        return itemDao.getItemsByChannel(channelId, channelType)
    }

    suspend fun getArchiveItems(archiveId: Long): List<ChannelArchiveItem> {
        return itemDao.getItemsByArchiveId(archiveId)
    }

    suspend fun getArchiveItems(archiveIds: List<Long>): List<ChannelArchiveItem> {
        // An empty id list returns at once without calling the DAO.
        if (archiveIds.isEmpty()) return emptyList()
        return itemDao.getItemsByArchiveIds(archiveIds)
    }

    suspend fun addItemToArchive(item: ChannelArchiveItem) {
        itemDao.insert(item)
    }

    suspend fun insertArchiveItems(items: List<ChannelArchiveItem>) {
        itemDao.insertAll(items)
    }

    suspend fun removeItemFromArchive(archiveId: Long, channelId: String, channelType: Int) {
        // 使用软删除而不是硬删除
        itemDao.softDeleteItem(archiveId, channelId, channelType)
    }

    /**
     * The returned count comes straight from the DAO's batch soft delete.
     */
    suspend fun removeItemsFromArchive(archiveId: Long, channelIds: List<String>): Int {
        // 批量软删除
        return itemDao.softDeleteItems(archiveId, channelIds)
    }

    /**
     * This calls deleteAllItemsInArchive rather than the soft-delete queries used by the two
     * methods above.
     */
    suspend fun clearArchiveItems(archiveId: Long) {
        // 删除分组内的所有项目
        itemDao.deleteAllItemsInArchive(archiveId)
    }

    /**
     * The old row is deleted first, then a copy is inserted that differs only in
     * channel_archive_id, so every other field of the item is kept.
     */
    suspend fun moveItemToArchive(item: ChannelArchiveItem, archiveId: Long) {
        itemDao.delete(item)
        itemDao.insert(item.copy(channel_archive_id = archiveId))
    }

    suspend fun hasArchiveItem(archiveId: Long, channelId: String, channelType: Int): Boolean {
        return itemDao.hasArchiveItem(archiveId, channelId, channelType)
    }

    suspend fun getMaxVersion(): Long? {
        return archiveDao.getMaxVersion()
    }

    /**
     * Unlike getMaxVersion, this result is non-nullable, so the DAO must supply a value even when
     * there are no items.
     */
    suspend fun getMaxArchiveItemVersion():Long{
        return itemDao.getMaxArchiveItemVersion()
    }

    suspend fun isArchiveChannelNameRepeat(channelName:String):Boolean{
        return archiveDao.isArchiveChannelNameRepeat(channelName)
    }
}
