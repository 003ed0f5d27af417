/*
 * Room entity for one memo row in memo_entries, also Parcelable so it can travel between Android
 * components. Constructor properties become columns, while the @Ignore fields hold in-memory state
 * that is never persisted: upload state, progress, selection flag and selection order. Contacts
 * are kept as JSON array text and decoded by contactsToList.
 */
package com.chat.base.db.memo.entry

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.hjq.gson.factory.GsonFactory
import kotlinx.parcelize.Parcelize

/**
 * The unique index on memo_no makes a second row with the same memo_no conflict on insert. The
 * composite index covers lookups that filter on uid, folder_no and is_deleted together.
 */
@Parcelize
@Entity(
    tableName = "memo_entries",
    indices = [
        Index(value = ["memo_no"], unique = true),
        Index(value = ["uid"]),
        Index(value = ["uid", "folder_no", "is_deleted"], name = "index_memo_entries_uid_folder_no_is_deleted")
    ]
)
data class MemoDbEntry(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    var memo_no: String? = null,

    var content: String? = null,

    var search_word: String? = null,

    var created_at: String? = null,

    val is_deleted: Int? = null,

    var remark: String? = null,

    var resource: String? = null,

    val resource_type: String? = null,

    val summary: String? = null,

    val title: String? = null,

    var top: Int? = null,

    var top_time: Long? = null,

    var uid: String? = null,

    var version: Long? = 0L,

    var upload_state: Int? = null,

    var localUUID: String? = null,

    var updated_at: String = "",

    @ColumnInfo(name = "folder_no", defaultValue = "''")
    var folder_no: String = "",

    @ColumnInfo(name = "contacts", defaultValue = "''")
    var contacts: String = ""

) : Parcelable {

    @Ignore
    var memoUploadState: MemoUploadState? = null

    companion object {
        const val FETCH_UPDATE_PREVIEW = 0
        const val FETCH_JOIN = 1
        const val FETCH_START = 2/*备忘录开始拉去*/
        const val FETCH_FAILED = 3/*备忘录拉去失败*/
        const val FETCH_SUCCESS = 4/*备忘录拉去成功*/
        const val FETCH_CANCELED = 5
    }

    @Ignore
    var progress = 0

    @Ignore
    var isSelect: Boolean? = false

    @Ignore
    var selectedOrder: Int = -1

    /**
     * 获取联系人列表
     */
    fun contactsToList(): List<String> {
        // An empty contacts value, which is the column default '', returns an empty list without
        // being parsed.
        return if (contacts.isEmpty()) {
            emptyList()
        } else {
            // Parses the JSON array text. The cast to List<String> is unchecked, so element types
            // are not verified here.
            GsonFactory.getSingletonGson().fromJson(contacts, List::class.java) as List<String>
        }
    }
}
