/*
 * Shows the user's seats, lets them create, rename and finish seats, open a seat's chat, and copy
 * a seat's url or pwd. The list comes from ChatSeatListViewModel: getSeatList() fills
 * latestDataList, which is observed and put into the adapter. The status LiveData drives toasts
 * and refetches. Rename and finish call SeatService directly from lifecycleScope and patch the
 * adapter rows instead of refetching. Finish removes the row before the request and puts it back
 * through restoreSeat if the request fails. A coroutine loop recomputes each seat's expiry text
 * every 15 seconds, and a "pullSitTableList" bus event triggers a pull-to-refresh.
 */
package com.chat.uikit.seat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.chat.api.net.RetrofitUtils
import com.chat.base.base.WKBaseActivity
import com.chat.base.dialog.SeatShowQrCodeDialog
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.bottomPadding
import com.chat.base.ext.dp
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.StatusConst
import com.chat.base.util.TimeUtil
import com.chat.base.views.dialog.CancelConfirmDialog
import com.chat.base.views.dialog.CancelConfirmInputDialog
import com.chat.uikit.R
import com.chat.uikit.chat.ChatActivity
import com.chat.uikit.databinding.ActChatSeatListBinding
import com.chat.uikit.message.MessageProhibitWordHelper
import com.chat.uikit.seat.adapter.ChatSeatAdapter
import com.chat.uikit.seat.entry.ChatSeatListModel
import com.chat.uikit.seat.entry.req.SeatReq
import com.chat.uikit.seat.net.SeatService
import com.chat.uikit.seat.viewmodel.ChatSeatListViewModel
import com.chat.uikit.security.UChatFeatureRestrictionInterceptor
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.flow.MsgFlowManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatSeatListActivity : WKBaseActivity<ActChatSeatListBinding>() {
    /**
     * Held weakly, so the dialog can be collected once nothing else keeps it. showQrcode makes a
     * new one when this is null or cleared.
     */
    private var seatShowQrCodeDialog: WeakReference<SeatShowQrCodeDialog>? = null

    val adapter: ChatSeatAdapter by lazy { ChatSeatAdapter() }
    val viewModel: ChatSeatListViewModel by viewModels()
    override fun getViewBinding(): ActChatSeatListBinding =
        ActChatSeatListBinding.inflate(layoutInflater)


    override fun getRightTvText(showTextView: TextView?): String {
        showTextView?.setTextColor(resources.getColor(R.color.textuser))
        showTextView?.textSize = 14f
        return getString(R.string.create_new_group)
    }

    override fun setTitle(titleTv: TextView?) {
        titleTv!!.apply {
            text = getString(R.string.seat_manage)

        }
    }

    /**
     * Observers are registered before the first getSeatList() call. The countdown loop starts here
     * and lives as long as lifecycleScope.
     */
    override fun initView() {
        with(wkVBinding) {
            recyclerView.adapter = adapter
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setOnRefreshListener {
                viewModel.getSeatList()
            }
            recyclerView.bottomPadding(30.dp)
        }
        initObserve()
        viewModel.getSeatList()
        startCutDown()

    }

    override fun initListener() {
        adapter.addChildClickViewIds(
            R.id.tvSeatCopy,
            R.id.tvEditName,
            R.id.tvSeatQrCode,
            R.id.tvViewSeat,
            R.id.tvFinishSeat,
            R.id.tvcopyPassword,
        )
        // Each child view id is mapped to one action on the row's item. Every action receives the
        // item, not the position, except rename, which also gets the position.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            when (view.id) {
                R.id.tvSeatCopy -> {
                    // 复制地址
                    copy(item)
                }

                R.id.tvEditName -> {
                    showEditName(item, position)
                }

                R.id.tvSeatQrCode -> {
                    showQrcode(item)
                }

                R.id.tvViewSeat -> {
                    viewSeat(item)
                }

                R.id.tvFinishSeat -> {
                    finishSeat(item)
                }

                R.id.tvcopyPassword -> {
                    copyPassword(item)
                }
            }
        }
    }

    override fun enableEdgeToEdge(): Boolean = true

    override fun rightLayoutClick() {
        createSeat()
    }


    private fun initObserve() {
        viewModel.latestDataList.observe(this) { applyDataList(it) }
        viewModel.status.observe(this) {
            handleStatus(it)
        }
        LiveEventBus.get("pullSitTableList", String::class.java).observe(this) {
            onSitTableListPulled(it)
        }
    }

    /**
     * A null status is ignored. SeatCreateSuccess and SeatRenameSuccess trigger a full refetch.
     * SeatFinishSuccess only scrolls to the last row. Error and every other status show status.msg
     * as a toast.
     */
    private fun handleStatus(status: StatusConst.Status?) {
        if (status == null) return
        when (status) {
            StatusConst.Status.Error -> showToast(status.msg)
            StatusConst.Status.SeatCreateSuccess -> {
                viewModel.getSeatList()
            }

            StatusConst.Status.SeatFinishSuccess -> {
                wkVBinding.recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
            }

            StatusConst.Status.SeatRenameSuccess -> {
                viewModel.getSeatList()
            }

            else -> {
                showToast(status.msg)
            }
        }
    }

    /**
     * The event value is not used. autoRefresh() fires the refresh listener set in initView, which
     * calls getSeatList().
     */
    private fun onSitTableListPulled(value: String?) {
        wkVBinding.refreshLayout.autoRefresh()
    }

    /**
     * A null list counts as empty for the empty view, while the raw value is passed to setList.
     * finishRefresh() stops the spinner whether or not data arrived.
     */
    private fun applyDataList(value: List<ChatSeatListModel.ChatSeatListItem?>?) {
        val newData = value ?: emptyList()
        wkVBinding.refreshLayout.finishRefresh()
        adapter.setList(value)
        if (newData.isEmpty()) {
            wkVBinding.layoutEmpty.emptyView.visibility = android.view.View.VISIBLE
        } else {
            wkVBinding.layoutEmpty.emptyView.visibility = android.view.View.GONE
        }
    }

    /**
     * The input starts with the current name and accepts at most 25 characters. validateSeatName
     * is passed as the validator and showToast as the error reporter.
     */
    private fun showEditName(item: ChatSeatListModel.ChatSeatListItem, position: Int) {
        CancelConfirmInputDialog(
            title = getString(R.string.seat_modify_name),
            content = item.name,
            maxInputLength = 25,
            validator = { inputText ->
                validateSeatName(inputText)
            },
            validationError = ::showToast,
            confirmAction = { newName ->
                renameSeat(item, position, newName)
            }
        ).show(supportFragmentManager, "CancelConfirmInputDialog")
    }

    /**
     * Returns an error message, or null when the name is acceptable. For example, "   " is blank
     * and yields the seat_input_name prompt. A non-blank name yields contain_prohibit_word_str
     * filled with the first prohibited word found. An empty result from findProhibitWord counts as
     * no match.
     */
    private fun validateSeatName(name: String): String? {
        if (name.isBlank()) {
            return getString(R.string.seat_input_name)
        }
        val prohibitWord = MessageProhibitWordHelper.findProhibitWord(name)
            .takeIf { it.isNotEmpty() }
        return prohibitWord?.let { getString(R.string.contain_prohibit_word_str, it) }
    }

    /**
     * On success the row with the same seat_uid, if still shown, is patched in place and the
     * conversation name is updated, with no list refetch.
     */
    private fun renameSeat(item: ChatSeatListModel.ChatSeatListItem, position: Int, newName: String) {
        // Exceptions thrown by the request go to the view model's exceptionHandler.
        lifecycleScope.launch(viewModel.exceptionHandler) {
            val response = RetrofitUtils.createService(SeatService::class.java)
                .renameSeat(SeatReq(item.seat_uid, newName))
                .toApiResponse()
            if (response is ApiResponse.Success) {
                // The row is found again by seat_uid rather than by the captured position, since a
                // refresh or a finish may have shifted rows while the request ran.
                val index = adapter.data.indexOfFirst { it?.seat_uid == item.seat_uid }
                if (index >= 0) {
                    adapter.getItem(index).name = newName
                    adapter.notifyItemChanged(index)
                }
                updateConversationName(item.seat_uid, newName)
            }
            if (response is ApiResponse.Failure) {
                showToast(response.message)
            }
        }
    }

    /**
     * Channel type 1 is the type this file uses for every seat channel, in intents and in clean-up
     * calls alike.
     */
    fun updateConversationName(channelId: String, channelName: String) {
        ChannelRepository.setChannelField(
            channelId, 1, "channel_name", channelName
        )
    }

    fun showDialog(
        title: String,
        message: String? = "",
        onConfirm: (() -> Unit),
    ) {
        CancelConfirmDialog(
            title,
            message,
            confirmAction = onConfirm
        )
            .show(supportFragmentManager, "CancelConfirmDialog")
    }

    private fun showQrcode(item: ChatSeatListModel.ChatSeatListItem) {
        // A new dialog is created only when none exists or the old one was collected, so repeated
        // taps reuse the same instance.
        if (seatShowQrCodeDialog?.get() == null) {
            seatShowQrCodeDialog = WeakReference(SeatShowQrCodeDialog.newInstance())
        }

        // The isAdded check keeps a second tap from showing the dialog while it is already on
        // screen.
        seatShowQrCodeDialog?.get()?.let { dialog ->
            if (!dialog.isAdded) {
                // 展示弹窗
                dialog.showBottomSheet(
                    item.url, supportFragmentManager, "SeatShowQrCodeDialog"
                )
            }
        }
    }

    /**
     * dismissAllowingStateLoss is used because the activity's state may already be saved at this
     * point.
     */
    override fun onDestroy() {
        seatShowQrCodeDialog?.get()?.dismissAllowingStateLoss()
        seatShowQrCodeDialog = null
        super.onDestroy()
    }

    /**
     * The loop never exits by itself; it stops when lifecycleScope is cancelled as the activity is
     * destroyed. The first pass runs at once, when latestDataList may still be null, so only the
     * redraw happens. Each pass rewrites exprire_time_str from item.time and then redraws every
     * row.
     */
    private fun startCutDown() {
        lifecycleScope.launch {
            while (true) {
                viewModel.latestDataList.value?.forEach { item ->
                    item.exprire_time_str = TimeUtil.INSTANCE.formatHoursSecond(item.time)
                }
                adapter.notifyDataSetChanged()
                delay(15000)
            }
        }
    }

    private fun viewSeat(item: ChatSeatListModel.ChatSeatListItem) {
        // When the OPEN_CHAT feature is restricted for this activity, the tap does nothing further
        // here.
        if (
            UChatFeatureRestrictionInterceptor.isActivityFeatureRestricted(
                activity = this,
                feature = UChatFeatureRestrictionInterceptor.Feature.OPEN_CHAT
            )
        ) {
            return
        }
        // The chat is opened in seat mode, with the seat_uid as a channel of type 1.
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("isSeat", true)
        intent.putExtra("channelId", item.seat_uid)
        intent.putExtra("channelType", 1)
        startActivity(intent)
    }

    /**
     * Puts the seat's url on the clipboard as plain text; copyPassword below does the same with
     * pwd.
     */
    private fun copy(item: ChatSeatListModel.ChatSeatListItem) {
        val clipboard: ClipboardManager =
            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("label", item.url)
        clipboard.setPrimaryClip(clip)
        showToast(getString(R.string.seat_copy_success))
    }

    private fun copyPassword(item: ChatSeatListModel.ChatSeatListItem) {
        val clipboard: ClipboardManager =
            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("label", item.pwd)
        clipboard.setPrimaryClip(clip)
        showToast(getString(R.string.seat_copy_success))
    }

    private fun createSeat() {
        val currentSize = adapter.data.size
        // The limit is checked against the rows currently shown, not against the server. For
        // example, with 30 rows a tap only shows the toast.
        val hasLimit = currentSize >= 30
        if (hasLimit) {
            showToast("已到上限，无法创建更多坐席")
            return
        }
        showDialog(
            title = this.getString(R.string.str_base_tips),
            message = this.getString(R.string.seat_create_tips),
            onConfirm = {
                createSeatConfirmed()
            }
        )

    }

    /**
     * The outcome comes back through the status observer, where SeatCreateSuccess refetches the
     * list.
     */
    private fun createSeatConfirmed() {
        viewModel.createSeat()
    }

    private fun finishSeat(item: ChatSeatListModel.ChatSeatListItem) {
        showDialog(
            title = this.getString(R.string.str_base_tips),
            message = this.getString(R.string.seat_finish_tips),
            onConfirm = {
                finishSeatConfirmed(item)
            }
        )
    }

    /**
     * The row is removed before the request is sent, so it disappears at once. On failure the
     * row is put back and a toast is shown.
     */
    private fun finishSeatConfirmed(item: ChatSeatListModel.ChatSeatListItem) {
        // The index is taken before the removal so that restoreSeat can put the row back at the
        // same place.
        val index = adapter.data.indexOf(item)
        // 乐观删除
        adapter.remove(item)

        lifecycleScope.launch(viewModel.exceptionHandler) {

            // Any exception other than cancellation puts the row back and is then rethrown to
            // exceptionHandler. Cancellation, such as on destroy, leaves the adapter alone.
            val response = try {
                RetrofitUtils.createService(SeatService::class.java)
                    .finishSeat(SeatReq(item.seat_uid))
                    .toApiResponse()
            } catch (e: Exception) {
                if (e !is CancellationException) restoreSeat(index, item)
                throw e
            }
            // On success the seat's unread state and its message flow for channel type 1 are
            // cleared as well.
            if (response is ApiResponse.Success) {
                // 删除
                adapter.remove(item)
                // 清除最近会话
                ConversationDbManagerKt.instance
                    .clearUnreadAndNotify(
                        item.seat_uid,
                        1
                    )
                MsgFlowManager.clearWithChannel(
                    item.seat_uid, 1
                )

                // 如果删除了所有数据
                if (adapter.data.isEmpty()) {
                    // Set directly here because this path does not go through applyDataList.
                    wkVBinding.layoutEmpty.emptyView.visibility = android.view.View.VISIBLE
                }

            }
            // On failure the row is put back and the server's message is shown as a toast.
            if (response is ApiResponse.Failure) {
                restoreSeat(index, item)
                showToast(response.message)
            }
        }
    }

    /**
     * Nothing is added if a row with the same seat_uid is already present, for example after a
     * refresh brought it back. The index is clamped to the current size: index 5 with 3 rows
     * inserts at 3, the end.
     */
    private fun restoreSeat(index: Int, item: ChatSeatListModel.ChatSeatListItem) {
        if (adapter.data.any { it?.seat_uid == item.seat_uid }) return
        adapter.addData(index.coerceIn(0, adapter.data.size), item)
    }

    companion object {
        const val TAG = "ChatSeatListActivity"

        fun start(context: Context) {
            val intent = Intent(context, ChatSeatListActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a context that is not
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
