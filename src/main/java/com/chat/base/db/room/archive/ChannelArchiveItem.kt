package com.chat.base.db.room.archive

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on (channel_archive_id, channel_id) lets each channel appear at most once per
 * archive, and the (channel_id, channel_type, version) index covers lookups that filter on those
 * columns.
 */
@Entity(
    indices = [
        Index("channel_archive_id"),
        Index(
            value = ["channel_archive_id", "channel_id"], unique = true
        ),
        Index(value = ["channel_id", "channel_type", "version"])
    ],
    tableName = "channel_archive_item"
)
/**
 * A null id makes Room generate the key on insert.
 */
data class ChannelArchiveItem(
    @PrimaryKey(autoGenerate = true)
    val id: Long? = null,
    @ColumnInfo(name = "created_at")
    val created_at: String? = null,
    @ColumnInfo(name = "updated_at")
    val updatedAt: String? = null,
    @ColumnInfo(name = "channel_archive_id")
    var channel_archive_id: Long? = null,
    @ColumnInfo(name = "channel_id")
    val channel_id: String,
    @ColumnInfo(name = "channel_type")
    val channel_type: Int,
    @ColumnInfo(name = "version")
    val version: Long? = null,
    @ColumnInfo(name = "is_deleted")
    var is_deleted: Long = 0,
) {
    /**
     * Not stored in the table and, being declared in the body, left out of the data class equals,
     * hashCode and copy; it stays empty until a caller sets it.
     */
    @Ignore
    var channelName : String = ""

    /**
     * Lists only the persisted columns and omits channelName.
     */
    override fun toString(): String {
        return "ChannelArchiveItem(id=$id, createdAt=$created_at, updatedAt=$updatedAt, channelArchiveId=$channel_archive_id, channelId='$channel_id', channelType=$channel_type, version=$version, isDeleted=$is_deleted)"
    }
}
