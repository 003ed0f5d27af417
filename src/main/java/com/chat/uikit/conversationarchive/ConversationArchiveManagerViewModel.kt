/*
 * Manages a user's conversation archive groups for a management screen, keeping the server and a
 * per-user local repository in step. Deletes and reorder saves go to the server first, and the
 * local repository changes only after a usable reply, with the callbacks then run on the main
 * thread. refreshData reads the local repository back, sorted by stored index, into the LiveData
 * the screen observes.
 */
package com.chat.uikit.conversationarchive

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.base.base.BaseApp
import com.chat.base.db.room.archive.ChannelArchive
import com.chat.base.db.room.archive.ChannelArchiveRepository
import com.chat.base.global.WKConfig
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.UserSpUtils
import com.chat.uikit.enity.DeleteArchiveReq
import com.chat.uikit.enity.SaveUpdateArchiveRep
import com.chat.uikit.enity.UpdateArchiveReq
import com.chat.uikit.kotlin.service.ArchiveService
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConversationArchiveManagerViewModel : BaseViewModel() {

    val channelArchiveDragModelList = MutableLiveData<List<ChannelArchiveDragModel>>()

    private val archiveService: ArchiveService by lazy {
        RetrofitUtils.createService(ArchiveService::class.java)
    }

    /**
     * Bound to the uid read when the view model is created, so it keeps using that user's store
     * for its whole life.
     */
    private var repository: ChannelArchiveRepository = ChannelArchiveRepository.getInstance(
        BaseApp.context, UserSpUtils.getUid()
    )

    fun deleteChannelArchive(channelArchiveId: Long, onSuccess: () -> Unit) {

        viewModelScope.launch(exceptionHandler) {

            val req = DeleteArchiveReq(mutableListOf(channelArchiveId))
            val rep: SaveUpdateArchiveRep = archiveService.delChannelArchive(req)

            // A reply without a version stops here, so the local rows stay and onSuccess is not
            // called.
            if (null == rep.version) {
                return@launch
            }

            // Removes the group row and then its items, so no orphaned items remain locally.
            repository.deleteArchive(channelArchiveId)
            repository.clearArchiveItems(channelArchiveId)

            withContext(Dispatchers.Main) {
                onSuccess()
            }
        }


    }

    fun modifyChannelArchive(
        list: List<ChannelArchiveDragModel>,
        onError: (error: String) -> Unit,
        onSuccess: (List<ChannelArchive>) -> Unit
    ) {

        viewModelScope.launch(Dispatchers.IO) {

            val archives = list.map { it.channelArchive }
            // Rewrites each index to its position in the given order, e.g. a dragged order [B, A]
            // stores B=0 and A=1. This changes the ChannelArchive objects held by the passed
            // models.
            archives.forEachIndexed { index, archive ->
                archive.archive_channel_index = index.toLong()
            }

            val req = UpdateArchiveReq(archives)
            val apiResult = ApiCallExecutors.default.execute {
                archiveService.modifyChannelArchive(req)
            }

            when (apiResult) {
                is ApiResult.Success -> {
                    val rep = apiResult.data
                    // A non-empty message is reported as an error, even though the call itself
                    // succeeded.
                    if (!rep.msg.isNullOrEmpty()) {
                        withContext(Dispatchers.Main) { onError(rep.msg) }
                        return@launch
                    }
                    // Either status only posts true on the event bus and returns without saving
                    // locally or calling onSuccess.
                    if (rep.status == 110001) {
                        LiveEventBus.get<Boolean>("分组更新").post(true)
                        return@launch
                    }
                    if (rep.status == 110002) {
                        LiveEventBus.get<Boolean>("分组更新").post(true)
                        return@launch
                    }
                    // 返回的ID列表为空
                    if (rep.archive_id_list.isNullOrEmpty()) {
                        return@launch
                    }
                    // Only reached after every server check passes, so the local store never gets
                    // an order the server rejected.
                    repository.insertArchives(archives)
                    withContext(Dispatchers.Main) { onSuccess(archives) }
                }

                is ApiResult.Error -> {
                    withContext(Dispatchers.Main) {
                        val message = apiResult.exception.message.orEmpty()
                        // A blank exception message falls back to a fixed text, so onError never
                        // gets an empty string.
                        onError(message.ifBlank { "网络异常" })
                    }
                    return@launch
                }
            }
        }
    }

    fun refreshData() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = repository.getArchives().map { ChannelArchiveDragModel(it) }
                .sortedBy { it.channelArchive.archive_channel_index }.toMutableList()
            channelArchiveDragModelList.postValue(list)
        }
    }

    /**
     * 是否到达会话分类的上限
     * @param models List<ChannelArchiveDragModel>
     * @return Boolean
     */
    fun hasReachedArchiveLimit(models: List<ChannelArchiveDragModel>): Boolean {
        // Only type 1 groups count toward the limit. With a limit of 10, ten such groups already
        // return true.
        val countedArchives = models.filter { it.channelArchive.channel_archive_type == 1L }
        return countedArchives.size >= WKConfig.getInstance().appConfig.user_archive_count
    }

}
