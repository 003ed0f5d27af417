/*
 * Builds a plan for forwarding messages to several selected chats, sends the messages, and reports
 * the chats that could not receive them. Channels with type 1, a non-empty ID and follow 0 are the
 * only ones checked with the server. The server reply sorts their uids into sendable, needing a
 * temporary session, or closed. The resulting BatchForwardSendPlan drives sendMessageContents and
 * the two dialog methods. An I/O error, an HTTP error or an explicit failure status shows a
 * message and yields a null plan.
 */
package com.chat.uikit.chat

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.CheckMessageForwardRep
import com.chat.api.entity.message.CheckMessageForwardReq
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsgSetting
import com.chat.api.net.NetworkRuntime
import com.chat.api.service.MessageService
import com.chat.base.util.WKToastUtils
import com.chat.uikit.R
import com.chat.uikit.dialog.BatchForwardResultDialogFragment
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

object BatchForwardCheckHelper {

    /**
     * Created on first access, and only createSendPlan reaches it.
     */
    private val messageService: MessageService by lazy {
        NetworkRuntime.createService(MessageService::class.java)
    }

    /**
     * Combines type and ID so the same ID under two channel types stays separate in distinctBy,
     * e.g. type 1 ID "a" gives "1_a" and type 2 ID "a" gives "2_a".
     */
    private fun channelKey(channel: WKChannel): String = "${channel.channelType}_${channel.channelID}"

    /**
     * Falls back from remark to name to ID, skipping blank values; a null channel, as for a uid
     * the server returns that was not selected, gives an empty name.
     */
    private fun channelDisplayName(channel: WKChannel?): String {
        if (channel == null) return ""
        val remark = channel.channelRemark ?: ""
        val name = channel.channelName ?: ""
        val id = channel.channelID ?: ""
        return when {
            remark.isNotBlank() -> remark
            name.isNotBlank() -> name
            else -> id
        }
    }

    private fun isUnfollowedPerson(channel: WKChannel): Boolean =
        channel.channelType.toInt() == 1 &&
            channel.channelID.isNotEmpty() &&
            channel.follow == 0

    suspend fun createSendPlan(context: Context, selectedChannels: List<WKChannel>): BatchForwardSendPlan? =
        createSendPlanWith(
            context = context,
            selectedChannels = selectedChannels,
            checkForward = { request -> messageService.checkForward(request) },
            showError = { message -> context.showToast(message) }
        )

    /**
     * The server check and the error display are passed in; createSendPlan wires them to
     * MessageService and a toast.
     */
    suspend fun createSendPlanWith(
        context: Context,
        selectedChannels: List<WKChannel>,
        checkForward: suspend (CheckMessageForwardReq) -> CheckMessageForwardRep,
        showError: suspend (String) -> Unit
    ): BatchForwardSendPlan? {
        // Everything not matching isUnfollowedPerson, group channels included, is planned for
        // sending without any server check.
        val personal = selectedChannels.filter { !isUnfollowedPerson(it) }
        val personalUnfollowed = selectedChannels.filter { isUnfollowedPerson(it) }

        // With nothing to check, no request is made and the plan is just the deduplicated
        // selection with no failures or quota.
        if (personalUnfollowed.isEmpty()) {
            val sendable = selectedChannels.distinctBy { channelKey(it) }
            return BatchForwardSendPlan(sendable, emptyList(), 0, 0)
        }
        // Duplicate IDs in the selection are sent only once in the request.
        val uids = personalUnfollowed.map { it.channelID }.distinct()
        val rep = try {
            withContext(Dispatchers.IO) { checkForward(CheckMessageForwardReq(uids)) }
        } catch (e: Exception) {
            // Rethrown so coroutine cancellation is not turned into an error toast.
            if (e is CancellationException) throw e
            // Only network and HTTP failures end quietly with a message and null; any other
            // exception propagates to the caller.
            if (e is IOException || e is HttpException) {
                showError(context.getString(R.string.batch_forward_check_failed))
                return null
            }
            throw e
        }
        // A reply with a null status counts as success; only an explicit non-success status stops
        // here.
        if (
            rep.status != null &&
            !rep.isSuccess()
        ) {
            val msg = rep.msg ?: context.getString(R.string.batch_forward_check_failed)
            showError(msg)
            return null
        }

        val sendableUids = rep.sendable_uids.toSet()
        val byUid = personalUnfollowed.associateBy { it.channelID }
        val failures = mutableListOf<BatchForwardFailureItem>()

        // need_temp_uids entries are listed before closed_uids entries in the failure list.
        rep.need_temp_uids.forEach { uid ->
            failures.add(
                BatchForwardFailureItem(
                    uid = uid,
                    name = channelDisplayName(byUid[uid]),
                    reason = context.getString(R.string.batch_forward_reason_need_temp)
                )
            )
        }
        rep.closed_uids.forEach { uid ->
            failures.add(
                BatchForwardFailureItem(
                    uid = uid,
                    name = channelDisplayName(byUid[uid]),
                    reason = context.getString(R.string.batch_forward_reason_closed)
                )
            )
        }

        // Checked channels missing from sendable_uids are dropped even if neither failure list
        // names them. Example: followed A, unchecked B and C, reply sendable [B] and need_temp [C]
        // gives channels A and B and one failure, C.
        val sendableUnfollowed = personalUnfollowed.filter { it.channelID in sendableUids }
        val sendableChannels = (personal + sendableUnfollowed).distinctBy { channelKey(it) }
        return BatchForwardSendPlan(sendableChannels, failures, rep.temp_count, rep.temp_surplus)
    }

    // Returns the number of channels to which at least one content was sent.
    suspend fun sendMessageContents(
        channels: List<WKChannel>,
        messageContents: List<WKMessageContent>
    ): Int = withContext(Dispatchers.Main) {
        // A channel counts once if any of its contents returned true from sendMessage.
        var successChannelCount = 0
        channels.forEach { channel ->
            var sent = false
            // A fresh setting per channel carries that channel's receipt flag.
            val setting = WKMsgSetting().apply {
                receipt = channel.receipt
            }
            messageContents.forEach { messageContent ->
                val ok = MsgManagerKt.instance.sendMessage(
                    messageContent,
                    setting,
                    channel.channelID,
                    channel.channelType
                )
                if (ok) sent = true
            }
            if (sent) successChannelCount++
        }
        successChannelCount
    }

    fun showResultDialog(
        context: Context,
        plan: BatchForwardSendPlan,
        title: String,
        summary: String,
        showQuota: Boolean,
        onDismiss: (() -> Unit)? = null
    ): Boolean {
        // False means no dialog was shown: nothing failed, the context is not a FragmentActivity,
        // or the activity is finishing or destroyed.
        if (plan.failedItems.isEmpty()) return false
        val activity = context as? FragmentActivity ?: return false
        if (activity.isFinishing || activity.isDestroyed) return false
        BatchForwardResultDialogFragment(
            BatchForwardResultDialogModel(
                usedCount = plan.tempSurplus.coerceAtLeast(0),
                totalCount = plan.tempCount,
                items = plan.failedItems,
                title = title,
                summary = summary,
                showQuota = showQuota
            ),
            onDismiss
        ).show(activity.supportFragmentManager, "BatchForwardResultDialog")
        return true
    }

    /**
     * Same checks as showResultDialog, but title, summary and showQuota are left to the model's
     * defaults.
     */
    fun showSummaryDialog(
        context: Context,
        plan: BatchForwardSendPlan,
        onDismiss: (() -> Unit)? = null
    ): Boolean {
        if (plan.failedItems.isEmpty()) return false
        val activity = context as? FragmentActivity ?: return false
        if (activity.isFinishing || activity.isDestroyed) return false
        BatchForwardResultDialogFragment(
            BatchForwardResultDialogModel(
                usedCount = plan.tempSurplus.coerceAtLeast(0),
                totalCount = plan.tempCount,
                items = plan.failedItems
            ),
            onDismiss
        ).show(activity.supportFragmentManager, "BatchForwardResultDialog")
        return true
    }

    private suspend fun Context.showToast(message: String) {
        // Moves to the main thread, since showError is a suspend call that the caller may invoke
        // from any dispatcher.
        withContext(Dispatchers.Main) {
            WKToastUtils.getInstance().showToastNormal(message)
        }
    }
}
