/*
 * Describes one archive row in the channel_archive table, a Parcelable Room entity whose id is
 * generated on insert and whose channel_archive_id must be unique across rows. The companion
 * reserves ids 1 to 4 for built-in archives and builds new rows stamped with the current local
 * time. The predicate methods compare channel_archive_id against those reserved ids and answer
 * false when it is null.
 */
package com.chat.base.db.room.archive

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(
    tableName = "channel_archive",
    indices = [Index(value = ["channel_archive_id"], unique = true)]
)
@SuppressLint("UnsafeOptInUsageError")
data class ChannelArchive(
    @PrimaryKey(autoGenerate = true)
    val id: Long? = null,

    @ColumnInfo(name = "created_at")
    val created_at:String? = null,

    @ColumnInfo(name = "updated_at")
    var updated_at:String? = null,

    @ColumnInfo(name = "channel_archive_id")
    var channel_archive_id:Long? = null,

    @ColumnInfo(name = "archive_channel_name")
    var archive_channel_name: String,

    @ColumnInfo(name = "archive_channel_index")
    var archive_channel_index: Long,

    @ColumnInfo(name = "version")
    var version:Long? = null,

    @ColumnInfo(name = "is_deleted")
    private val is_deleted:Long = 0,

    @ColumnInfo(name = "channel_archive_type")
    val channel_archive_type:Long = 1,
):Parcelable{
    companion object{
        /**
         * Reserved channel_archive_id values for the built-in archives; isDefaultChannelArchive
         * treats the whole closed range from ALL_ID to UNREAD_ID as built-in.
         */
        const val ALL_ID:Long = 1;
        const val PERSON_ID:Long = 2;
        const val GROUP_ID:Long = 3;
        const val UNREAD_ID:Long = 4;

        fun createDefaultChannelArchive(channel_archive_name: String, channel_archive_id: Long,channel_archive_index: Long,
                                        is_deleted : Long = 0,channel_archive_type:Long = 1):ChannelArchive{
            // The timestamp uses the device's default locale and time zone, and one formatted
            // string fills both created_at and updated_at.
            val simpleDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val now = simpleDate.format(Date())
            // Leaving id null lets Room assign it on insert, and version starts out null until
            // something sets it.
            return ChannelArchive(id = null,created_at = now,updated_at = now,archive_channel_name = channel_archive_name,channel_archive_id=channel_archive_id,
                archive_channel_index=channel_archive_index,version = null, is_deleted = is_deleted,channel_archive_type= channel_archive_type,)
        }
    }

    /**
     * Gives read access to the private is_deleted column, which is 0 unless a value was passed
     * when the row was built.
     */
    fun  is_deleted() : Long {
        return this.is_deleted;
    }

    override fun toString(): String {
        return """
        ChannelArchive(id=$id,
        createdAt=$created_at,
        updatedAt=$updated_at, 
        channelArchiveId=${channel_archive_id},
        archiveChannelName='$archive_channel_name',
        archiveChannelIndex=$archive_channel_index, 
        version=$version, 
        isDeleted=$is_deleted,
        channelArchiveType=$channel_archive_type)
        """.trimIndent()
    }

    fun isAllChannelArchive():Boolean{
        return channel_archive_id?.let { it == ALL_ID } ?: false;
    }
    fun isDefaultChannelArchive():Boolean{
        // For example, ids 1, 2, 3 and 4 give true, while 5 or a null id gives false.
        return channel_archive_id?.let { it in ALL_ID  .. UNREAD_ID  } ?: false;
    }

    fun isUnreadChannelArchive():Boolean{
        return channel_archive_id?.let { it == UNREAD_ID } ?: false;
    }

    fun isPersonChannelArchive():Boolean{
        return channel_archive_id?.let { it == PERSON_ID } ?: false;
    }

    fun isGroupChannelArchive():Boolean{
        return channel_archive_id?.let { it == GROUP_ID } ?: false;
    }
}
