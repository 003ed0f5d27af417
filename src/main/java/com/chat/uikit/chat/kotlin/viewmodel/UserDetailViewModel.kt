/*
 * Backs a user detail screen by reading the personal channel, group membership and friend-apply
 * state from local storage, and by launching network calls in viewModelScope for the profile, the
 * group member, temp-conversation settings, friendship, blacklist and circle restrictions. Results
 * reach the UI three ways. profileLoadState tracks one uid's profile load (Idle, Refreshing,
 * Loaded or Failed), tempSettingStateFlow caches temp settings per uid, and actionFlow carries
 * one-shot UserDetailAction events. The init collector keeps a Loaded state in step with later
 * channel refreshes. The helpers that get this@UserDetailViewModel as `model` rely on the internal
 * services and flows.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.db.ApplyDBKt
import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberDbKt
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberHelp
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.flow.ChannelFlowManager
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.api.entity.circle.CircleProhibitReq
import com.chat.api.entity.user.TempConversationSetting
import com.chat.api.net.NetworkRuntime
import com.chat.api.net.RetrofitUtils
import com.chat.api.request.GroupMemberReq
import com.chat.api.result.ApiException
import com.chat.api.result.toApiFailure
import com.chat.api.service.CircleService
import com.chat.api.service.FriendService
import com.chat.api.service.GroupService
import com.chat.api.service.UserService
import com.chat.base.base.CommonResponse
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.UserSpUtils
import com.chat.base.util.VerCodeSpUtil
import com.chat.base.util.WKLoggerUtils
import com.chat.uikit.user.UserDetailGroupPolicy
import com.chat.uikit.user.UserDetailTempSettingState
import com.chat.uikit.user.channelToString
import com.chat.uikit.user.groupPolicyToString
import com.chat.uikit.user.memberToString
import com.chat.uikit.user.tempSettingToString
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class UserDetailViewModel : BaseViewModel() {
    /**
     * These are internal rather than private, unlike groupService and friendService, so code
     * handed this view model as `model` can issue requests through them.
     */
    internal val circleService = RetrofitUtils.createService(CircleService::class.java)
    private val groupService = RetrofitUtils.createService(GroupService::class.java)
    internal val userService = RetrofitUtils.createService(UserService::class.java)
    private val friendService = NetworkRuntime.createService(FriendService::class.java)

    /**
     * A default MutableSharedFlow has no replay and no buffer. emit suspends until every current
     * subscriber takes the event. Events emitted while nothing collects are dropped, so the screen
     * must collect actionFlow before it triggers any action.
     */
    internal val _actionFlow = MutableSharedFlow<UserDetailAction>()
    /**
     * deleteUserJob lets deleteUser ignore repeat taps while a delete runs. profileRefreshJob lets
     * each refreshUserInfo cancel the one before it.
     */
    private var deleteUserJob: Job? = null
    private var profileRefreshJob: Job? = null

    internal val actionFlow = _actionFlow.asSharedFlow()
    /**
     * Each write builds a new map with `+`, so collectors see a change. Writing a setting equal to
     * the cached one leaves the map equal, and StateFlow then emits nothing. Entries are added or
     * replaced here and never removed.
     */
    private val _tempSettingStateFlow = MutableStateFlow<Map<String, TempConversationSetting>>(emptyMap())
    val tempSettingStateFlow = _tempSettingStateFlow.asStateFlow()
    /**
     * Only one uid is tracked at a time. Every non-Idle state carries its uid, so readers should
     * check it against the user they show.
     */
    private val _profileLoadState =
        MutableStateFlow<UserDetailProfileLoadState>(UserDetailProfileLoadState.Idle)
    val profileLoadState = _profileLoadState.asStateFlow()

    init {
        // A loaded user's channel changed here (a remark saved on UpdateRemarkActivity): the loaded
        // state takes it, so the detail renders it rather than the channel loaded at first open.
        viewModelScope.launch {
            // This runs for the life of viewModelScope. Only a Loaded state with the same uid and
            // a type-1 channel is replaced. Idle, Refreshing and Failed ignore events, so a
            // refresh still in flight later overwrites the state with its own result.
            ChannelFlowManager.channelRefreshFlow.collect { event ->
                val state = _profileLoadState.value
                if (state is UserDetailProfileLoadState.Loaded && state.uid == event.channel.channelID && event.channel.channelType == 1.toByte()) {
                    _profileLoadState.value = UserDetailProfileLoadState.Loaded(state.uid, event.channel)
                }
            }
        }
    }

    /**
     * On a miss it builds an unsaved WKChannel holding only the uid and type 1. Callers always get
     * a non-null channel, but its name and remark may be empty.
     */
    fun getOrCreatePersonalChannel(uid: String): WKChannel =
        getLocalPersonalChannel(uid) ?: WKChannel(uid, 1.toByte())

    /**
     * A null or empty uid returns null before any storage lookup. The found channel, or null, is
     * logged before it is returned.
     */
    fun getLocalPersonalChannel(uid: String?): WKChannel? {
        if (uid.isNullOrEmpty()) return null
        return ChannelRepository.getChannel(uid, 1.toByte()).also {
            Timber.tag("UserDetailTrace").d(
                "getLocalPersonalChannel uid=%s %s",
                uid,
                it.channelToString()
            )
        }
    }

    /**
     * Members are looked up in channel type 2. An empty groupId or uid returns null without
     * touching the database, which is how an empty groupId reaches loadLocalSnapshot.
     */
    fun getLocalMember(groupId: String, uid: String): WKChannelMember? {
        if (groupId.isEmpty() || uid.isEmpty()) return null
        return ChannelMembersDbManager.getInstance().getMember(groupId, 2.toByte(), uid)
    }

    /**
     * A non-empty remark wins. A null or empty remark falls back to the name, and a null name
     * gives "". For example, remark "" with name "Ann" returns "Ann".
     */
    fun getChannelDisplayName(channel: WKChannel): String =
        channel.channelRemark?.takeIf { it.isNotEmpty() } ?: channel.channelName.orEmpty()

    /**
     * Same rule as the channel variant: a non-empty memberRemark first, otherwise memberName or
     * "".
     */
    fun getMemberDisplayName(member: WKChannelMember): String =
        member.memberRemark?.takeIf { it.isNotEmpty() } ?: member.memberName.orEmpty()

    /**
     * The personal channel's display name is preferred over the group member's. A candidate counts
     * only if its text is non-empty, so a cached channel with no name or remark falls through to
     * the member. Returns null when neither yields text.
     */
    fun resolveMemberDisplayName(groupId: String, memberUid: String): String? {
        return getLocalPersonalChannel(memberUid)
            ?.let { getChannelDisplayName(it).takeIf(String::isNotEmpty) }
            ?: getLocalMember(groupId, memberUid)
                ?.let { getMemberDisplayName(it).takeIf(String::isNotEmpty) }
    }

    fun getMemberCode(member: WKChannelMember): String? = extractMemberCode(member)

    /**
     * Only a non-empty String under "code" counts. A missing key, a non-String value or "" all
     * give null.
     */
    fun extractMemberCode(member: WKChannelMember): String? {
        val code = member.extraMap?.get("code") as? String
        return code?.takeIf(String::isNotEmpty)
    }

    /**
     * An empty uid returns a default snapshot with no storage reads. An empty groupId still reads
     * the channel, but member, inviter name and code then stay null.
     */
    fun loadLocalSnapshot(uid: String, groupId: String): UserDetailLocalSnapshot {
        if (uid.isEmpty()) {
            Timber.tag("UserDetailTrace").d("loadLocalSnapshot skip empty uid groupId=%s", groupId)
            return UserDetailLocalSnapshot()
        }
        val channel = getLocalPersonalChannel(uid)
        val member = getLocalMember(groupId, uid)
        // The inviter is resolved only for a member whose isDeleted is 0 and who has a non-empty
        // invite uid, and it is looked up in the same group.
        val inviteUid = member?.takeIf { it.isDeleted == 0 }?.memberInviteUID?.takeIf(String::isNotEmpty)
        val inviteName = inviteUid?.let { resolveMemberDisplayName(groupId, it) }
        // These are positional arguments, in the order channel, member, inviter name, member code
        // and apply-waiting flag.
        val snapshot = UserDetailLocalSnapshot(
            channel,
            member,
            inviteName,
            member?.let(::extractMemberCode),
            isApplyWaiting(uid)
        )
        // describeString logs only the emptiness and length of the inviter name and code, never
        // their text.
        Timber.tag("UserDetailTrace").d(
            "loadLocalSnapshot uid=%s groupId=%s %s %s inviteName=%s verCode=%s isApplyWaiting=%s",
            uid,
            groupId,
            channel.channelToString(),
            member.memberToString(),
            inviteName.describeString(),
            snapshot.verCode.describeString(),
            snapshot.isApplyWaiting
        )
        return snapshot
    }

    fun refreshUserInfo(uid: String?, from: String?) {
        WKLoggerUtils.getInstance().d("UserDetailViewModel", "refreshUserInfo: targetUid=$uid, from=$from")
        // A null or empty uid is logged above but otherwise ignored, and the state is left
        // unchanged.
        if (uid.isNullOrEmpty()) return
        Timber.tag("UserDetailTrace").d(
            "refreshUserInfo start uid=%s from=%s localBefore=%s",
            uid,
            from,
            getLocalPersonalChannel(uid).channelToString()
        )
        // Cancelling first stops an older request from overwriting the state after a newer uid has
        // set Refreshing.
        profileRefreshJob?.cancel()
        profileRefreshJob = viewModelScope.launch(exceptionHandler) {
            _profileLoadState.value = UserDetailProfileLoadState.Refreshing(uid)
            try {
                // The fetched channel is also saved locally by this helper. A null result becomes
                // Failed with code 404 rather than an exception.
                val channel = ChannelHelp.fetchChannelAndSave(
                    uid,
                    1.toByte(),
                    false,
                    "UserDetailViewModel refreshUserInfo"
                )
                Timber.tag("UserDetailTrace").d(
                    "refreshUserInfo result uid=%s from=%s %s",
                    uid,
                    from,
                    channel.channelToString()
                )
                if (channel == null) {
                    _profileLoadState.value = UserDetailProfileLoadState.Failed(uid, 404, "channel null")
                } else {
                    _profileLoadState.value = UserDetailProfileLoadState.Loaded(uid, channel)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The code is the businessCode, else the httpCode, else 500. For example, an HTTP
                // 502 without a business code yields Failed(uid, 502, message).
                val apiFailure = e.toApiFailure()
                Timber.tag("UserDetailTrace").e(e, "refreshUserInfo failed uid=%s from=%s", uid, from)
                _profileLoadState.value = UserDetailProfileLoadState.Failed(
                    uid,
                    apiFailure.businessCode ?: apiFailure.httpCode ?: 500,
                    apiFailure.message
                )
            }
        }
    }

    fun refreshGroupMember(groupId: String?, memberId: String?) {
        if (groupId.isNullOrEmpty() || memberId.isNullOrEmpty()) return
        Timber.tag("UserDetailTrace").d("refreshGroupMember start groupId=%s memberId=%s", groupId, memberId)
        // This runs on Dispatchers.IO. Failures are only logged, so the UI gets no action when a
        // refresh fails.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            try {
                val response = groupService.fetchChannelMembersSync(
                    groupId,
                    GroupMemberReq(listOf(memberId))
                )
                val members = ChannelMemberHelp.convertGroupMembers(response)
                Timber.tag("UserDetailTrace").d(
                    "refreshGroupMember fetched groupId=%s memberId=%s count=%s",
                    groupId,
                    memberId,
                    members.size
                )
                // An empty result means no database write, no member refresh and no
                // GroupMemberRefreshed action.
                if (members.isEmpty()) {
                    Timber.tag("UserDetailTrace").d("refreshGroupMember empty groupId=%s memberId=%s", groupId, memberId)
                    return@launch
                }
                // Members are saved before they are pushed and before the action is sent, so
                // anything reacting to either can read the stored row.
                ChannelMemberDbKt.instance.insertOrUpdateMembers(members)
                members.forEach {
                    Timber.tag("UserDetailTrace").d(
                        "refreshGroupMember pushRefresh groupId=%s memberId=%s %s",
                        groupId,
                        memberId,
                        it.memberToString()
                    )
                    ChannelMemberFlowManager.emitRefreshChannelMember(it, true, "direct")
                }
                // This emits straight to _actionFlow instead of through emitAction, so this
                // coroutine suspends until collectors take the event. The argument order is
                // memberId, then groupId.
                _actionFlow.emit(UserDetailAction.GroupMemberRefreshed(memberId, groupId))
            } catch (e: Exception) {
                WKLoggerUtils.getInstance().e(e.message ?: "refreshGroupMember error")
                Timber.tag("UserDetailTrace").e(e, "refreshGroupMember failed groupId=%s memberId=%s", groupId, memberId)
            }
        }
    }

    fun updateChannelRemark(channel: WKChannel, remark: String) {
        // The write and the refresh notice run synchronously on the caller's thread. The notice
        // carries whatever setChannelField returns for the updated remark.
        ChannelRepository.notifyChannelRefresh(ChannelRepository.setChannelField(channel.channelID, channel.channelType, "channel_remark", remark), true, "updateChannelRemark")
    }

    /**
     * An empty groupId, or no locally stored group channel, yields a default UserDetailGroupPolicy
     * without any request.
     */
    internal fun resolveGroupProfilePolicy(groupId: String): UserDetailGroupPolicy {
        if (groupId.isEmpty()) {
            return UserDetailGroupPolicy().also {
                Timber.tag("UserDetailTrace").d("resolveGroupProfilePolicy skip empty groupId result=%s", it.groupPolicyToString())
            }
        }
        val channel = ChannelRepository.getChannel(groupId, 2.toByte())
            ?: return UserDetailGroupPolicy().also {
                Timber.tag("UserDetailTrace").d(
                    "resolveGroupProfilePolicy no local group channel groupId=%s %s result=%s",
                    groupId,
                    "channel=null",
                    it.groupPolicyToString()
                )
            }
        // Each flag is true only when its server extra converts to 1 through toInt(). Any other
        // value yields false.
        return UserDetailGroupPolicy(
            channel.getServerExtra(ChannelExtraKeys.forbiddenAddFriend).toInt() == 1,
            channel.getServerExtra(ChannelExtraKeys.forbidMemberSendTempMsg).toInt() == 1
        ).also {
            Timber.tag("UserDetailTrace").d(
                "resolveGroupProfilePolicy groupId=%s %s rawForbiddenAddFriend=%s rawForbidTempChat=%s result=%s",
                groupId,
                channel.channelToString(),
                channel.getServerExtra(ChannelExtraKeys.forbiddenAddFriend).describeValue(),
                channel.getServerExtra(ChannelExtraKeys.forbidMemberSendTempMsg).describeValue(),
                it.groupPolicyToString()
            )
        }
    }

    // Status 5 marks a friend request still waiting for confirmation
    fun isApplyWaiting(uid: String): Boolean {
        // A uid with no stored apply record returns false.
        return ApplyDBKt.getApplyEntity(uid)?.status == 5
    }

    fun applyAddFriend(uid: String?, vercode: String?, remark: String?) {
        if (uid.isNullOrEmpty()) return
        Timber.tag("UserDetailTrace").d(
            "applyAddFriend uid=%s vercode=%s remark=%s",
            uid,
            vercode.describeString(),
            remark.describeString()
        )
        viewModelScope.launch {
            val request = JsonObject().apply {
                addProperty("to_uid", uid)
                // A null or blank vercode falls back to the one stored for this uid by
                // VerCodeSpUtil. For example, passing "  " sends the stored code.
                val nextVercode = vercode
                    ?.takeIf { it.isNotBlank() }
                    ?: VerCodeSpUtil.INSTANCE.getVerCode(uid)
                addProperty("vercode", nextVercode)
                // With Gson, a null remark is added as JSON null.
                addProperty("remark", remark)
            }
            // Any non-cancellation failure becomes a CommonResponse with status -1 and the failure
            // message. The UI therefore always gets exactly one ApplyFriendResult per call.
            val response = try {
                friendService.applyAddFriend(request)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CommonResponse().apply {
                    status = -1
                    msg = e.toApiFailure().message
                }
            }
            Timber.tag("UserDetailTrace").d(
                "applyAddFriend result uid=%s status=%s msg=%s",
                uid,
                response.status,
                response.msg
            )
            emitAction(UserDetailAction.ApplyFriendResult(uid, response.status, response.msg))
        }
    }

    fun removeBlackList(uid: String?) {
        // Both blacklist calls share updateBlackList. They differ only in the isAdd flag, the
        // error text and the service function passed in.
        updateBlackList(uid, false, "removeBlackList error", userService::removeBlackList)
    }

    fun addBlackList(uid: String?) {
        updateBlackList(uid, true, "addBlackList error", userService::addBlackList)
    }

    fun deleteUser(uid: String?) {
        if (uid.isNullOrEmpty()) return
        // A second call while a delete is active is dropped, not queued.
        if (deleteUserJob?.isActive == true) return
        Timber.tag("UserDetailTrace").d("deleteUser start uid=%s", uid)
        deleteUserJob = viewModelScope.launch(exceptionHandler) {
            try {
                // The uid and token are captured before the request. A blank value in either fails
                // at once with a business error, and no delete is sent.
                val loginSnapshot = UserSpUtils.getUserInfo().let { it.uid to it.token }
                if (loginSnapshot.first.isBlank() || loginSnapshot.second.isBlank()) {
                    throw ApiException.BusinessError("登录已失效，请重新登录")
                }
                val response = friendService.deleteFriend(uid)
                // If the job was cancelled while the request ran, this stops it before any result
                // is reported.
                currentCoroutineContext().ensureActive()
                val currentLogin = UserSpUtils.getUserInfo().let { it.uid to it.token }
                // If the stored login changed during the request, the result is reported as a
                // failure instead of the server's response.
                if (currentLogin != loginSnapshot) {
                    throw ApiException.BusinessError("登录信息已变更，请返回原账号核实操作结果")
                }
                Timber.tag("UserDetailTrace").d(
                    "deleteUser response uid=%s status=%s msg=%s",
                    uid,
                    response.status,
                    response.msg
                )
                emitAction(UserDetailAction.DeleteUserResult(uid, response.status, response.msg))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val apiFailure = e.toApiFailure()
                WKLoggerUtils.getInstance().e(apiFailure.message)
                Timber.tag("UserDetailTrace").e(e, "deleteUser failed uid=%s", uid)
                // Failures use the same code fallback as refreshUserInfo: businessCode, then
                // httpCode, then 500.
                emitAction(
                    UserDetailAction.DeleteUserResult(
                        uid,
                        apiFailure.businessCode ?: apiFailure.httpCode ?: 500,
                        apiFailure.message
                    )
                )
            }
        }
    }

    fun setCircleReviewProhibit(uid: String?, groupId: String?) {
        // The three circle setters differ only in the prohibit status number and the action type
        // they pass to updateCircleProhibit.
        updateCircleProhibit(uid, groupId, 4, CircleProhibitActionType.Review)
    }

    fun setCirclePublishProhibit(uid: String?, groupId: String?) {
        updateCircleProhibit(uid, groupId, 3, CircleProhibitActionType.Publish)
    }

    fun setCircleManagementProhibit(uid: String?, groupId: String?) {
        updateCircleProhibit(uid, groupId, 6, CircleProhibitActionType.Management)
    }

    fun syncGroupMemberName(groupId: String, uid: String, remark: String) {
        if (groupId.isEmpty()) return
        if (uid.isEmpty()) return
        Timber.tag("UserDetailTrace").d(
            "syncGroupMemberName groupId=%s memberId=%s memberName=%s",
            groupId,
            uid,
            remark.describeString()
        )
        // The update runs synchronously on the caller's thread and returns the updated member, or
        // null. A null member means no refresh is pushed.
        val member = ChannelMembersDbManager.getInstance().updateMemberName(
            groupId,
            2.toByte(),
            uid,
            remark
        )
        if (member != null) {
            Timber.tag("UserDetailTrace").d(
                "syncGroupMemberName pushRefresh groupId=%s memberId=%s %s",
                groupId,
                uid,
                member.memberToString()
            )
            ChannelMemberFlowManager.emitRefreshChannelMember(member, true, "direct")
        }
    }

    /**
     * A null or empty uid is ignored. Otherwise the body runs in viewModelScope, with failures
     * going to exceptionHandler.
     */
    fun fetchTempConversationSetting(uid: String?) {
        if (uid.isNullOrEmpty()) {
            return
        }
        Timber.tag("UserDetailTrace").d("fetchTempConversationSetting start uid=%s", uid)
        viewModelScope.launch(exceptionHandler) {
            fetchTempConversationSettingBody(uid)
        }
    }

    fun getCachedTempSetting(uid: String?): TempConversationSetting? {
        if (uid.isNullOrEmpty()) return null
        // This reads only the in-memory cache and never triggers a request.
        return _tempSettingStateFlow.value[uid]
    }

    fun startTempChat(uid: String?) {
        if (uid.isNullOrEmpty()) return
        Timber.tag("UserDetailTrace").d("startTempChat start uid=%s", uid)
        viewModelScope.launch(exceptionHandler) {
            startTempChatBody(uid)
        }
    }

    /**
     * A cache hit returns at once. A miss calls the service, caches the response under uid and
     * returns it. Request failures propagate to the caller, and nothing is cached for them.
     */
    suspend fun loadTempSettingRemote(uid: String): TempConversationSetting {
        getCachedTempSetting(uid)?.let {
            Timber.tag("UserDetailTrace").d("loadTempConversationSetting cacheHit uid=%s %s", uid, it.formatTempSetting())
            return it
        }
        Timber.tag("UserDetailTrace").d("loadTempConversationSetting request uid=%s", uid)
        val response = userService.getTempSetting(uid)
        // Two overlapping misses for the same uid both send a request. The later write replaces
        // the earlier entry.
        _tempSettingStateFlow.value = _tempSettingStateFlow.value + (uid to response)
        Timber.tag("UserDetailTrace").d("loadTempConversationSetting networkSuccess uid=%s %s", uid, response.formatTempSetting())
        return response
    }

    /**
     * With a cached setting, the result is Loaded(true) only when is_receive_stranger_msg is 1,
     * and Loaded(false) for any other value. Without one, the fallback is returned unchanged.
     */
    internal fun resolveTempSettingState(
        uid: String,
        fallback: UserDetailTempSettingState
    ): UserDetailTempSettingState {
        val cached = getCachedTempSetting(uid)
        val result = cached?.let {
            UserDetailTempSettingState.Loaded(it.is_receive_stranger_msg == 1)
        } ?: fallback
        Timber.tag("UserDetailTrace").d(
            "resolveTempSettingState uid=%s cacheHit=%s fallback=%s result=%s",
            uid,
            cached != null,
            fallback.tempSettingToString(),
            result.tempSettingToString()
        )
        return result
    }

    fun fetchCircleInfo(uid: String?, groupNo: String?) {
        // A missing uid or group number sends nothing. groupNo is passed on as the circle number.
        if (uid.isNullOrEmpty() || groupNo.isNullOrEmpty()) return
        viewModelScope.launch(exceptionHandler) {
            fetchCircleInfoBody(circleNo = groupNo, targetUid = uid)
        }
    }

    /**
     * `request` is a suspend function reference, so one path serves both add and remove. logPrefix
     * is forwarded as the error message.
     */
    private fun updateBlackList(
        uid: String?,
        isAdd: Boolean,
        logPrefix: String,
        request: suspend (String) -> CommonResponse
    ) {
        if (uid.isNullOrEmpty()) return
        Timber.tag("UserDetailTrace").d("updateBlackList start uid=%s isAdd=%s", uid, isAdd)
        viewModelScope.launch(exceptionHandler) {
            updateBlackListLaunch(
                request = request,
                targetUid = uid,
                isAdd = isAdd,
                model = this@UserDetailViewModel,
                errorMessage = logPrefix
            )
        }
    }

    private fun updateCircleProhibit(
        uid: String?,
        groupNo: String?,
        prohibitStatus: Int,
        actionType: CircleProhibitActionType
    ) {
        if (uid.isNullOrEmpty() || groupNo.isNullOrEmpty()) return
        // Arguments are positional: the prohibit status, the group number, 0 and the target uid.
        val request = CircleProhibitReq(prohibitStatus, groupNo, 0, uid)
        viewModelScope.launch(exceptionHandler) {
            updateCircleProhibitLaunch(request, uid, actionType, this@UserDetailViewModel)
        }
    }

    internal fun TempConversationSetting.formatTempSetting(): String {
        // The vercode is logged by emptiness and length only. Both flags are logged as their raw
        // numbers.
        return "tempSetting(receiveStrangerMsg=${is_receive_stranger_msg}, receiveStrangerVideo=${is_receive_stranger_video}, vercode=${vercode.describeString()})"
    }

    /**
     * Strings are reduced to emptiness and length. Other values show their class and toString, so
     * a boxed Int 1 logs as "Integer(1)".
     */
    private fun Any?.describeValue(): String {
        if (this == null) return "null"
        if (this is String) return "String(empty=${isEmpty()}, length=${length})"
        return "${javaClass.simpleName}($this)"
    }

    private fun String?.describeString(): String {
        if (this == null) return "null"
        return "String(empty=${isEmpty()}, length=${length})"
    }

    /**
     * Emitting in a new coroutine means the caller never suspends, even though _actionFlow.emit
     * waits for its collectors.
     */
    internal fun emitAction(action: UserDetailAction) {
        Timber.tag("UserDetailTrace").d("emitAction action=%s uid=%s", action::class.java.simpleName, action.uid)
        viewModelScope.launch {
            _actionFlow.emit(action)
        }
    }
}
