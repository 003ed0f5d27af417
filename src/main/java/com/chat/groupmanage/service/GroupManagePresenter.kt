/*
 * Runs group administration requests (blacklist changes, group settings, member mute times, owner
 * transfer and manager lists) in coroutines launched on the given lifecycle scope, so each public
 * call returns at once. Each request goes through ApiCallExecutors or ChannelSettingRepository,
 * and its outcome takes one of three routes. A success refreshes the weakly held view with an
 * operation-type constant. A non-success status is emitted on guideSharFlow. A request error shows
 * a toast. setCommonResult and updateLocalMembers are the shared result handlers, and the second
 * also writes the local member database.
 */
package com.chat.groupmanage.service

import androidx.lifecycle.LifecycleCoroutineScope
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberDbKt
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.net.NetworkRuntime
import com.chat.api.repository.ChannelSettingRepository
import com.chat.api.repository.ChannelSettingResult
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.security.RiskActionGate
import com.chat.api.security.RiskActions
import com.chat.api.service.GroupService
import com.chat.base.constants.VipGuideCode
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKToastUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class GroupManagePresenter(
    view: GroupManageContract.GroupManageView?,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope
) : GroupManageContract.GroupManagePresenter {
    /**
     * Carries the status codes that the view should turn into guide prompts. With no replay, a
     * code emitted while nothing collects is dropped.
     */
    private val _guideSharFlow = MutableSharedFlow<Int>()
    val guideSharFlow = _guideSharFlow.asSharedFlow()

    /**
     * Optional callback set by the owner. It runs on the failure paths of transferGroupOwner and
     * on every result of deleteMembers and removeBlacklistMembers.
     */
    var onHideTitleRightLoading: (() -> Unit)? = null
    /**
     * The view is held weakly, so once it has been collected, results that go through groupView
     * are dropped without effect.
     */
    private val groupView: WeakReference<GroupManageContract.GroupManageView?> =
        WeakReference(view)
    private val channelSettingRepository = ChannelSettingRepository()
    private val groupService: GroupService = NetworkRuntime.createService(GroupService::class.java)

    /**
     * Sends the uids as a "uids" JSON array together with the action string.
     */
    override fun addBlacklistMembers(groupID: String, action: String, uids: List<String>) {
        lifecycleCoroutineScope.launch {
            when (val result = ApiCallExecutors.default.execute {
                groupService.updateGroupBlacklist(groupID, action, JsonObject().apply {
                    val usersArr = JsonArray()
                    uids.forEach { usersArr.add(it) }
                    add("uids", usersArr)
                })
            }) {
                is ApiResult.Success -> {
                    // A missing status counts as 200, so a body with a null status is treated as
                    // success.
                    val code = result.data.status ?: 200
                    // Both 0 and 200 count as success. Any other code, for example 403, goes
                    // straight to the guide flow without the VipGuideCode check.
                    val isSuccess = code == 0 || code == 200
                    if (isSuccess) {
                        setCommonResult(200, "", OPERATION_TYPE_BLACK_LIST)
                    } else {
                        // The emit runs in its own coroutine, so a slow collector does not hold up
                        // this one.
                        lifecycleCoroutineScope.launch { _guideSharFlow.emit(code) }
                    }
                }

                is ApiResult.Error -> {
                    WKToastUtils.getInstance().showToastNormal(result.exception.message)
                }

            }
        }
    }


    /**
     * Wraps one key/value pair into a settings update. For example, key "forbidden" with value 1
     * sends {"forbidden":1}.
     */
    override fun setMemberForbiddenTime(groupID: String, key: String, value: Int) {
        updateGroupSettings(groupID, JsonObject().apply {
            addProperty(key, value)
        })
    }

    override fun updateGroupSettings(groupID: String, requestJson: JsonObject) {
        lifecycleCoroutineScope.launch {
            when (val result = channelSettingRepository.updateGroupSetting(groupID, requestJson)) {
                ChannelSettingResult.Success -> {
                    setCommonResult(200, "", OPERATION_TYPE_UPDATE_GROUP_SETTING)
                }

                is ChannelSettingResult.BusinessFailure -> {
                    // The server's status and message pass through, so setCommonResult can choose
                    // between a guide prompt and a toast.
                    setCommonResult(result.status, result.message, OPERATION_TYPE_UPDATE_GROUP_SETTING)
                }

                is ChannelSettingResult.RequestFailure -> {
                    // A request failure is reported as status 400. A null or blank exception
                    // message falls back to a fixed network-error text.
                    setCommonResult(
                        400,
                        result.exception.message.orEmpty().ifBlank { "网络异常" },
                        OPERATION_TYPE_UPDATE_GROUP_SETTING
                    )
                }
            }
        }
    }

    override fun setForbiddenTime(groupNo: String, uid: String, key: Int, action: Int) {
        lifecycleCoroutineScope.launch {
            when (val result = ApiCallExecutors.default.execute {
                groupService.updateMemberForbidden(groupNo, JsonObject().apply {
                    addProperty("member_uid", uid)
                    addProperty("action", action)
                    addProperty("key", key)
                })
            }) {
                is ApiResult.Success -> {
                    // Only exactly 200 counts as success here, and 0 is not accepted. A null
                    // status also takes the toast branch.
                    if (result.data.status == 200) {
                        // The view is refreshed right away. The log line records that this is done
                        // without waiting for a server push.
                        groupView.get()?.refreshData(OPERATION_TYPE_FORBIDDEN)
                        WKLoggerUtils.getInstance()
                            .d("DDDDD", "禁言时主动调用一次，防止服务端不推送或延迟推送 groupNo=$groupNo")
                    } else {
                        WKToastUtils.getInstance().showToastNormal(result.data.msg)
                    }
                }
                is ApiResult.Error -> {
                    WKToastUtils.getInstance().showToastNormal(result.exception.message)
                }

            }
        }
    }

    override fun showLoading() {
    }

    override fun transferGroupOwner(groupID: String, uid: String) {
        lifecycleCoroutineScope.launch {
            when (val result = ApiCallExecutors.default.execute {
                // The action path is built from the group and the target uid. runAuthorized
                // supplies the ticket that is passed to transferGroup.
                val actionPath = RiskActions.groupTransferPath(groupID, uid)
                RiskActionGate.runAuthorized(actionPath) { ticket ->
                    groupService.transferGroup(groupID, uid, ticket)
                }
            }) {
                is ApiResult.Success -> {
                    // A missing status becomes -1, so it is not treated as success and -1 is
                    // emitted as a guide code.
                    val code = result.data.status ?: -1
                    if (code == 200) {
                        setCommonResult(200, "", OPERATION_TYPE_TRANSFER)
                    } else {
                        onHideTitleRightLoading?.invoke()
                        lifecycleCoroutineScope.launch { _guideSharFlow.emit(code) }
                    }
                }

                is ApiResult.Error -> {
                    // Failures hide the title loading.
                    onHideTitleRightLoading?.invoke()
                    WKToastUtils.getInstance().showToastNormal(result.exception.message)
                }

            }
        }
    }

    override fun loadData() {
        lifecycleCoroutineScope.launch {
            // On success, the list of available mute durations goes to the view. An error only
            // shows a toast.
            when (val result = ApiCallExecutors.default.execute { groupService.getForbiddenTimes() }) {
                is ApiResult.Success -> {
                    groupView.get()?.forbiddenTimeList(result.data)
                }

                is ApiResult.Error -> {
                    WKToastUtils.getInstance().showToastNormal(result.exception.message)
                }

            }
        }
    }

    override fun deleteMembers(groupID: String, uids: List<String>) {
        lifecycleCoroutineScope.launch {
            when (val result = ApiCallExecutors.default.execute {
                // Sends the uids as a bare JSON array to removeGroupManagers.
                groupService.removeGroupManagers(groupID, JsonArray().apply {
                    uids.forEach { uid -> add(uid) }
                })
            }) {
                is ApiResult.Success -> {
                    val code = result.data.status ?: -1
                    // The loading indicator is hidden before the status is checked, so it clears
                    // on both success and failure.
                    onHideTitleRightLoading?.invoke()
                    val isSuccess = code == 0 || code == 200
                    if (isSuccess) {
                        // Success goes through updateLocalMembers with a fixed 200, so the local
                        // manager flags are updated together with the view refresh.
                        updateLocalMembers(200, OPERATION_TYPE_REMOVE_GROUP_MANAGER, "", groupID, uids)
                    } else {
                        lifecycleCoroutineScope.launch { _guideSharFlow.emit(code) }
                    }
                }

                is ApiResult.Error -> {
                    onHideTitleRightLoading?.invoke()
                    WKToastUtils.getInstance().showToastNormal(result.exception.message)
                }

            }
        }
    }

    override fun removeBlacklistMembers(groupID: String, uids: List<String>) {
        lifecycleCoroutineScope.launch {
            when (val result = ApiCallExecutors.default.execute {
                // Sends the uids to addGroupManagers. Success goes to updateLocalMembers as
                // OPERATION_TYPE_ADD_GROUP_MANAGER.
                groupService.addGroupManagers(groupID, JsonArray().apply {
                    uids.forEach { uid -> add(uid) }
                })
            }) {
                is ApiResult.Success -> {
                    val code = result.data.status ?: -1
                    onHideTitleRightLoading?.invoke()
                    // Only 200 is accepted here, unlike deleteMembers, which also accepts 0.
                    if (code == 200) {
                        updateLocalMembers(200, OPERATION_TYPE_ADD_GROUP_MANAGER, "", groupID, uids)
                    } else {
                        lifecycleCoroutineScope.launch { _guideSharFlow.emit(code) }
                    }
                }
                is ApiResult.Error -> {
                    onHideTitleRightLoading?.invoke()
                    // A request error may still carry a guide code. Without one, the exception
                    // message is shown as a toast.
                    val guideCode = GroupManagePresenterKt.getGuideCode(result.exception)
                    if (guideCode == null) {
                        WKToastUtils.getInstance().showToastNormal(result.exception.message)
                    } else {
                        // This emit suspends inside the current coroutine instead of launching a
                        // new one.
                        _guideSharFlow.emit(guideCode)
                    }
                }
            }
        }
    }

    /**
     * Handles results in this order: 200 or 0 refreshes the view, then a code accepted by
     * VipGuideCode.isGuideCode is emitted, and anything else shows msg. Nothing happens at all if
     * the view is gone.
     */
    fun setCommonResult(code: Int, msg: String, operationType: Int) {
        groupView.get()?.let { groupManageView ->
            if (code == 200 || code == 0) {
                groupManageView.refreshData(operationType)
            } else if (VipGuideCode.isGuideCode(code)) {
                lifecycleCoroutineScope.launch { _guideSharFlow.emit(code) }
            } else
                WKToastUtils.getInstance().showToastNormal(msg)
        }
    }

    /**
     * On 200, the view is refreshed first and then the local state for that operation type is
     * updated. Any other code hides loading, still refreshes the view and toasts the message.
     */
    fun updateLocalMembers(code: Int, type: Int, message: String, groupID: String, uids: List<String>) {
        groupView.get()?.let { groupManageView ->
            if (code == 200) {
                groupManageView.refreshData(type)
                when (type) {
                    OPERATION_TYPE_ADD_GROUP_MANAGER -> ChannelMemberDbKt.instance.addGroupManager(groupID, uids)
                    OPERATION_TYPE_REMOVE_GROUP_MANAGER -> {
                        ChannelMemberDbKt.instance.removeGroupManager(groupID, uids)
                        // Removing managers also posts the operation type on this LiveEventBus key
                        // so that other listeners can react.
                        LiveEventBus.get<Int>("添加管理员").post(type)
                    }
                    OPERATION_TYPE_BLACK_LIST -> {
                        // Each blacklisted uid that has a stored member record gets a refresh
                        // emitted through ChannelMemberFlowManager. Uids with no record are
                        // skipped.
                        uids.forEach { uid ->
                            ChannelMembersDbManager.instance.queryChannelMember(groupID, WKChannelType.GROUP, uid, 2)?.let {
                                ChannelMemberFlowManager.emitRefreshChannelMember(it, true, "GroupManagePresenter")
                            }
                        }
                    }
                }
            } else {
                groupManageView.hideLoading()
                groupManageView.refreshData(type)
                WKToastUtils.getInstance().showToastNormal(message)
            }
        }
    }

    /**
     * Operation types passed to refreshData so that the view can tell which action finished.
     */
    companion object {
        const val OPERATION_TYPE_BLACK_LIST = 1
        const val OPERATION_TYPE_ADD_GROUP_MANAGER = 2
        const val OPERATION_TYPE_REMOVE_GROUP_MANAGER = 3
        const val OPERATION_TYPE_TRANSFER = 4
        const val OPERATION_TYPE_FORBIDDEN = 5
        const val OPERATION_TYPE_UPDATE_GROUP_SETTING = 6
    }
}
