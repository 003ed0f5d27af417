/*
 * Runs the chats tab of the main screen. initView wires the title switcher, pull-to-refresh, the
 * horizontal archive tab list and a ViewPager2 whose pages follow the archives list. initListener
 * sends the select-mode buttons through the emit helpers and opens other screens. initData
 * subscribes to LiveEventBus keys and, for the view's lifetime, to connection, sync and list
 * flows; it then loads the archives and asks for conversations and notices. The archives list is
 * shared: observeArchives rewrites it together with the tab adapter, so a tab's position is its
 * page's position, and the pager adapter reads it for page count, fragments and ids.
 */
package com.chat.uikit.fragment.chat

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.MessageService
import com.chat.base.base.WKBaseFragment
import com.chat.base.db.room.archive.ChannelArchive
import com.chat.base.db.room.archive.ChannelArchiveRepository
import com.chat.base.ext.click
import com.chat.base.global.EventKeys
import com.chat.base.global.IMConst
import com.chat.base.provider.ProviderRegistry
import com.chat.base.provider.TabMenuProvider
import com.chat.base.router.RouterManager
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.base.utils.WKDialogUtils
import com.chat.uikit.R
import com.chat.uikit.conversationarchive.ConversationArchiveManagerActivity
import com.chat.uikit.databinding.FragmentConversationsBinding
import com.chat.uikit.enity.SyncArchiveItemReq
import com.chat.uikit.fragment.chat.conversationlist.ActivityViewModelExtrasProducer
import com.chat.uikit.fragment.chat.conversationlist.ActivityViewModelFactoryProducer
import com.chat.uikit.fragment.chat.conversationlist.ActivityViewModelStoreProducer
import com.chat.uikit.fragment.chat.conversationlist.ConversationArchiveFragment
import com.chat.uikit.kotlin.entity.NoticeReq
import com.chat.uikit.kotlin.service.ArchiveService
import com.chat.uikit.kotlin.service.NoticeService
import com.chat.uikit.search.SearchAllActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.flow.ReminderFlowManager
import com.lorvevan.wukongim.websocket.runtime.WsConnectionManager
import com.obmeren.base.db.wkdb.help.ReminderHelp
import com.obmeren.base.db.wkdb.manager.reminder.ReminderDBManagerKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The chats tab: the connection title, the message-grouping tabs (one page per channel archive)
 * and the select mode with its batch actions. Each page is a [ConversationArchiveFragment] over
 * the list kept in [ConversationsViewModel].
 */
class ConversationsFragment : WKBaseFragment<FragmentConversationsBinding>() {

    /**
     * Resolved lazily on first access, from the store, factory and extras that the three producers
     * supply.
     */
    val conversationsViewModel: ConversationsViewModel by ViewModelLazy(
        ConversationsViewModel::class,
        ActivityViewModelStoreProducer(this),
        ActivityViewModelFactoryProducer(this),
        ActivityViewModelExtrasProducer(null, this),
    )

    val fragmentBinding: FragmentConversationsBinding
        get() = wkVBinding

    /**
     * Backing list for ArchivePagerAdapter; only observeArchives changes it, in place, in step
     * with tabAdapter's list.
     */
    private val archives = mutableListOf<ChannelArchive>()
    private val tabAdapter = ArchiveTabAdapter()

    /** Mute and top of a listed conversation's channel, for change logging. */
    data class ConversationChannelState(val mute: Int, val top: Int)

    override fun getViewBinding(): FragmentConversationsBinding = FragmentConversationsBinding.inflate(layoutInflater)

    override fun initView() {
        fragmentBinding.textSwitcher.setFactory {
            TextView(requireContext()).apply { textSize = 18f }
        }
        fragmentBinding.textSwitcher.setText("    ${getString(R.string.tab_msg)}    ")
        fragmentBinding.refreshLayout.setEnableLoadMore(false)
        // finishRefresh runs straight after syncConversation returns, without waiting for any
        // result it may deliver later.
        fragmentBinding.refreshLayout.setOnRefreshListener {
            conversationsViewModel.syncConversation()
            it.finishRefresh()
        }
        fragmentBinding.conversationArchiveRv.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        fragmentBinding.conversationArchiveRv.adapter = tabAdapter
        // Tabs and pages share positions, so a tab index maps straight to a page; the page
        // callback below then updates the highlight.
        tabAdapter.setOnItemClickListener { _, _, position -> fragmentBinding.viewPager.currentItem = position }
        fragmentBinding.viewPager.adapter = ArchivePagerAdapter(this)
        fragmentBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Marks only the tab at the new position, then redraws all tabs, since any
                // isSelected may have changed.
                tabAdapter.data.forEachIndexed { index, item -> item.isSelected = index == position }
                tabAdapter.notifyDataSetChanged()
            }
        })
        // Grouping shows only for the stored string "1"; the unset default or any other value
        // hides the tabs and pins the pager to page 0.
        showGrouping(SPUtils.get(KEY_CHAT_GROUP_ISSHOW, "") == "1")
        // Read once per view; later changes come through updatePcOnlineState, which uses the same
        // rule that 1 means visible.
        fragmentBinding.deviceIv.visibility =
            if (UserSpUtils.getIntWithUID("_pc_online") == 1) View.VISIBLE else View.GONE
    }

    override fun initListener() {
        fragmentBinding.chatmore.click {
            lifecycleScope.launch { emitSelectState(this@ConversationsFragment) }
        }
        fragmentBinding.complete.click {
            lifecycleScope.launch { emitNoneState(this@ConversationsFragment) }
        }
        fragmentBinding.chatallcheckbox.setOnClickListener {
            // CompoundButton has already toggled isChecked when the click listener runs, so the
            // argument is the checkbox's state from before the tap.
            lifecycleScope.launch { emitSelectAllToggle(this@ConversationsFragment, !fragmentBinding.chatallcheckbox.isChecked) }
        }
        fragmentBinding.chatDelete.click {
            lifecycleScope.launch { emitBatchDelete(this@ConversationsFragment) }
        }
        fragmentBinding.chatRead.click {
            lifecycleScope.launch { emitBatchClearUnread(this@ConversationsFragment) }
        }
        // The "+" popup lists every module's TabMenuProvider entries.
        fragmentBinding.rightIv.click { view ->
            WKDialogUtils.getInstance().showScreenPopup(view, ProviderRegistry.getProviders(TabMenuProvider::class.java).flatMap { it.provide() })
        }
        fragmentBinding.deviceIv.click { RouterManager.openPcLogin(requireActivity()) }
        fragmentBinding.moreIv.click { ConversationArchiveManagerActivity.start(requireContext()) }
        fragmentBinding.llCircle.click { RouterManager.openCircleSquare(requireContext()) }
        fragmentBinding.searchIv.click { startActivity(Intent(requireContext(), SearchAllActivity::class.java)) }
    }

    override fun initData() {
        super.initData()
        // Each posted value is stored as text, so initView reads it back on the next view
        // creation; the show decision compares the raw value with "1".
        LiveEventBus.get<Any>(KEY_CHAT_GROUP_ISSHOW).observe(this, LiveEventBusObserver { value ->
            SPUtils.put(KEY_CHAT_GROUP_ISSHOW, value.toString())
            showGrouping(value == "1")
        })
        // Local archive edits only need a re-read of the database, so these two events reload
        // without a server sync.
        LiveEventBus.get<Any>(ConversationArchiveManagerActivity.DELETE_CONVERSATION_ARCHIVE).observe(this, LiveEventBusObserver { reloadArchives(false) })
        LiveEventBus.get<Any>(ConversationArchiveManagerActivity.UPDATE_CONVERSATION_ARCHIVE_LIST).observe(this, LiveEventBusObserver { reloadArchives(false) })
        // channelArchiveUpdate syncs from the server first and then re-reads.
        LiveEventBus.get<Any>(IMConst.EventBusKey.channelArchiveUpdate).observe(this, LiveEventBusObserver { reloadArchives(true) })
        LiveEventBus.get<Any>(IMConst.EventBusKey.channelArchiveItemUpdate).observe(this, LiveEventBusObserver { syncArchiveItems() })
        LiveEventBus.get<Any>("sync_reminder").observe(this, LiveEventBusObserver { syncReminders() })
        // An accepted friend's command comes here as the IM posts it to every screen (friend_accept); the
        // command stream (OnLineCmdManager.messageEvents) hands each command to one collector, the open chat's.
        LiveEventBus.get<Any>(EventKeys.FRIEND_ACCEPT).observe(this, LiveEventBusObserver { cmd ->
            (cmd as? WKBaseCMDKt)?.let { lifecycleScope.launch(Dispatchers.IO + createCoroutineExceptionHandler()) { FriendAcceptChannelUpdater(it).update() } }
        })
        conversationsViewModel.connectStatusLiveData.observe(this, ObserveEventObserver<Int> { })
        viewLifecycleOwner.lifecycleScope.launch(createCoroutineExceptionHandler()) {
            // The collectors start once the view lifecycle reaches CREATED, are cancelled when the
            // view is destroyed, and start again for a new view, so they run only while a view
            // exists.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch { WsConnectionManager.getInstance().conversationState.collect(ConnectStatusCollector(this@ConversationsFragment)) }
                launch { WsConnectionManager.getInstance().conversationSyncState.collect(ConversationSyncSignalCollector(this@ConversationsFragment)) }
                launch { OnlineStatusSubscription(this@ConversationsFragment).collect() }
                launch { DeleteConversationSubscription(this@ConversationsFragment).collect() }
                launch { ReminderSubscription(this@ConversationsFragment).collect() }
                launch { RefreshChannelSubscription(this@ConversationsFragment).collect() }
                // Select-mode changes from the view model drive the title bar through
                // onSelectModel.
                launch { conversationsViewModel.selectModelFlow.collect { onSelectModel(it) } }
            }
        }
        // Runs on the fragment's lifecycle, not the view's; the tab title updater starts only
        // after loadArchives has read and passed on the archive list.
        lifecycleScope.launch(createCoroutineExceptionHandler()) {
            loadArchives()
            ConversationsTabTitleUpdater(this@ConversationsFragment).update()
        }
        conversationsViewModel.refreshConversations()
        updateNotice("initData")
    }

    private suspend fun loadArchives() {
        val repository = ChannelArchiveRepository.getInstance(requireContext().applicationContext, UserSpUtils.uid)
        // Read on IO, then sorted on the main thread by archive_channel_index, with null indexes
        // first.
        val list = withContext(Dispatchers.IO) { repository.getArchives() }.sortedWith(ArchiveIndexComparator())
        observeArchiveList(this, list)
    }

    /** Reads the archives again, first from the server when [sync] (another device changed them). */
    private fun reloadArchives(sync: Boolean) {
        lifecycleScope.launch(createCoroutineExceptionHandler()) {
            if (sync) withContext(Dispatchers.IO) {
                val repository = ChannelArchiveRepository.getInstance(requireContext().applicationContext, UserSpUtils.uid)
                // Asks for changes after the highest stored version, or from 0 when getMaxVersion
                // gives null; if the call throws, the coroutine ends and loadArchives below does
                // not run.
                val rep = RetrofitUtils.createService(ArchiveService::class.java).syncChannelArchive(SyncArchiveItemReq(repository.getMaxVersion() ?: 0))
                // Written before loadArchives reads, so the reload shows the server's list.
                repository.insertArchives(rep.archive_list)
            }
            loadArchives()
        }
    }

    /** The server's archive items since the stored version; each page then lists its channels again. */
    private fun syncArchiveItems() {
        lifecycleScope.launch(createCoroutineExceptionHandler()) {
            withContext(Dispatchers.IO) {
                val repository = ChannelArchiveRepository.getInstance(requireContext().applicationContext, UserSpUtils.uid)
                val rep = RetrofitUtils.createService(ArchiveService::class.java).syncChannelArchiveItem(SyncArchiveItemReq(repository.getMaxArchiveItemVersion()))
                repository.insertArchiveItems(rep.channel_list)
            }
            // ArchivePagerAdapter was built with this fragment, so its pages live in
            // childFragmentManager; only the pages held there now reload, on the main thread,
            // after the IO block has stored the items.
            childFragmentManager.fragments.filterIsInstance<ConversationArchiveFragment>().forEach { it.loadArchiveItems() }
        }
    }

    /** The server's reminders (mentions, join requests…) since the stored version, stored and shown on their rows. */
    private fun syncReminders() {
        lifecycleScope.launch(createCoroutineExceptionHandler()) {
            val saved = withContext(Dispatchers.IO) {
                val channelIds = JsonArray()
                // The ids come from the list the view model holds at this moment; conversations
                // not yet loaded are not asked about.
                conversationsViewModel.conversations.value.forEach { channelIds.add(it.uiConversationMsg.channelID) }
                val params = JsonObject().apply {
                    addProperty("version", ReminderDBManagerKt.instance.queryMaxVersion())
                    // A single request, asking for at most 100 reminders newer than the stored
                    // maximum version.
                    addProperty("limit", 100)
                    add("channel_ids", channelIds)
                }
                val list = RetrofitUtils.createService(MessageService::class.java).syncReminder(params)
                ReminderDBManagerKt.instance.insertOrUpdateReminders(list.map { ReminderHelp.INSTANCE.toWKReminder(it) })
            }
            // Pushes what insertOrUpdateReminders returned, tagged with the event name, after
            // leaving the IO context.
            ReminderFlowManager.pushNewReminders(saved, "sync_reminder")
        }
    }

    /** Shows one page per archive; without grouping only the first archive (all) is shown. */
    fun observeArchives(archiveList: List<ChannelArchive>, from: String) {
        Timber.tag(TAG).d("observeArchives size=%s from=%s", archiveList.size, from)
        // Replaces the contents in place; the pager adapter holds no copy, so its count and ids
        // follow this list.
        archives.clear()
        archives.addAll(archiveList)
        // The tab matching the pager's current page stays highlighted across reloads; for example,
        // page 2 keeps tab 2 selected even though the list is rebuilt.
        tabAdapter.setList(archiveList.mapIndexed { index, archive ->
            ChannelArchiveTabItemData(archive, isSelected = index == fragmentBinding.viewPager.currentItem)
        })
        // FragmentStateAdapter uses getItemId and containsItem to keep the fragments whose archive
        // is still listed and drop the rest.
        fragmentBinding.viewPager.adapter?.notifyDataSetChanged()
    }

    private fun showGrouping(show: Boolean) {
        fragmentBinding.conversationGroupCl.visibility = if (show) View.VISIBLE else View.GONE
        fragmentBinding.viewPager.isUserInputEnabled = show
        // Jumping to page 0 without animation, with swiping off and the tab row gone, leaves only
        // the first page reachable.
        if (!show) fragmentBinding.viewPager.setCurrentItem(0, false)
    }

    private fun onSelectModel(state: SelectModelState) {
        when (state) {
            SelectModelState.SelectState -> {
                fragmentBinding.allMore.visibility = View.VISIBLE
                fragmentBinding.chatallLL.visibility = View.VISIBLE
            }
            SelectModelState.NoneState -> {
                fragmentBinding.allMore.visibility = View.GONE
                fragmentBinding.chatallLL.visibility = View.GONE
                // Leaving select mode also clears the select-all box, so the next entry starts
                // unchecked.
                fragmentBinding.chatallcheckbox.isChecked = false
            }
            SelectModelState.SelectAllState -> fragmentBinding.chatallcheckbox.isChecked = true
            SelectModelState.CloseAllStage -> fragmentBinding.chatallcheckbox.isChecked = false
        }
    }

    fun getConversationChannelState(channelId: String, channelType: Byte): ConversationChannelState? {
        // A row counts only when both id and type match; the result is null when no row matches or
        // getWkChannel gives null.
        val channel = conversationsViewModel.conversations.value.firstOrNull {
            it.uiConversationMsg.channelID == channelId && it.uiConversationMsg.channelType == channelType
        }?.uiConversationMsg?.getWkChannel() ?: return null
        return ConversationChannelState(channel.mute, channel.top)
    }

    /**
     * For example, mute 1 and top 0 give mute=1,top=0, and a null state gives none.
     */
    fun describeChannelState(state: ConversationChannelState?): String =
        if (state == null) "none" else "mute=${state.mute},top=${state.top}"

    /** The PC client's online state shows the device icon in the title bar. */
    fun updatePcOnlineState(pcState: Int) {
        fragmentBinding.deviceIv.visibility = if (pcState == 1) View.VISIBLE else View.GONE
    }

    /** Fetches the system notices, ads and banner shown at the top of the conversation list. */
    fun updateNotice(from: String) {
        // On failure the handler logs a warning with the caller's from tag, and the view model is
        // not updated.
        lifecycleScope.launch(createCoroutineExceptionHandler { Timber.tag(TAG).w("updateNotice failed from=%s", from) }) {
            val rep = withContext(Dispatchers.IO) {
                RetrofitUtils.createService(NoticeService::class.java).getNotice(NoticeReq(types = mutableListOf(1, 2, 3)))
            }
            // Runs back on the main thread once the IO call has returned.
            conversationsViewModel.updateNotices(rep)
        }
    }

    private inner class ArchivePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = archives.size
        override fun createFragment(position: Int): Fragment = ConversationArchiveFragment.newInstance(archives[position])
        /**
         * Uses the archive id when present, otherwise the position; for example, archives with ids
         * 7 and null give item ids 7 and 1.
         */
        override fun getItemId(position: Int): Long = archives[position].channel_archive_id ?: position.toLong()
        /**
         * Applies the same id rule as getItemId, so a kept fragment's id is recognised as long as
         * some archive still produces it.
         */
        override fun containsItem(itemId: Long): Boolean = archives.withIndex().any { (index, archive) -> (archive.channel_archive_id ?: index.toLong()) == itemId }
    }

    private class ArchiveTabAdapter :
        BaseQuickAdapter<ChannelArchiveTabItemData, BaseViewHolder>(R.layout.tab_conversation_group) {
        override fun convert(holder: BaseViewHolder, item: ChannelArchiveTabItemData) {
            // Casts the item root, so tab_conversation_group's root view must be a TextView.
            val textView = holder.itemView as TextView
            // Appends the unread count only when it is above 0, so the name is followed by " 3";
            // with 0 the bare name shows.
            textView.text = if (item.unreadCount > 0) {
                "${item.channelArchive.archive_channel_name} ${item.unreadCount}"
            } else {
                item.channelArchive.archive_channel_name
            }
            // Set from the item flag that observeArchives and the page callback maintain.
            textView.isSelected = item.isSelected
        }
    }

    companion object {
        private const val TAG = "ConversationsFragment"
        private const val KEY_CHAT_GROUP_ISSHOW = "chat_group_isshow"
    }
}
