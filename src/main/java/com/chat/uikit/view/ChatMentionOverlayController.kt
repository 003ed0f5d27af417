/*
 * Runs the @-mention member picker. It is a list added to a root view, with a transparent header
 * spacer whose height pushes the member rows down to sit just above the input. showMentionList
 * builds it once, and filterMembers and setMembers feed the adapter. The adapter then calls
 * onMemberListReady, which sizes the spacer and slides the list in. Until showMentionList runs,
 * the three view fields are null and every other method returns early.
 */
package com.chat.uikit.view

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.base.utils.AndroidUtilities
import com.chat.base.views.CommonAnim
import com.chat.base.views.NoEventRecycleView
import com.chat.uikit.R
import com.chat.uikit.databinding.ChatInputLayoutBinding
import com.chat.uikit.group.GroupMemberEntity
import com.chat.uikit.group.RemindMemberAdapter

/**
 * The controller itself is passed to the adapter's load and search calls as the listener.
 */
class ChatMentionOverlayController(
    private val context: Context,
    private val binding: ChatInputLayoutBinding,
    private val top: () -> Int,
    private val channelId: () -> String?,
    private val channelType: () -> Byte,
) : RemindMemberAdapter.OnChannelMemberListener {
    private var recyclerView: NoEventRecycleView? = null
    private var headerView: View? = null
    private var adapter: RemindMemberAdapter? = null

    override fun onMemberListReady() {
        val list = recyclerView ?: return
        val remindAdapter = adapter ?: return
        list.scrollToPosition(0)
        // Row count excludes the header and is capped at 3. For example, with top() = 1200 and
        // five members there are 3 rows of 48, so the header is 1200 - dp(144) = 768 at density 3.
        val rows = (remindAdapter.itemCount - remindAdapter.headerLayoutCount).coerceAtMost(3)
        val rowHeight = if (remindAdapter.data.size > 3) 48f else 40f
        // The transparent header pushes the list down so at most three rows show above the input
        headerView?.let { view ->
            view.layoutParams.height = top() - AndroidUtilities.dp(rows * rowHeight)
            list.setHeaderViewY(view.layoutParams.height)
        }
        // Animates in only from GONE, so repeated results do not replay the animation.
        if (list.getVisibility() == View.GONE) CommonAnim.getInstance().showBottom2Top(list)
    }

    fun showMentionList(root: ViewGroup, header: View, background: Int) {
        // Mentions are not offered in one-to-one chats
        if (channelType() == WKChannelType.PERSONAL || recyclerView != null) return
        val list = NoEventRecycleView(context)
        val spacer = View(context).apply { setBackgroundColor(0) }
        val remindAdapter = RemindMemberAdapter(channelId(), channelType())
        recyclerView = list
        headerView = spacer
        adapter = remindAdapter
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        list.setView(header, spacer)
        list.addOnScrollListener(list.onScrollListener)
        list.adapter = remindAdapter
        remindAdapter.addHeaderView(spacer)
        remindAdapter.setOnItemClickListener { _, _, position ->
            val item = remindAdapter.data.getOrNull(position) as? GroupMemberEntity ?: return@setOnItemClickListener
            // A row with no member becomes the "all" mention with uid "-1".
            val member = item.member ?: WKChannelMember().apply {
                memberName = context.getString(R.string.all)
                memberUID = "-1"
            }
            // A channel name from the repository wins over the member name.
            val name = ChannelRepository.getChannel(member.memberUID, 1)?.channelName ?: member.memberName
            val query = remindAdapter.getSearchKey().takeIf { it.isNotEmpty() }
            // Delete the typed "@" and query before inserting the mention span
            repeat((query?.length ?: 0) + 1) {
                binding.editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            }
            binding.editText.requestFocus()
            binding.editText.addSpan("@$name ", member.memberUID)
        }
        // Starts hidden. onMemberListReady reveals it.
        list.setVisibility(View.GONE)
        root.addView(list)
        // Posted so the sizing runs after the list has been added to root.
        list.post { updateHeaderHeight() }
    }

    fun hideMentionList() {
        // Animates out only when visible.
        recyclerView?.let { if (it.getVisibility() == View.VISIBLE) CommonAnim.getInstance().hideTop2Bottom(it) }
    }

    fun setMembers(members: List<WKChannelMember>, force: Boolean, complete: Boolean) {
        adapter?.setMembers(members, force, complete)
    }

    fun filterMembers(text: String, type: Int) {
        val remindAdapter = adapter ?: return
        val filter = text.replace("@", "")
        // "ab@" gives filter "ab" and loads the full member list. "@ab" gives "ab" and searches. A
        // lone "@" gives an empty filter and goes to the search branch.
        if (filter.isNotEmpty() && (text == "@" || text.endsWith("@"))) remindAdapter.loadMembers(type, this) else remindAdapter.searchMembers(filter, type, this)
    }

    fun updateHeaderHeight() {
        val remindAdapter = adapter ?: return
        val spacer = headerView ?: return
        // Sizes from data size capped at 3, with 46 or 40 dp rows.
        val rowHeight = if (remindAdapter.data.size > 3) 46f else 40f
        spacer.layoutParams.height = top() - AndroidUtilities.dp(remindAdapter.data.size.coerceAtMost(3) * rowHeight)
        recyclerView?.setHeaderViewY(spacer.layoutParams.height)
    }
}
