/*
 * Backs a screen that creates or edits a channel archive, which is a named group of channels kept
 * both on the server and in a per-user local repository. The caller first stages edits in
 * addArchiveItemMap and removeArchiveChanelIdSet. It then calls saveChannelArchive for a new
 * archive or updateChannelArchive for an existing one. Each change goes to ArchiveService first,
 * and the local repository is written only after the server returns an archive id. Outcomes reach
 * the UI through the inherited status LiveData or the onFail callback, and queryArchiveItems
 * separately publishes an archive's stored items keyed by channel id.
 */
package com.chat.uikit.conversationarchive.archive

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManagerKt
import com.chat.api.net.NetworkRuntime
import com.chat.base.base.BaseApp
import com.chat.base.db.room.archive.ChannelArchive
import com.chat.base.db.room.archive.ChannelArchiveItem
import com.chat.base.db.room.archive.ChannelArchiveRepository
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.UserSpUtils
import com.chat.uikit.enity.AddItemToArchive
import com.chat.uikit.enity.DeleteArchiveItemReq
import com.chat.uikit.enity.SaveArchiveRep
import com.chat.uikit.enity.UpdateArchiveRep
import com.chat.uikit.kotlin.service.ArchiveService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ArchiveManagerViewModel :BaseViewModel() {
    private val archiveService = NetworkRuntime.createService(ArchiveService::class.java)
    val channelArchiveItemMap = MutableLiveData<Map<String, ChannelArchiveItem>>()
    /**
     * Bound to the uid read when the view model is constructed, so every query and write goes to
     * that user's archive data.
     */
    private var repository = ChannelArchiveRepository.getInstance(BaseApp.context, UserSpUtils.getUid())

    /**
     * Staged edits; both save paths read snapshots of these collections, and nothing in this class
     * clears them.
     */
    val removeArchiveChanelIdSet = mutableSetOf<String>()
    val addArchiveItemMap = mutableMapOf<String, ChannelArchiveItem>()

    lateinit var  archiveManagerType: ArchiveManagerType
    /**
     * Name baseline for updateChannelArchive; saveChannelArchive replaces it with the archive it
     * just created.
     */
    var oldChannelArchive: ChannelArchive? = null

    suspend fun getNextArchiveId(): Long{
        return repository.getNextArchiveId()
    }

    suspend fun getNextArchiveIndex(): Long{
        return repository.getNextArchiveIndex()
    }

    suspend fun isArchiveChannelNameRepeat(archiveChannelName: String): Boolean{
        return repository.isArchiveChannelNameRepeat(archiveChannelName)
    }


    fun  queryArchiveItems(archiveId: Long){
        viewModelScope.launch {
            val archiveItems = async(Dispatchers.IO){
                repository.getArchiveItems(archiveId)
            }.await()

            // associateBy keeps the last item when two items share a channel_id, so the published
            // map has at most one entry per channel.
            val archiveItemMap = archiveItems.associateBy { it.channel_id }.toMutableMap()
            //查询频道名称
            val channelNameMap = ChannelDBManagerKt.instance.queryChannelNames(archiveItemMap.values.map { it.channel_id })
            archiveItemMap.forEach {
                // A channel with no stored name is shown with an empty string rather than being
                // dropped from the map.
                it.value.channelName = channelNameMap[it.key] ?: ""
            }
            channelArchiveItemMap.postValue(archiveItemMap)
        }
    }

    /**
     * 保存频道分组
     */
    suspend fun saveChannelArchive(channelArchive: ChannelArchive){
        // With nothing staged, the method returns before any request, and no status is posted
        // either.
        val channelArchiveItems = addArchiveItemMap.values.toList()
        if(channelArchiveItems.isEmpty()){
            return
        }

        //保存
        val saveChannelArchiveRep = archiveService.addNewChannelArchive(SaveArchiveRep(
            channelArchive.archive_channel_index.toInt(),
            channelArchive.archive_channel_name,
            channelArchive.channel_archive_id!!,
            channelArchiveItems,
            0,
            repository.getMaxVersion()
        ))

        // A response without an id counts as failure, so nothing is written locally and the caller
        // only sees CreateArchiveFail.
        if(saveChannelArchiveRep.channel_archive_id == null){
            status.postValue(StatusConst.Status.CreateArchiveFail)
            return
        }

        //更新分组id和版本号
        channelArchive.channel_archive_id = saveChannelArchiveRep.channel_archive_id
        // Id and version come from the server reply, so the local row matches the server's record
        // rather than the locally proposed id.
        channelArchive.version = saveChannelArchiveRep.version

        //保存archiveDb
        repository.createArchive(channelArchive)

        //保存itemsDb
        channelArchiveItems.forEach {
            // Items get the server-assigned id before insertion so the local rows point at the
            // archive row just created.
            it.channel_archive_id = saveChannelArchiveRep.channel_archive_id
        }
        repository.insertArchiveItems(channelArchiveItems)

        oldChannelArchive = channelArchive
        status.postValue(StatusConst.Status.CreateArchiveSuccess)
    }

    /**
     * 修改频道分组
     */
    fun updateChannelArchive(newChannelArchive: ChannelArchive, archiveChannelName: String, onFail: (msg: String) -> Unit) {
        // An archive without an id is ignored silently, with no onFail call and no status.
        if(newChannelArchive.channel_archive_id == null){
            return
        }

        // Every failing branch below also returns, so the final check only passes when no request
        // reported a message.
        var isAllSuccess = true
        // Taken on the calling thread before the coroutine starts, so later changes to the set do
        // not affect this run.
        val removeArchiveChannels = removeArchiveChanelIdSet.toList()
        // 启动协程
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            //先剔除网络的
            if (removeArchiveChannels.isNotEmpty()) {
                val archiveId = newChannelArchive.channel_archive_id!!
                val delChannelArchiveItemRep = archiveService.delChannelArchiveItem(
                    DeleteArchiveItemReq(archiveId, removeArchiveChannels)
                )
                // Success means an empty msg; if msg is empty but the id is null, the local rows
                // are left as they are, no failure is reported, and the flow continues.
                if (delChannelArchiveItemRep.msg.isNullOrEmpty()) {
                    if (delChannelArchiveItemRep.channel_archive_id != null) {
                        //删除本地分组项
                        repository.removeItemsFromArchive(archiveId, removeArchiveChannels)
                    }
                } else {
                    isAllSuccess = false
                    // The coroutine runs on IO, so the callback is switched to the main thread
                    // before it is invoked.
                    withContext(Dispatchers.Main){
                        onFail(delChannelArchiveItemRep.msg?: "修改分组项失败")
                    }
                    // Stopping here skips the additions and the rename, but server-side changes
                    // already made are not rolled back.
                    return@launch
                }
            }

            //再增加网络的
            val addChannelArchiveItems = addArchiveItemMap.values.toList().onEach {
                it.channel_archive_id = newChannelArchive.channel_archive_id
                it.is_deleted = 0
            }
            if (addChannelArchiveItems.isNotEmpty()) {
                val archiveId = newChannelArchive.channel_archive_id!!
                val saveChannelArchiveItemRep = archiveService.addChannelArchiveItem(
                    AddItemToArchive(archiveId, addChannelArchiveItems)
                )
                if (saveChannelArchiveItemRep.msg.isNullOrEmpty()) {
                    if (saveChannelArchiveItemRep.channel_archive_id != null) {
                        //保存本地分组项
                        repository.insertArchiveItems(addChannelArchiveItems)
                    }
                } else {
                    isAllSuccess = false
                    withContext(Dispatchers.Main){
                        onFail(saveChannelArchiveItemRep.msg?: "修改分组项失败")
                    }
                    return@launch
                }
            }

            // If oldChannelArchive is null, any name differs from it, so the rename request is
            // always sent.
            if(archiveChannelName != oldChannelArchive?.archive_channel_name){
                //修改分组名
                newChannelArchive.archive_channel_name = archiveChannelName
                val saveChannelArchiveRep = archiveService.saveChannelArchive(UpdateArchiveRep(
                    newChannelArchive.archive_channel_index.toInt(),
                    newChannelArchive.archive_channel_name,
                    newChannelArchive.channel_archive_id!!,
                    0,
                    repository.getMaxVersion()
                ))
                if(saveChannelArchiveRep.msg.isNullOrEmpty()){
                    if(saveChannelArchiveRep.channel_archive_id != null){
                        newChannelArchive.version = saveChannelArchiveRep.version
                        repository.updateArchive(newChannelArchive)
                    }
                }else{
                    isAllSuccess = false
                    withContext(Dispatchers.Main){
                        onFail(saveChannelArchiveRep.msg?: "修改分组名失败")
                    }
                    return@launch
                }
            }

            // Reached with no failed step, for example when all three steps are skipped because
            // nothing changed.
            if(isAllSuccess){
                // 更新 UI
                status.postValue(StatusConst.Status.EditArchiveSuccess)
            }
        }
    }
}
