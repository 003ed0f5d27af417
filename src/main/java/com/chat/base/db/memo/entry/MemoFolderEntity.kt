/*
 * Stores a memo folder as a Room row in memo_folders, also readable from JSON through the Gson
 * names and passable between Android components as a Parcelable. The unique index on folder_no
 * makes inserting a second row with the same folder_no fail, while the index on uid and is_deleted
 * backs queries filtering by both.
 */
package com.chat.base.db.memo.entry

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Entity(
    tableName = "memo_folders",
    indices = [
        Index(value = ["folder_no"], unique = true),
        Index(value = ["uid", "is_deleted"])
    ]
)
@Parcelize
data class MemoFolderEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0,               //自增id，用于主键
    @SerializedName("folder_no")
    @ColumnInfo(name = "folder_no")
    var folderNo: String,                //文件夹唯一ID
    @ColumnInfo(name = "name")
    var name: String,                //文件夹名字
    @ColumnInfo(name = "uid")
    var uid: String,                //归属用户ID
    @ColumnInfo(name = "version")
    var version:Long,           //版本
    @SerializedName("folder_index")
    @ColumnInfo(name = "folder_index")
    var folderIndex: Int,        //文件夹排序字段
    @SerializedName("is_deleted")
    @ColumnInfo(name = "is_deleted", defaultValue = "0") // 0：未删除，1：已删除
    var isDeleted: Int = 0
):Parcelable{
    companion object {
        fun createDefaultMemoFolder(): MemoFolderEntity {
            // Builds a blank folder whose id is 0, so Room assigns the id on insert; because
            // folder_no is unique, only one row with the empty folder_no can be stored.
            return MemoFolderEntity(folderNo = "", name = "", uid = "", version = 0, folderIndex = 0, isDeleted = 0)
        }
    }
}
