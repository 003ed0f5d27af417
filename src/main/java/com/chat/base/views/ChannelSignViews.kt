/*
 * Places a single sign row inside a container view and keeps it current. The bind entry points
 * turn a channel, a channel member or raw values into a uid, a sign list and a short number. They
 * then reuse or create a HostedSignRow as the container's only child. The row keeps its state in a
 * ChannelSignBindingState, renders through submit and copies its own visibility onto the
 * container. While attached, and while its lifecycle owner is at least STARTED when one exists, it
 * collects sign-cache, channel-refresh and member-refresh flows and re-renders when a change is
 * reported.
 */
package com.chat.base.views

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.ChannelExtras
import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.api.entity.user.ChannelSignV2Presentation
import com.chat.api.entity.user.UserIdState
import com.chat.api.flow.ChannelFlowManager
import com.chat.api.sign.SignV2Cache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** Lifecycle-aware host for a [ChannelSignV2RowView]. */
object ChannelSignViews {

    @JvmStatic
    fun bind(group: ViewGroup, channel: WKChannel?) {
        // A null channel still binds, with an empty uid and no signs, but a non-null channel whose
        // type is not 1 empties and hides the container instead.
        if (channel != null && channel.channelType.toInt() != 1) {
            clear(group)
            return
        }
        // Signs stay null unless the server extras contain the sign-list key.
        bindUser(
            group = group,
            uid = channel?.channelID.orEmpty(),
            signs = channel
                ?.takeIf { it.hasServerExtra(ChannelExtraKeys.signListV2) }
                ?.getServerExtra(ChannelExtraKeys.signListV2),
            shortNo = channel?.getServerExtra(ChannelExtraKeys.shortNo).orEmpty(),
        )
    }

    @JvmStatic
    fun bindMember(group: ViewGroup, member: WKChannelMember?) {
        val extras = ChannelExtras.fromLegacy(member?.extraMap)
        // Same shape as bind, but the sign list and short number come from the member's legacy
        // extra map.
        bindUser(
            group = group,
            uid = member?.memberUID.orEmpty(),
            signs = extras.takeIf { it.contains(ChannelExtraKeys.signListV2) }
                ?.get(ChannelExtraKeys.signListV2),
            shortNo = extras[ChannelExtraKeys.shortNo],
        )
    }

    @JvmStatic
    @JvmOverloads
    fun bindUser(
        group: ViewGroup,
        uid: String,
        signs: List<ChannelSignV2?>?,
        shortNo: String = "",
        badgeScale: Float = 1f,
        onIdStateChanged: ((UserIdState) -> Unit)? = null,
        loadChannel: Boolean = true,
    ) {
        // A row is reused only when it is the sole child; any other content is cleared and
        // replaced, so after this call the container holds exactly one row.
        val existing = group.getChildAt(0) as? HostedSignRow
        if (existing != null && group.childCount == 1) {
            existing.badgeScale = badgeScale
            existing.onIdStateChanged = onIdStateChanged
            existing.bind(uid, signs, shortNo, loadChannel)
            return
        }
        clear(group)
        val row = HostedSignRow(group)
        group.addView(row, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ))
        // Scale and callback are set before bind because bind renders at once, and render invokes
        // the callback.
        row.badgeScale = badgeScale
        row.onIdStateChanged = onIdStateChanged
        row.bind(uid, signs, shortNo, loadChannel)
    }

    @JvmStatic
    fun clear(group: ViewGroup) {
        // Badges are cleared on each row before removal, and the container stays hidden with no
        // tag until the next bind.
        for (index in 0 until group.childCount) {
            (group.getChildAt(index) as? ChannelSignV2RowView)?.clearBadges()
        }
        group.removeAllViews()
        group.tag = null
        group.visibility = View.GONE
    }

    @JvmStatic
    fun refreshFromMemory(view: View) {
        // HostedSignRow is matched before ViewGroup, so a found row is refreshed and its own
        // children are not walked.
        when (view) {
            is HostedSignRow -> view.refreshFromMemory()
            is ViewGroup -> for (index in 0 until view.childCount) {
                refreshFromMemory(view.getChildAt(index))
            }
        }
    }

    class HostedSignRow(
        private val host: ViewGroup,
    ) : ChannelSignV2RowView(host.context) {
        private val binding = ChannelSignBindingState()
        private var lastChannel: WKChannel? = null
        private var scope: CoroutineScope? = null
        var onIdStateChanged: ((UserIdState) -> Unit)? = null

        fun bind(uid: String, signs: List<ChannelSignV2?>?, shortNo: String, loadChannel: Boolean) {
            // Null entries in signs are dropped. With loadChannel false, lastChannel becomes null,
            // so the next memory refresh compares against null.
            binding.bind(uid, signs?.filterNotNull(), shortNo, loadChannel)
            lastChannel = if (loadChannel) ChannelRepository.getChannel(uid, WKChannelType.PERSONAL) else null
            lastChannel?.let(::updateChannel)
            render()
        }

        fun updateChannel(channel: WKChannel): Boolean {
            val changed = binding.updateChannel(channel)
            // lastChannel moves only when the binding reports a change, which keeps it the
            // baseline for the snapshot comparison in updateFromMemory.
            if (changed) lastChannel = channel
            return changed
        }

        fun refreshFromMemory() {
            updateFromMemory()
            render()
        }

        // Applies the cached channel only when its snapshot differs from the last one seen.
        private fun updateFromMemory() {
            val uid = binding.uid
            // Skipped when the binding does not use channel state or has no uid, so nothing is
            // looked up for a blank id.
            if (binding.useChannelState && uid.isNotBlank()) {
                ChannelRepository
                    .getChannel(uid, WKChannelType.PERSONAL)
                    ?.takeIf { it.toSnapshot() != lastChannel?.toSnapshot() }
                    ?.let(::updateChannel)
            }
        }

        private fun render() {
            submit(binding.signs, SignV2Cache.cacheState.value, binding.number)
            // Copies the row's current visibility onto the container, so a hidden row also hides
            // the container.
            host.visibility = visibility
            onIdStateChanged?.invoke(ChannelSignV2Presentation.resolve(binding.signs, binding.number).id)
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // A fresh scope is built on each attach and cancelled on detach, so collectors never
            // outlive the window attachment.
            val owner = CoroutineScope(
                SupervisorJob() + Dispatchers.Main.immediate,
            )
            scope = owner
            owner.launch {
                val lifecycle = this@HostedSignRow.findViewTreeLifecycleOwner()?.lifecycle
                if (lifecycle != null) {
                    // repeatOnLifecycle cancels observe when the owner drops below STARTED and
                    // restarts it on return; without an owner, observe runs until detach.
                    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) { observe() }
                } else {
                    observe()
                }
            }
        }

        override fun onDetachedFromWindow() {
            scope?.cancel()
            scope = null
            super.onDetachedFromWindow()
        }

        /**
         * coroutineScope keeps observe suspended until all three collectors end, so cancelling it
         * stops them together.
         */
        private suspend fun observe() = coroutineScope {
            // Picks up channel changes made while nothing was collecting, such as while the owner
            // was stopped.
            updateFromMemory()
            launch {
                SignV2Cache.cacheState.collect { render() }
            }
            launch {
                // Renders only when the event actually changed the binding, which avoids redundant
                // submits for unrelated channels.
                ChannelFlowManager.channelRefreshFlow.collect { event ->
                    if (updateChannel(event.channel)) render()
                }
            }
            launch {
                ChannelMemberFlowManager.INSTANCE.refreshChannelMemberFlow.collect { event ->
                    if (binding.updateMember(event.member)) render()
                }
            }
        }
    }
}

/** [ChannelSignViews.bindUser] on this container. */
fun ViewGroup.bindUser(uid: String, signs: List<ChannelSignV2?>?) = ChannelSignViews.bindUser(this, uid, signs)

/** [ChannelSignViews.clear] on this container. */
fun ViewGroup.clear() = ChannelSignViews.clear(this)
