/*
 * Maps remote urls to downloaded local file paths and cover image paths through a Room DAO, with
 * one repository cached per database name. getInstance builds a repository the first time a name
 * is asked for and returns that same object until clearInstance or clearAllInstances drops it.
 * Every suspend method runs its DAO call on Dispatchers.IO and passes the result back. The
 * convenience methods stamp System.currentTimeMillis() as updatedAt, and insertOrUpdate looks the
 * url up first to pick between insert and update. The Sync methods block the calling thread with
 * runBlocking and turn any Exception into null or -1.
 */
package com.chat.base.db.room.urlpath

import android.content.Context
import com.chat.base.db.room.archive.AppRoomDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * UrlLocalPathDao 的 repository
 * 按名称缓存实例，使用单例模式管理数据库连接
 */
class UrlLocalPathRepository private constructor(context: Context, name: String) {
    /**
     * Each repository opens the database for the name it was created with, so repositories with
     * different names work on different databases.
     */
    private val database: AppRoomDataBase = AppRoomDataBase.getDatabase(context, name)
    private val dao: UrlLocalPathDao = database.urlLocalPathDao()

    // 缓存多个实例
    companion object {
        // 使用@Volatile和synchronized确保线程安全
        @Volatile
        private var instances: MutableMap<String, UrlLocalPathRepository> = ConcurrentHashMap()
        private val lock = Any()

        // 获取实例
        fun getInstance(context: Context, name: String): UrlLocalPathRepository {
            // 先检查缓存中是否已有实例
            instances[name]?.let {
                // This read takes no lock because ConcurrentHashMap allows reads while another
                // thread writes; the lock is only taken when the name is missing.
                return it
            }
            // 如果没有，进入同步块创建实例
            return synchronized(lock) {
                // 双重检查锁定
                instances[name] ?: UrlLocalPathRepository(context, name).also { newInstance ->
                    instances[name] = newInstance
                }
            }
        }

        // 清除特定名称的实例
        fun clearInstance(name: String) {
            // Only the cached reference is dropped; nothing here closes the database, and the next
            // getInstance for this name builds a new repository and calls getDatabase again.
            synchronized(lock) {
                instances.remove(name)
            }
        }

        // 清除所有实例
        fun clearAllInstances() {
            synchronized(lock) {
                // After clearing, getInstance builds every repository again on its next call for
                // each name.
                instances.clear()
            }
        }

        // 获取当前实例数量
        fun getInstanceCount(): Int {
            return synchronized(lock) {
                instances.size
            }
        }
    }

    /**
     * 插入单个实体
     * @return 插入的行ID
     */
    suspend fun insert(entity: UrlLocalPathEntity): Long = withContext(Dispatchers.IO) {
        // The DAO's returned row id is passed back to the caller unchanged.
        dao.insert(entity)
    }

    /**
     * 根据 url 和 localPath 新建记录并插入
     * @return 插入的行ID
     */
    suspend fun insert(url: String, localPath: String): Long = withContext(Dispatchers.IO) {
        // createdAt and updatedAt come from two separate clock reads, so they can differ by a
        // millisecond.
        val entity = UrlLocalPathEntity(
            url = url,
            localPath = localPath,
            createdAt = System.currentTimeMillis(),
            updatedAt = System.currentTimeMillis()
        )
        dao.insert(entity)
    }

    /**
     * 批量插入实体
     */
    suspend fun insertAll(entities: List<UrlLocalPathEntity>) {
        withContext(Dispatchers.IO) {
            // Unlike the single insert, this returns Unit, so no row ids reach the caller.
            dao.insertAll(entities)
        }
    }

    /**
     * 更新实体
     * @return 受影响的行数
     */
    suspend fun update(entity: UrlLocalPathEntity): Int = withContext(Dispatchers.IO) {
        dao.update(entity)
    }

    /**
     * 删除单个实体
     */
    suspend fun delete(entity: UrlLocalPathEntity) {
        withContext(Dispatchers.IO) {
            dao.delete(entity)
        }
    }

    /**
     * 根据ID删除
     * @return 受影响的行数
     */
    suspend fun deleteById(id: Long): Int = withContext(Dispatchers.IO) {
        dao.deleteById(id)
    }

    /**
     * 根据URL删除
     * @return 受影响的行数
     */
    suspend fun deleteByUrl(url: String): Int = withContext(Dispatchers.IO) {
        dao.deleteByUrl(url)
    }

    /**
     * 根据 coverLocalPath 删除
     * @return 受影响的行数
     */
    suspend fun deleteByCoverLocalPath(
        coverLocalPath: String
    ): Int = withContext(Dispatchers.IO) {
        // Returns 0 when no row has this cover path.
        dao.deleteByCoverLocalPath(coverLocalPath)
    }

    /**
     * 删除已标记为缓存的记录
     * @return 受影响的行数
     */
    suspend fun deleteCached(): Int = withContext(Dispatchers.IO) {
        // Which rows count as cached is decided by the DAO query, not by this repository.
        dao.deleteCached()
    }

    /**
     * 删除所有数据
     */
    suspend fun deleteAll() {
        withContext(Dispatchers.IO) {
            dao.deleteAll()
        }
    }

    /**
     * 查询所有
     */
    suspend fun queryAll(): List<UrlLocalPathEntity> = withContext(Dispatchers.IO) {
        dao.queryAll()
    }

    /**
     * 查询所有带封面的记录
     */
    suspend fun queryAllWithCover(): List<UrlLocalPathEntity> = withContext(Dispatchers.IO) {
        dao.queryAllWithCover()
    }

    /**
     * 根据URL查询
     */
    suspend fun queryByUrl(url: String): UrlLocalPathEntity? = withContext(Dispatchers.IO) {
        // Null means no row has this url.
        return@withContext dao.queryByUrl(url)
    }

    /**
     * 根据 coverLocalPath 以查询
     */
    suspend fun queryByCoverLocalPath(coverLocalPath: String): UrlLocalPathEntity? =
        withContext(Dispatchers.IO) {
            dao.queryByCoverLocalPath(coverLocalPath)
        }

    /**
     * 根据 localPath 以查询
     */
    suspend fun queryByLocalPath(localPath: String): UrlLocalPathEntity? =
        withContext(Dispatchers.IO) {
            dao.queryByLocalPath(localPath)
        }

    /**
     * 根据ID查询
     */
    suspend fun queryById(id: Long): UrlLocalPathEntity? = withContext(Dispatchers.IO) {
        // Null means no row has this id.
        return@withContext dao.queryById(id)
    }

    // ==================== 便捷方法 ====================

    /**
     * 插入或更新记录
     */
    suspend fun insertOrUpdate(
        url: String,
        localPath: String,
        coverLocalPath: String = ""
    ): Long = withContext(Dispatchers.IO) {
        // The url lookup picks the branch. The first call for url "a" inserts a row and returns
        // its new id, say 7. A second call finds row 7, updates it and still returns 7.
        val existing = dao.queryByUrl(url)
        if (existing == null) {
            // New rows always start with isCached = false. The cover path is the caller's value or
            // "" when none is given.
            val entity = UrlLocalPathEntity(
                url = url,
                isCached = false,
                localPath = localPath,
                coverLocalPath = coverLocalPath,
                createdAt = System.currentTimeMillis(),
                updatedAt = System.currentTimeMillis()
            )
            dao.insert(entity)
        } else {
            // copy keeps the existing id, createdAt and isCached, and replaces only the two paths
            // and updatedAt. When the caller omits coverLocalPath, the default replaces any
            // stored cover path.
            val updatedEntity = existing.copy(
                localPath = localPath,
                coverLocalPath = coverLocalPath,
                updatedAt = System.currentTimeMillis()
            )
            dao.update(updatedEntity)
            // The branch returns the existing row id rather than the affected-row count from
            // update, so both branches give the caller an id.
            existing.id
        }
    }

    /**
     * 更新本地路径
     */
    suspend fun updateLocalPathByUrl(
        url: String,
        localPath: String
    ): Int = withContext(Dispatchers.IO) {
        // Only rows that already exist are changed: the result is 0 when no row has the url, and
        // no row is created in that case.
        dao.updateLocalPathByUrl(url, localPath, System.currentTimeMillis())
    }

    /**
     * 更新封面路径
     */
    suspend fun updateCoverLocalPathByUrl(
        url: String,
        coverLocalPath: String
    ): Int = withContext(Dispatchers.IO) {
        dao.updateCoverLocalPathByUrl(url, coverLocalPath, System.currentTimeMillis())
    }

    /**
     * 更新本地路径和封面路径
     */
    suspend fun updatePathsByUrl(
        url: String,
        localPath: String,
        coverLocalPath: String
    ): Int = withContext(Dispatchers.IO) {
        // Both paths and updatedAt are written together in one DAO call, and the result is 0 when
        // the url is unknown.
        dao.updatePathsByUrl(url, localPath, coverLocalPath, System.currentTimeMillis())
    }

    /**
     * 检查URL是否存在
     */
    suspend fun isUrlExists(url: String): Boolean = withContext(Dispatchers.IO) {
        // Existence is tested by fetching the whole row and checking it against null.
        return@withContext dao.queryByUrl(url) != null
    }

    /**
     * 检查URL是否标记为已缓存
     */
    suspend fun isCached(url: String): Boolean = withContext(Dispatchers.IO) {
        // The cached flag is read by the DAO; this method does not check whether the local file
        // exists.
        return@withContext dao.isUrlCached(url)
    }

    /**
     * 获取总记录数
     */
    suspend fun getCount(): Int = withContext(Dispatchers.IO) {
        return@withContext dao.getCount()
    }

    /**
     * 同步方法：根据URL查询完整实体
     * 适用于非协程环境
     */
    fun queryByUrlSync(url: String): UrlLocalPathEntity? {
        return try {
            // runBlocking holds the calling thread until the DAO query has finished on an IO
            // thread.
            runBlocking(Dispatchers.IO) {
                dao.queryByUrl(url)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Null stands for both "no row" and "query threw", so callers cannot tell the two
            // apart.
            null
        }
    }

    /**
     * 同步插入/更新（非协程环境）
     */
    fun insertOrUpdateSync(
        url: String,
        localPath: String
    ): Long {
        return try {
            // The inner lookup supplies the stored cover path, or "" for a new row. insertOrUpdate
            // then queries the url a second time to choose between insert and update.
            runBlocking(Dispatchers.IO) {
                // No coverLocalPath is passed, so an existing row keeps its stored cover path.
                insertOrUpdate(url, localPath, dao.queryByUrl(url)?.coverLocalPath ?: "")
            }
        } catch (e: Exception) {
            // -1 marks a caught exception, while the success path returns the row id from
            // insertOrUpdate.
            e.printStackTrace()
            -1
        }
    }

    /**
     * 同步查询 localPath（非协程环境）
     */
    fun queryLocalPathByUrlSync(url: String): String? {
        return try {
            runBlocking(Dispatchers.IO) {
                // The safe call gives null when no row matches the url.
                dao.queryByUrl(url)?.localPath
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 同步查询 coverLocalPath（非协程环境）
     */
    fun queryCoverLocalPathByUrlSync(url: String): String? {
        return try {
            runBlocking(Dispatchers.IO) {
                // Null comes back both when the url has no row and when the query throws.
                dao.queryByUrl(url)?.coverLocalPath
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 同步方法：根据 localPath 查询 url
     * @param localPath 本地路径
     * @return 匹配的 url，如果没找到或出错则返回 null
     */
    fun queryUrlByLocalPathSync(localPath: String): String? {
        return try {
            runBlocking(Dispatchers.IO) {
                // The url is looked up in reverse, from the local path. If several rows share the
                // path, the DAO query decides which row is returned.
                dao.queryByLocalPath(localPath)?.url
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 同步方法：根据 coverLocalPath 查询 url
     * @param coverLocalPath 封面本地路径
     * @return 匹配的 url，如果没找到或出错则返回 null
     */
    fun queryUrlByCoverLocalPathSync(coverLocalPath: String): String? {
        return try {
            runBlocking(Dispatchers.IO) {
                // This works the same way as queryUrlByLocalPathSync, but matches on the cover
                // path.
                dao.queryByCoverLocalPath(coverLocalPath)?.url
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A caught exception gives the same null as a missing row.
            null
        }
    }

}
