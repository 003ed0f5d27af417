package com.chat.base.db.room.urlpath

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * URL与本地路径映射表实体类
 *
 * @param id 自增ID
 * @param url 网络URL地址（唯一）
 * @param isCached 是否已缓存到本地
 * @param localPath 本地文件路径（必填）
 * @param coverLocalPath 封面图本地路径
 * @param createdAt 创建时间戳
 * @param updatedAt 更新时间戳
 */
@Entity(
    tableName = "url_local_path",
    indices = [
        Index(value = ["url"], unique = true),  // URL唯一索引
        Index(value = ["local_path"])            // 本地路径索引
    ]
)
/**
 * Room assigns an id when id is 0. The unique url index makes a second insert of the same url
 * conflict. Both timestamps default to epoch milliseconds at construction.
 */
data class UrlLocalPathEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    @ColumnInfo(name = "url")
    val url: String,

    @ColumnInfo(name = "is_cached")
    val isCached: Boolean = false,

    @ColumnInfo(name = "local_path")
    val localPath: String,

    @ColumnInfo(name = "cover_local_path")
    val coverLocalPath: String = "",

    @ColumnInfo(name = "created_at")
    val createdAt: Long = System.currentTimeMillis(),

    @ColumnInfo(name = "updated_at")
    val updatedAt: Long = System.currentTimeMillis()
)
