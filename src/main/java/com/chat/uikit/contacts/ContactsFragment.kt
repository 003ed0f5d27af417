/*
 * The contacts tab. initView sets the friend adapter up with exactly one vertical header, which
 * loadMenus fills from every registered MailListProvider. loadFriends reads personal channels on
 * the IO dispatcher, turns them into sorted rows with buildContactList and replaces the adapter's
 * data. Friends are reloaded on each onResume, on refresh(), and on personal-channel events while
 * the view is started. Side bar letters scroll to the first row whose key starts with that letter,
 * shifted by the header count.
 */
package com.chat.uikit.contacts

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.flow.ChannelFlowManager
import com.chat.base.base.WKBaseFragment
import com.chat.base.global.WKSystemAccount
import com.chat.base.provider.ContactsMenu
import com.chat.base.provider.MailListProvider
import com.chat.base.provider.ProviderRegistry
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.views.sidebar.listener.OnQuickSideBarTouchListener
import com.chat.customerservice.WKCustomerServiceApplication
import com.chat.uikit.R
import com.chat.uikit.databinding.FragContactsLayoutBinding
import com.chat.uikit.databinding.ItemContactsHeaderLayoutBinding
import com.chat.uikit.search.AddFriendsActivity
import com.chat.uikit.search.SearchAllActivity
import com.chat.uikit.user.UserDetailActivity
import com.chat.uikit.user.WKFileHelperActivity
import com.chat.uikit.utils.CharacterParser
import com.chat.uikit.utils.PyingUtils
import com.github.promeg.pinyinhelper.Pinyin
import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManager
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wkim.menu.TeamMenuClick

/**
 * 通讯录
 * The contacts tab: the menu rows every MailListProvider supplies (new friends, groups, labels…)
 * as the list header, then the friends sorted by pinyin with a letter side bar.
 */
class ContactsFragment : WKBaseFragment<FragContactsLayoutBinding>(), OnQuickSideBarTouchListener {

    private val friendAdapter = FriendAdapter()
    /**
     * This stays null until initView runs, and loadMenus does nothing while it is null.
     */
    private var headerLayout: LinearLayout? = null

    override fun getViewBinding(): FragContactsLayoutBinding =
        FragContactsLayoutBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView) {
        titleTv.setText(R.string.contacts)
    }

    override fun initView() {
        wkVBinding.textView.setText(R.string.contacts)
        // Pure scroll mode with refresh and load-more both off leaves only the overscroll effect.
        // Data is reloaded by code, never by a pull gesture.
        wkVBinding.refreshLayout.setEnablePureScrollMode(true)
        wkVBinding.refreshLayout.setEnableLoadMore(false)
        wkVBinding.refreshLayout.setEnableRefresh(false)
        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        wkVBinding.recyclerView.adapter = friendAdapter
        // FriendAdapter places a letter above a row by comparing bindingAdapterPosition - 1 with
        // the data index, so the menus take exactly one header view.
        val header = LinearLayout(requireContext())
        header.orientation = LinearLayout.VERTICAL
        headerLayout = header
        friendAdapter.addHeaderView(header)
        // onLetterChanged matches these letters against each row's pying key.
        wkVBinding.quickSideBarView.letters = CharacterParser.getInstance().getSelectLetters()
        wkVBinding.quickSideBarView.setOnQuickSideBarTouchListener(this)
        wkVBinding.quickSideBarTipsView.visibility = View.INVISIBLE
    }

    override fun initListener() {
        wkVBinding.searchIv.setOnClickListener {
            startActivity(Intent(requireContext(), SearchAllActivity::class.java))
        }
        wkVBinding.rightIv.setOnClickListener {
            startActivity(Intent(requireContext(), AddFriendsActivity::class.java))
        }
        // getOrNull ignores a click whose position is no longer inside the current data.
        friendAdapter.setOnItemClickListener { _, _, position ->
            val channel = friendAdapter.data.getOrNull(position)?.channel ?: return@setOnItemClickListener
            // The built-in accounts have profile screens of their own.
            when (channel.channelID) {
                WKSystemAccount.FILE_HELPER -> startActivity(Intent(requireContext(), WKFileHelperActivity::class.java))
                // The system team account opens through TeamMenuClick instead of a detail screen.
                WKSystemAccount.SYSTEM_TEAM -> TeamMenuClick(WKCustomerServiceApplication.instance, requireActivity()).onClick()
                else -> startActivity(Intent(requireContext(), UserDetailActivity::class.java).putExtra("uid", channel.channelID))
            }
        }
    }

    override fun initData() {
        // Menus are loaded here once. Friends are not loaded here because onResume loads them.
        loadMenus()
        // A friend's channel changed (a remark saved on the friend's detail): the friends are read again.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED, so events sent while it is
            // stopped are missed. The loadFriends in onResume, which follows every start, covers
            // that gap.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only changes to personal channels reload the list, and each such event triggers
                // a full database read.
                ChannelFlowManager.channelRefreshFlow.collect { if (it.channel.channelType == WKChannelType.PERSONAL) loadFriends() }
            }
        }
    }

    /** Friends or friend requests changed: the menu rows and the friends are read again. */
    fun refresh() {
        loadMenus()
        loadFriends()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes made on another screen show up when the user comes
        // back.
        loadFriends()
    }

    private fun loadMenus() {
        val header = headerLayout ?: return
        // Old rows are removed first, so repeated calls from refresh() never duplicate menus.
        header.removeAllViews()
        val menus = ArrayList<ContactsMenu>()
        // Rows follow the order of the providers and then the order of each provider's list.
        ProviderRegistry.getProviders(MailListProvider::class.java).forEach { provider ->
            menus.addAll(provider.provide(activity))
        }
        for (menu in menus) {
            val itemBinding = ItemContactsHeaderLayoutBinding.inflate(layoutInflater, header, false)
            itemBinding.imageView.setImageResource(menu.imgResourceID)
            itemBinding.nameTv.text = menu.text
            itemBinding.avatarView.visibility = View.GONE
            itemBinding.dotIv.visibility = View.GONE
            // The new friends row counts the requests not yet seen there.
            val count = if (menu.sid == "friend") (SPUtils.get(UserSpUtils.uid + "_new_friend_count", 0) as Number).toInt() else 0
            itemBinding.msgCountTv.setCount(count, false)
            // A count of 0 hides the badge.
            itemBinding.msgCountTv.visibility = if (count > 0) View.VISIBLE else View.GONE
            // A menu with no iMenuClick does nothing when tapped.
            itemBinding.root.setOnClickListener { menu.iMenuClick?.onClick() }
            header.addView(itemBinding.root)
        }
    }

    private fun loadFriends() {
        // The coroutine belongs to the view's lifecycle, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) {
                buildContactList(ChannelDBManager.getInstance().queryChannels(WKChannelType.PERSONAL, 1, 1))
            }
            // If the fragment has no view by the time the read finishes, the list is left alone.
            if (view == null) return@launch
            // setList replaces the whole data set rather than merging into it.
            friendAdapter.setList(list)
        }
    }

    override fun onLetterChanged(letter: String, position: Int, y: Float) {
        wkVBinding.quickSideBarTipsView.setText(letter, position, y)
        // Rows are sorted by key, so the first match is the top of that letter's group, and "#"
        // finds the symbol group.
        val index = friendAdapter.data.indexOfFirst { it.pying.startsWith(letter) }
        // When no friend falls under the letter, the tip still shows but the list does not move.
        if (index < 0) {
            return
        }
        val layoutManager = wkVBinding.recyclerView.layoutManager as LinearLayoutManager
        // Adapter positions count the header, so data index 3 with one header scrolls to position
        // 4. An offset of 0 places that row at the top.
        layoutManager.scrollToPositionWithOffset(index + friendAdapter.headerLayoutCount, 0)
    }

    override fun onLetterTouching(touching: Boolean) {
        wkVBinding.quickSideBarTipsView.visibility = if (touching) View.VISIBLE else View.INVISIBLE
    }
}

/**
 * Friends as contact rows: blacklisted channels are left out, the pinyin key is the
 * upper-cased pinyin of the remark (else the name), "#" when there is neither or the text is not
 * Chinese/Latin; rows are sorted by that key with "#" last.
 */
internal fun buildContactList(channels: List<WKChannel>): MutableList<FriendUIEntity> {
    // Only channels whose setting_blacklist is 0 are kept.
    val list = channels
        .filter { it.setting_blacklist == 0 }
        .map { channel ->
            val entity = FriendUIEntity(channel)
            // The remark is preferred, and the channel name is used when the remark is empty.
            var name = channel.channelRemark
            if (TextUtils.isEmpty(name)) {
                name = channel.channelName
            }
            entity.pying =
                if (TextUtils.isEmpty(name) || PyingUtils.getInstance().isNoCNStr(name)) {
                    "#"
                } else {
                    // With an empty separator the syllables run together, so 张三 becomes ZHANGSAN.
                    Pinyin.toPinyin(name, "").uppercase(Locale.getDefault())
                }
            entity
        }.toMutableList()
    // The list is sorted in place by sortFriends, and that same list is returned.
    PyingUtils.getInstance().sortFriends(list)
    return list
}
