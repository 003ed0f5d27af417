/*
 * Manages a circle's detail screen: loading the circle, paging its members, leaving it and sharing
 * it to chat channels. getCircleDetail fills circleManageItem, and exitCircle and shareCircles
 * then read the circle number from it, so they do nothing until a detail load has succeeded. Both
 * share paths send the same request and read the server's reply through parseShareMap, which maps
 * each channel ID to a share number. shareCircles reports results through shareResult, while
 * shareCirclesInChooser also sends one circle card message per shared channel and returns a count.
 */
package com.chat.wkcircle.viewmodel

import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.CircleConst
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.circle.CircleMemberListModel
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
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class DetailViewModel : BaseListViewModel() {
    val circleManageItem = MutableLiveData<CircleMyCircleListModel.CircleManageItem>()
    var ownerItem: CircleMemberListModel.CircleMemberItem? = null
    var circleMemberCount: Int = 0
    /**
     * Holds only the most recently fetched page: each successful load replaces it rather than
     * appending, and its last item's id is the cursor for the next request.
     */
    val latestDataList = MutableLiveData<MutableList<CircleMemberListModel.CircleMemberItem>>()
    /**
     * Keeps the same channel objects that shareCircles writes share numbers into, so later readers
     * see those updated objects.
     */
    var shareChannelList: List<WKChannel> = listOf()

    private val _shareResult = MutableLiveData<List<WKChannel>>()
    val shareResult: LiveData<List<WKChannel>> = _shareResult
    /**
     * 兼容解析 share_map：字段既可能是对象 {"id":shareNo}，也可能是被包成字符串 "{\"id\":shareNo,...}"
     */
    private fun parseShareMap(json: JsonObject): Map<String, Int> {
        val gson = WKGsonUtils.getInstance()

        val type = object : TypeToken<Map<String, Int>>() {}.type

        // The top-level share_map is checked before data.share_map; if neither exists, the result
        // is an empty map.
        val shareEl: JsonElement = when {
            json.has("share_map") -> json.get("share_map")
            json.has("data") && json.get("data").isJsonObject &&
                    json.getAsJsonObject("data").has("share_map") ->
                json.getAsJsonObject("data").get("share_map")

            else -> null
        } ?: return emptyMap()

        return try {
            when {
                shareEl.isJsonObject -> gson.fromJson<Map<String, Int>>(shareEl, type)
                // A string value is parsed again as JSON text, so
                // {"data":{"share_map":"{\"u1\":5}"}} yields u1 mapped to 5.
                shareEl.isJsonPrimitive && shareEl.asJsonPrimitive.isString ->
                    gson.fromJson<Map<String, Int>>(shareEl.asString, type)

                else -> emptyMap()
            }
        } catch (_: Exception) {
            emptyMap()
        } ?: emptyMap()
    }

    fun exitCircle(position: Int) {
        // Returns at once if no circle detail has been loaded yet.
        val circleNo = circleManageItem.value?.circle_no ?: return
        viewModelScope.launch(exceptionHandler) {
            when (val response =
                CircleServiceProvider.getService().exitCircle(CircleBaseReq(circleNo)).toApiResponse()) {
                is ApiResponse.Success -> {
                    // The status carries the list position the caller passed in, so the UI knows
                    // which row to remove.
                    status.value = StatusConst.Status.ExitSuccess.apply {
                        this.position = position
                    }
                    // Broadcasts the circle number so other screens can react to the exit.
                    LiveEventBus.get<Any>("退出圈子成功-圈子编号").post(circleNo)
                }

                is ApiResponse.Failure -> setFailedState(response.message)
                else -> {}
            }
        }
    }

    fun getCircleDetail(circleNo: String) {
        viewModelScope.launch(exceptionHandler) {
            when (val response =
                CircleServiceProvider.getService().searchCircle(circleNo).toApiResponse()) {
                is ApiResponse.Success -> {
                    circleManageItem.value = response.data
                }

                is ApiResponse.Failure -> {
                }
            }
        }
    }

    fun getCircleMemberList(circleNo: String) {
        viewModelScope.launch(exceptionHandler) {
            when (val response =
                CircleServiceProvider.getService().getCircleMemberList(
                    circleNo,
                    pageIndex.value!!,
                    pageSize,
                    latestDataList.value?.lastOrNull()?.id ?: 0L,
                    CircleConst.Admin.Yes.type
                ).toApiResponse()) {
                is ApiResponse.Success -> {
                    circleMemberCount = response.data.count
                    latestDataList.value = response.data.list.toMutableList()
                    // With pageSize 20, a page of 19 items or fewer ends paging.
                    if (response.data.list.isNullOrEmpty() || response.data.list.size < pageSize) {
                        hasMore.value = false
                    }

                }
                is ApiResponse.Failure  -> setFailedState(response.message)
            }
        }
    }

    override fun refresh() {
        // Only empties the current list in place; it does not reset pageIndex or hasMore, and it
        // does not notify LiveData observers.
        latestDataList.value?.clear()
    }
    fun shareCircles(shareChannelList: List<WKChannel>) {
        this.shareChannelList = shareChannelList
        viewModelScope.launch(exceptionHandler) {
            // Leaves without posting any result if the circle detail has not loaded.
            val item = circleManageItem.value ?: return@launch
            val circleNo = item.circle_no ?: return@launch

            val shares = shareChannelList.map {
                CircleShareMemberReq.ShareChannel(
                    channel_id = it.channelID,
                    channel_type = it.channelType
                )
            }

            val resp = CircleServiceProvider.getService()
                .shareCircle(CircleShareMemberReq(circleNo, shares))

            // 先解析 share_map，为空则不更新分享结果
            val map = parseShareMap(resp)
            // An empty or unreadable share map means no result is posted, so observers get nothing
            // for this call.
            if (map.isEmpty()) return@launch
            // For each map entry, every channel with a matching ID gets that share number.
            // Channels that are duplicated in the list all receive it.
            map.forEach { (key, value) ->
                shareChannelList.forEach {
                    if(it.channelID == key){
                        it.shareNo = value.toString()
                    }
                }
                Log.d("ParsedMap", "Key: $key, Value: $value")
            }
            // postValue is used so the update reaches LiveData observers from the coroutine.
            _shareResult.postValue(shareChannelList)
        }
    }
    suspend fun shareCirclesInChooser(
        item: WKCircleContent,
        channels: List<WKChannel>
    ): Int {
        // Returns 0 without sending anything when the circle has no number.
        val circleNo = item.circleNo ?: return 0
        val req = CircleShareMemberReq(
            circle_no = circleNo,
            share_channels = channels.map {
                CircleShareMemberReq.ShareChannel(it.channelID, it.channelType)
            }
        )
        val resp = CircleServiceProvider.getService().shareCircle(req)

        val map = parseShareMap(resp)
        if (map.isEmpty()) return 0
        channels.forEach { ch ->
            val shareNo = (map[ch.channelID]?.toString()).orEmpty()
            if (shareNo.isBlank()) return@forEach

            val msg = WKCircleContent().apply {
                this.circleNo = item.circleNo.orEmpty()
                this.shareNo = shareNo
                this.name = item.name

                this.synopsis = item.synopsis
                this.coverPath = item.coverPath
                this.memberCount = item.memberCount
                this.myid = UserSpUtils.getUid()
            }
            // Each message uses the target channel's own receipt flag.
            val setting = WKMsgSetting().apply { this.receipt = ch.receipt }
            MsgManagerKt.instance.sendMessage(msg, setting, ch.channelID, ch.channelType)
        }

        // For channels A, B and C with map {A:7, C:9}, two messages are sent and 2 is returned.
        return channels.count { map.containsKey(it.channelID) }
    }
}
