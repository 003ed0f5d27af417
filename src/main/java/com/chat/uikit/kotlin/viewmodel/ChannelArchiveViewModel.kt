/*
 * An Android view model that passes archive and archive-item operations to a
 * ChannelArchiveRepository tied to the current user's uid. Most methods are suspend functions that
 * forward their arguments unchanged, so callers must run them inside a coroutine. createArchive
 * and addArchiveItem build the entity themselves. They stamp its creation and update times as
 * local-time strings with millisecond precision, such as 2000-01-01 12:30:05.123. createArchive
 * also asks the repository for the next archive index before it saves.
 */
package com.chat.uikit.kotlin.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.chat.base.db.room.archive.ChannelArchive
import com.chat.base.db.room.archive.ChannelArchiveItem
import com.chat.base.db.room.archive.ChannelArchiveRepository
import com.chat.base.util.UserSpUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class ChannelArchiveViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The repository is chosen once, from the uid held when this view model is created, so a later
     * change of user does not move it to another repository.
     */
    var repository: ChannelArchiveRepository =
        ChannelArchiveRepository.getInstance(application, UserSpUtils.uid)


    suspend fun getArchive(archiveId: Long) =
        repository.getArchive(archiveId)

    suspend fun createArchive(archiveNo: Long, archiveName: String, archiveType:Long = 1) {
        // The index comes from the repository before the archive is built, so the new archive is
        // placed after the ones already stored.
        val archiveIndex = repository.getNextArchiveIndex()
        // Each timestamp comes from its own Date call, so createdAt and updatedAt can differ by a
        // few milliseconds.
        val createdAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        val updatedAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        // The archive id is the archiveNo the caller passes in, not a value the repository
        // generates, so the caller decides which id is used.
        val archive = ChannelArchive(
            
            channel_archive_id = archiveNo,
            archive_channel_name = archiveName,
            archive_channel_index = archiveIndex,
            channel_archive_type = archiveType,
            created_at = createdAt,
            updated_at = updatedAt
        )
        repository.createArchive(archive)


    }

    suspend fun updateArchive(archive: ChannelArchive) =
        repository.updateArchive(archive)


    
    suspend fun deleteArchive(archiveId: Long) =
        repository.deleteArchive(archiveId)

    suspend fun getArchiveItems(archiveNo: Long) =
        repository.getArchiveItems(archiveNo)

    suspend fun addArchiveItem(
        archiveNo: Long,
        channelId: String,
        channelType: Int
    ){

        // As in createArchive, each field gets its own Date call, so the two times may differ
        // slightly.
        val createdAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        val updatedAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        // Its timestamps use the same format as archives.
        val item = ChannelArchiveItem(
            channel_archive_id = archiveNo,
            channel_id = channelId,
            channel_type = channelType,
            created_at = createdAt,
            updatedAt = updatedAt
        )
        // archiveNo links the item to its parent archive through channel_archive_id. The archive
        // itself is not checked here before the item is saved.
        repository.addItemToArchive(item)
    }

    suspend fun removeItemFromArchive(
        archiveId: Long,
        channelId: String,
        channelType: Int
    ) = repository.removeItemFromArchive(archiveId, channelId, channelType)

    suspend fun getChannelArchives(
        channelId: String,
        channelType: Int
    ) =
        repository.getChannelArchives(channelId, channelType)

    suspend fun moveItemToArchive(
        item: ChannelArchiveItem,
        targetArchiveId: Long
    ) = repository.moveItemToArchive(item, targetArchiveId)

    fun saveChannelArchive(archive: ChannelArchive) {
        viewModelScope.launch {
            // 获取下一个归档序号
            val nextIndex = repository.getNextArchiveIndex()
        }
    }

    // 清空归档项目
    suspend fun clearArchiveItems(archiveId: Long) =
        repository.clearArchiveItems(archiveId)

    // 批量插入项目
    suspend fun insertArchiveItems(items: List<ChannelArchiveItem>) =
        repository.insertArchiveItems(items)
}
