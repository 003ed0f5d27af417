/*
 * Loads the user's joined circles page by page, shares a circle card into chosen chats, and leaves
 * a circle, reporting results through LiveData and the base class's status. Each page request uses
 * the last item id in latestDataList as its cursor, and the reply replaces the list. refresh
 * empties the list, so the next fetch starts from cursor 0. Both share paths send the share
 * request first and read a channel-id-to-share-number map from the reply with parseShareMap. They
 * send chat messages only when that map is not empty.
 */
package com.chat.wkcircle.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.CircleConst
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.entity.message.WKMsgSetting
import com.chat.api.request.CircleBaseReq
import com.chat.api.request.CircleShareMemberReq
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseListViewModel
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKGsonUtils
import com.chat.wkcircle.msg.WKCircleContent
import com.chat.wkcircle.service.CircleServiceProvider
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.manager.message.MsgManager
import kotlinx.coroutines.launch

class MyJoinViewModel : BaseListViewModel() {

    /**
     * Holds only the most recent page, not all pages loaded so far; its last id becomes the cursor
     * for the next request.
     */
    val latestDataList = MutableLiveData<MutableList<CircleMyCircleListModel.CircleManageItem>>(mutableListOf())

    /**
     * Set by shareCircles after sending, via postValue.
     */
    val shareSentCount = MutableLiveData<Int>()

    fun fetchMyCircleList(circleNo: String? = null) {
        viewModelScope.launch(exceptionHandler) {
            getMyJoinCircleList(circleNo)
        }
    }

    private suspend fun getMyJoinCircleList(circleNo: String?) {
        // 0 means no cursor, used when the list is empty, for example after refresh.
        var minGroupId = 0L
        latestDataList.value?.let {
            if (it.isNotEmpty()) {
                minGroupId = it.last().id
            }
        }
        // A null circleNo is sent as an empty string; pageIndex must hold a value or the !!
        // throws.
        val apiResponse = CircleServiceProvider.getService()
            .getCircleMyJoinList(
                circleNo ?: "",
                CircleConst.FilterType.ALL.type,
                pageIndex.value!!,
                pageSize,
                minGroupId
            )
            .toApiResponse()
        if (apiResponse is ApiResponse.Success) {
            latestDataList.value = apiResponse.data.list.toMutableList()
            // Paging stops when a page has fewer than pageSize items; with pageSize 20, 19
            // items stops it but 20 does not.
            if (apiResponse.data.list.isEmpty() || apiResponse.data.list.size < pageSize) {
                hasMore.value = false
            }
        }
        if (apiResponse is ApiResponse.Failure) {
            setFailedState(apiResponse.message)
        }
    }

    // The share map may sit at the top level or under "data", either as an object or as a JSON string
    private fun parseShareMap(jsonObject: JsonObject): Map<String, Int> {
        // The TypeToken keeps the generic Map<String, Int> type for Gson at runtime.
        val mapType = object : TypeToken<Map<String, Int>>() {}.type
        val shareMapElem: JsonElement = when {
            jsonObject.has("share_map") -> jsonObject.get("share_map")
            jsonObject.has("data") &&
                jsonObject.get("data").isJsonObject &&
                jsonObject.getAsJsonObject("data").has("share_map") ->
                jsonObject.getAsJsonObject("data").get("share_map")
            else -> null
        } ?: return emptyMap()

        return try {
            when {
                shareMapElem.isJsonObject ->
                    WKGsonUtils.getInstance().fromJson(shareMapElem, mapType) ?: emptyMap()

                // Handles a map encoded as text, for example "share_map": "{\"c1\":5}", by parsing
                // the string a second time; a value that is not an int throws and yields an empty
                // map.
                shareMapElem.isJsonPrimitive && shareMapElem.asJsonPrimitive.isString ->
                    WKGsonUtils.getInstance().fromJson(shareMapElem.asString, mapType)
                        ?: emptyMap()

                else -> emptyMap()
            }
        } catch (_: Exception) {
            emptyMap()
        }
    }

    fun shareCircles(toChannels: List<WKChannel>, circleContent: WKCircleContent) {
        viewModelScope.launch(exceptionHandler) {
            val circleNo = circleContent.circleNo ?: return@launch
            val apiResponse = CircleServiceProvider.getService().shareCircle(
                CircleShareMemberReq(
                    circleNo,
                    toChannels.map {
                        CircleShareMemberReq.ShareChannel(it.channelID, it.channelType)
                    }),
            )

            // An empty map, including one caused by a parse failure, ends the coroutine with no
            // messages sent and no count posted.
            val shareMap = parseShareMap(apiResponse)
            if (shareMap.isEmpty()) return@launch
            // Each map entry is matched against every channel; channels with no entry keep
            // whatever shareNo they already had.
            shareMap.forEach { (channelId, shareNo) ->
                toChannels.forEach { channel ->
                    if (channel.channelID == channelId) {
                        channel.shareNo = shareNo.toString()
                    }
                }
            }

            // One circleContent object is reused for every send, and its shareNo is set to the
            // current channel's value just before that send.
            toChannels.forEach {
                circleContent.shareNo = it.shareNo
                val setting = WKMsgSetting()
                setting.receipt = it.receipt
                MsgManager.getInstance().sendMessage(
                    circleContent,
                    setting,
                    it.channelID,
                    it.channelType
                )
            }

            // The count is the number of channels passed in, not the number of map entries.
            shareSentCount.postValue(toChannels.size)
        }
    }

    /**
     * Runs in the caller's coroutine and builds a separate card for each channel. It returns the
     * number of channels found in the map; for example, 3 channels with 2 map entries sends 2
     * cards and returns 2.
     */
    suspend fun shareCirclesInChooser(
        toChannels: List<WKChannel>,
        circleContent: WKCircleContent,
    ): Int {
        val circleNo = circleContent.circleNo ?: return 0
        val apiResponse = CircleServiceProvider.getService().shareCircle(
            CircleShareMemberReq(
                circleNo,
                toChannels.map {
                    CircleShareMemberReq.ShareChannel(it.channelID, it.channelType)
                }
            )
        )

        val shareMap = parseShareMap(apiResponse)
        if (shareMap.isEmpty()) return 0

        toChannels.forEach { channel ->
            val shareNo = shareMap[channel.channelID]?.toString().orEmpty()
            if (shareNo.isBlank()) return@forEach

            val card = WKCircleContent().apply {
                this.circleNo = circleContent.circleNo ?: ""
                this.shareNo = shareNo
                name = circleContent.name
                synopsis = circleContent.synopsis
                coverPath = circleContent.coverPath
                memberCount = circleContent.memberCount
                myid = UserSpUtils.getUid()
            }
            val setting = WKMsgSetting()
            setting.receipt = channel.receipt
            MsgManager.getInstance().sendMessage(card, setting, channel.channelID, channel.channelType)
        }
        return toChannels.count { shareMap.containsKey(it.channelID) }
    }

    // 退出圈子
    fun exitCircle(circleNo: String, position: Int) {
        viewModelScope.launch(exceptionHandler) {
            val apiResponse = CircleServiceProvider.getService()
                .exitCircle(CircleBaseReq(circleNo)).toApiResponse()
            if (apiResponse is ApiResponse.Success) {
                // The position is written onto ExitSuccess before it is published, so the observer
                // knows which row to remove.
                status.value = StatusConst.Status.ExitSuccess.apply { this.position = position }
                // Broadcasts the circle number on this event-bus key for other screens.
                LiveEventBus.get<Any>("退出圈子成功-圈子编号").post(circleNo)
            }
            if (apiResponse is ApiResponse.Failure) {
                setFailedState(apiResponse.message)
            }
        }
    }

    /**
     * Clears the list in place without notifying observers, so the next fetch uses cursor 0.
     */
    override fun refresh() {
        latestDataList.value?.clear()
    }
}
