/*
 * Keeps a group's local member table and message side data in step with the server, and reports
 * progress through statusLiveData and memberNumberLiveData. Every public sync method launches its
 * own IO coroutine in viewModelScope with the inherited exceptionHandler, so callers return at
 * once and then watch the LiveData. syncAllChannelMembers does a paged first load once per user
 * and channel, and hands later calls to groupMembersSync, which pulls only changes newer than the
 * local member version. Two concurrent maps remember the version each sync started from, so
 * overlapping calls at the same version are dropped; onCleared empties them along with the loaded
 * member list.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberDbKt
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberHelp
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.api.net.RetrofitUtils
import com.chat.api.request.GroupMemberReq
import com.chat.api.service.GroupService
import com.chat.api.service.MsgServiceKt
import com.chat.base.global.WKConstants
import com.chat.base.kotlin.StatusConst
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.google.gson.JsonObject
import com.lorvevan.wukongim.WKIM
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupDetailViewModel : ChatBaseViewModel() {
    /**
     * The current user's member row for the group, set only by syncAllChannelMembers: after a
     * completed paged load, or when the synced flag is already stored.
     */
    private var memberSelf :WKChannelMember? = null
    /**
     * Read once when the view model is built; findChannelMember and the sync flag key read the uid
     * again on each call instead.
     */
    val uid = UserSpUtils.getUid()
    private val msgService = RetrofitUtils.createService(MsgServiceKt::class.java)
    private val groupService = RetrofitUtils.createService(GroupService::class.java)
    /**
     * Extra-message version each sync started from, keyed by channelId followed by channelType.
     * Entries are removed only in onCleared, so a channel is synced again only after its local
     * extra version rises.
     */
    private val synExtraMap: ConcurrentHashMap<String, Long?> = ConcurrentHashMap()

    private val syncExtraLimit = 2000

    /**
     * Member version a group sync started from. It is removed once the server answer is handled,
     * but stays in place when the request throws.
     */
    private val synGroupMemberMap: ConcurrentHashMap<String, Long?> = ConcurrentHashMap()

    var memberNumberLiveData = MutableLiveData<Int?>()

    private val memberSyncLimit = 10000
    /**
     * Members collected across pages by syncAllChannelMembers; it is only appended to, and is
     * emptied in onCleared.
     */
    val members: MutableList<WKChannelMember> = mutableListOf()
    private val fetchMemberLimit = 1000
    /**
     * Caps the paged load at 50 rounds of fetchMemberLimit, which is up to 50,000 members.
     */
    private val maxSyncAttempts = 50

    fun checkMyself(groupId: String) {
        // 本地没有自己的成员信息时，从服务端获取
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            // Looks up only the current uid among channel type 2 members. One local hit means
            // nothing is fetched and no status is posted.
            val list = ChannelMembersDbManager.getInstance()
                .queryMembers(groupId, 2.toByte(), listOf(uid))
            if (list.isNotEmpty()) return@launch

            val member = groupService.fetchChannelMembersSync(
                groupId, GroupMemberReq(listOf(uid))
            )
            val members = ChannelMemberHelp.convertGroupMembers(member)
            ChannelMemberDbKt.instance.insertOrUpdateMembers(members)
            statusLiveData.postValue(StatusConst.Status.ChatMemberMySuccess)
        }
    }

    /**
     * 获取远程成员数量
     */
    fun getRemoteMemberNumber(channelId: String, channelType: Int) {
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            val channel: WKChannel? = ChannelRepository.getChannel(channelId, channelType.toByte())
            val memberNumber =
                channel?.let { (it.getServerExtra(ChannelExtraKeys.memberCount) as Number).toInt() } ?: 0
            memberNumberLiveData.postValue(memberNumber)
        }
    }
    /**
     * Queries the local table only, using the uid read from UserSpUtils at call time; it runs on
     * the caller's thread.
     */
    fun findChannelMember(channelId: String, channelType: Byte): WKChannelMember? {
        return ChannelMembersDbManager.getInstance()
            .queryChannelMember(channelId, channelType, UserSpUtils.getUid())
    }
    /**
     * Drops cached versions, loaded members and memberSelf before the base class finishes
     * clearing.
     */
    override fun onCleared() {
        synExtraMap.clear()
        synGroupMemberMap.clear()
        members.clear()
        memberSelf = null
        super.onCleared()
    }
    /**
     * 同步群成员
     */
    fun groupMembersSync(channelId: String, channelType: Int) {
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            val maxVersion = ChannelMembersDbManager.getInstance()
                .getMemberVersion(channelId, 2.toByte())
            // Skips when a sync for this group already started from the same or a newer version.
            // For example, a stored 120 with a local max of 120 returns at once, while a local max
            // of 130 runs again.
            if (synGroupMemberMap.containsKey(channelId) && synGroupMemberMap[channelId]!! >= maxVersion)
                return@launch

            synGroupMemberMap[channelId] = maxVersion
            try {
                // Asks for up to memberSyncLimit changes newer than maxVersion in a single
                // request. No loop follows, so any remainder is picked up by a later call.
                val list = groupService.syncGroupMembers(
                    channelId, memberSyncLimit, maxVersion
                )
                WKLoggerUtils.getInstance().d("ChatViewModel-groupMembersSync-同步群成员", "groupNo=${channelId} size=${list.size}")

                // 无数据，说明同步完了
                if (list.isEmpty()) {
                    // An empty answer still refreshes the member count and posts success, so
                    // observers get the same signals as after a real update.
                    getRemoteMemberNumber(channelId, channelType)
                    synGroupMemberMap.remove(channelId)
                    statusLiveData.postValue(StatusConst.Status.ChatSyncMemberSuccess)
                    return@launch
                }
                val members = ChannelMemberHelp.convertGroupMembers(list)
                val time = System.currentTimeMillis()
                ChannelMemberDbKt.instance.insertOrUpdateMembers(members)
                WKLoggerUtils.getInstance().d("ChatViewModel-insertOrUpdateMembers-同步群成员 ", "groupNo=${channelId} size=${members.size} 插入数据耗时time=${(System.currentTimeMillis() - time).toDouble() / 1000}")
                getRemoteMemberNumber(channelId, channelType)
                WKLoggerUtils.getInstance().d("ChatViewModel-groupMembersSync-同步群成员", "groupNo=${channelId} size=${members.size} memberNumber=${memberNumberLiveData}")
                statusLiveData.postValue(StatusConst.Status.ChatSyncMemberSuccess)
                synGroupMemberMap.remove(channelId)
            } catch (e: Exception) {
                e.printStackTrace()
                WKLoggerUtils.getInstance().e("groupMembersSync ----- failed")
            }
        }
    }

    fun syncAllChannelMembers(channelId: String) {
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            // The flag is set after a completed paged load. Later calls therefore only restore
            // memberSelf, report ChatFetchMemberSuccess and move on to the incremental
            // groupMembersSync.
            if (SPUtils.getBoolean(UserSpUtils.getUid() + channelId + "isSync")) {
                memberSelf = findChannelMember(channelId, 2.toByte())
                statusLiveData.postValue(StatusConst.Status.ChatFetchMemberSuccess)
                groupMembersSync(channelId, 2)
                return@launch
            }
            var offset = 0
            var fetchedCount = 0
            var attempts = 0
            
            // With 2,500 members the rounds return 1,000, 1,000 and 500, and the short third page
            // ends the loop. With exactly 1,000 members the second round returns 0 and ends it.
            while (attempts < maxSyncAttempts) {
                val entityList = groupService.fetchChannelMembersByLimit(
                    channelId, "", offset, fetchMemberLimit
                )
                val memberList = ChannelMemberHelp.convertGroupMembers(entityList)
                ChannelMemberDbKt.instance.insertOrUpdateMembers(memberList)
                members.addAll(memberList)
                fetchedCount += memberList.size
                // Only the first page posts ChatFirstFetchMemberSuccess, so observers learn of it
                // before the later pages arrive.
                if (offset == 0)statusLiveData.postValue(StatusConst.Status.ChatFirstFetchMemberSuccess)
                // 当前拉取的成员数量小于限制，退出
                if (memberList.size < fetchMemberLimit) {
                    SPUtils.putBoolean(UserSpUtils.getUid() + channelId + "isSync", true)
                    memberSelf = findChannelMember(channelId, 2.toByte())
                    statusLiveData.postValue(StatusConst.Status.ChatSyncMemberSuccess)
                    return@launch
                }
                // offset grows by one per round, not by fetchMemberLimit.
                offset++
                attempts++
            }
            // Reached only after maxSyncAttempts full pages. The sync flag stays unset, so the
            // next call starts the paged load from offset 0 again. setValue must run on the main
            // thread, hence the switch.
            withContext(Dispatchers.Main){
                statusLiveData.value= StatusConst.Status.ChatFetchMemberComplete
            }

        }
    }

    /**
     * 同步指定频道的扩展消息
     */
    fun syncExtraMsg(channelId: String, channelType: Byte) {
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            val extraVersion =
                WKIM.getInstance().msgManager.getMsgExtraMaxVersionWithChannel(channelId, channelType)
            if (synExtraMap.containsKey(channelId + channelType) &&
                synExtraMap[channelId + channelType]!! >= extraVersion
            ) return@launch

            synExtraMap[channelId + channelType] = extraVersion
            val jsonObject = JsonObject()
            jsonObject.addProperty("channel_id", channelId)
            jsonObject.addProperty("channel_type", channelType)
            jsonObject.addProperty("extra_version", extraVersion)
            jsonObject.addProperty("limit", syncExtraLimit)
            jsonObject.addProperty("source", WKConstants.getDeviceUUID())
            try {
                val list = msgService.syncExtraMsg(jsonObject)
                WKLoggerUtils.getInstance().d("ChatViewModel 同步扩展消息", "syncExtraMsg ----- size=${list.size}")
                WKIM.getInstance()
                    .msgManager
                    .saveRemoteExtraMsg(WKChannel(channelId, channelType), list)
            } catch (e: java.lang.Exception) {
                WKLoggerUtils.getInstance().e("syncExtraMsg ----- failed")
            }
        }
    }

    /**
     * 同步消息回执
     */
    fun syncReaction(channelId: String, channelType: Byte) {
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            // No map guards this sync, so every call sends a request starting from the channel's
            // highest local reaction seq, even while an earlier one is still running.
            val reactionSeq = WKIM.getInstance()
                .msgManager
                .getMaxReactionSeqWithChannel(channelId, channelType)
            val jsonObject = JsonObject()
            jsonObject.addProperty("channel_id", channelId)
            jsonObject.addProperty("channel_type", channelType)
            jsonObject.addProperty("seq", reactionSeq)
            try {
                val list = msgService.syncReaction(jsonObject)
                WKLoggerUtils.getInstance().d("ChatViewModel 同步消息回执", "syncReaction ----- size=${list.size}")
                WKIM.getInstance().msgManager.saveMessageReactions(list)
            } catch (e: java.lang.Exception) {
                WKLoggerUtils.getInstance().e("syncReaction ----- failed")
            }
        }
    }
}
