package com.chat.uikit

import android.view.Menu
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.chat.api.entity.cmd.WKCMDKeys
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.MessageService
import com.chat.base.base.WKBaseActivity
import com.chat.base.global.IMConst
import com.chat.base.log.UploadLogManager
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.uikit.contacts.ContactsFragment
import com.chat.uikit.databinding.ActivityHomeBinding
import com.chat.uikit.dialog.SecurityModeBottomSheetDialogFragment
import com.chat.uikit.fragment.ProfileFragment
import com.chat.uikit.fragment.chat.ConversationsFragment
import com.chat.uikit.fragment.chat.ConversationsViewModel
import com.chat.uikit.fragment.chat.UnreadCountFlowManager
import com.chat.uikit.kotlin.viewmodel.HomeViewModel
import com.chat.uikit.task.ProfileSecurityModeCountdownTaskManager
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * The main shell after login: a bottom navigation over a ViewPager2 with the chats, contacts and
 * me tabs. It starts the app-wide syncs (friends, own channel, conversation extras, online
 * status) and listens for network loss, batch conversation refreshes and the security-mode
 * countdown.
 */
class HomeActivity : WKBaseActivity<ActivityHomeBinding>() {

    val homeViewModel: HomeViewModel by ViewModelLazy(
        HomeViewModel::class,
        HomeDefaultStore(this),
        HomeDefaultFactory(this),
        HomeDefaultExtras(null, this),
    )
    val conversationsViewModel: ConversationsViewModel by ViewModelLazy(
        ConversationsViewModel::class,
        HomeDefaultStore(this),
        HomeDefaultFactory(this),
        HomeDefaultExtras(null, this),
    )

    private val conversationsFragment by lazy { ConversationsFragment() }
    private val contactsFragment by lazy { ContactsFragment() }
    private val messageServiceInstance: MessageService by lazy { RetrofitUtils.createService(MessageService::class.java) }

    override fun getViewBinding(): ActivityHomeBinding = ActivityHomeBinding.inflate(layoutInflater)

    fun getMessageService(): MessageService = messageServiceInstance

    override fun initView() {
        // Each tab brings its own title bar, which the layout cannot show yet: the common one is hidden.
        findViewById<View>(com.chat.base.R.id.titleBar).visibility = View.GONE
        val fragments = listOf<() -> Fragment>(
            { conversationsFragment },
            { contactsFragment },
            { ProfileFragment() },
        )
        wkVBinding.vp.adapter = HomePagerAdapter(this, fragments)
        wkVBinding.vp.isUserInputEnabled = false
        wkVBinding.vp.offscreenPageLimit = fragments.size
        val menu = wkVBinding.bottomNavigation.menu
        menu.add(Menu.NONE, TAB_CHATS, TAB_CHATS, R.string.tab_msg).setIcon(R.mipmap.ic_logo)
        menu.add(Menu.NONE, TAB_CONTACTS, TAB_CONTACTS, R.string.contacts).setIcon(R.mipmap.ic_logo)
        menu.add(Menu.NONE, TAB_ME, TAB_ME, R.string.tab_me).setIcon(R.mipmap.ic_logo)
        wkVBinding.bottomNavigation.setOnItemSelectedListener { item ->
            wkVBinding.vp.setCurrentItem(item.itemId, false)
            true
        }
        wkVBinding.vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (wkVBinding.bottomNavigation.selectedItemId != position) {
                    wkVBinding.bottomNavigation.selectedItemId = position
                }
                if (position == TAB_CHATS) {
                    lifecycleScope.launch { updateNoticeAfterPageSelect(conversationsFragment) }
                }
            }
        })
    }

    override fun initData() {
        super.initData()
        homeViewModel.initSyncMyChannel("HomeActivity")
        homeViewModel.initSyncFriends()
        homeViewModel.syncConversationExtras()
        homeViewModel.getOssStsToken()
        refreshOnlineStatus()

        LiveEventBus.get<Any>("sync_friend").observe(this, HomeEventObserver<Any> { homeViewModel.initSyncFriends() })
        LiveEventBus.get<Any>("refresh_chat_list").observe(this, HomeEventObserver<Any> {
            conversationsViewModel.refreshConversations()
        })
        // Friends and friend requests changed (commands, moments, the friend sync): the contacts
        // tab lists them again and its tab badge shows the unseen requests.
        LiveEventBus.get<Any>("wk_refresh_mailList").observe(this, HomeEventObserver<Any> { refreshContacts() })
        LiveEventBus.get<Any>("refresh_apply_friend").observe(this, HomeEventObserver<Any> { refreshContacts() })
        LiveEventBus.get<Any>("friend_accept").observe(this, HomeEventObserver<Any> { refreshContacts() })
        LiveEventBus.get<Any>(IMConst.EventBusKey.REFRESH_FRIEND_LIST).observe(this, HomeEventObserver<Any> { refreshContacts() })
        LiveEventBus.get<Any>(WKCMDKeys.uploadClientLog).observe(this, HomeEventObserver<Any> { UploadLogManager.checkLogUpload() })
        LiveEventBus.get("应用前后台切换", Boolean::class.java).observe(this, HomeEventObserver { isForeground ->
            if (isForeground) refreshOnlineStatus() else homeViewModel.uploadStayTime()
        })

        lifecycleScope.launch(createCoroutineExceptionHandler()) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch { collectSecurityModeCountdown() }
                launch { collectBatchRefreshEvents() }
                launch { collectSystemNetworkState() }
                launch {
                    UnreadCountFlowManager.unreadCountChangedFlow.collect { updateUnreadBadge() }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateUnreadBadge()
        updateNewFriendBadge()
    }

    private fun refreshContacts() {
        if (contactsFragment.isAdded) contactsFragment.refresh()
        updateNewFriendBadge()
    }

    /** The number of friend requests not yet seen on the new friends screen, on the contacts tab. */
    private fun updateNewFriendBadge() {
        val count = (SPUtils.get(UserSpUtils.uid + "_new_friend_count", 0) as Number).toInt()
        if (count > 0) {
            wkVBinding.bottomNavigation.getOrCreateBadge(TAB_CONTACTS).number = count
        } else {
            wkVBinding.bottomNavigation.removeBadge(TAB_CONTACTS)
        }
    }

    private fun refreshOnlineStatus() {
        lifecycleScope.launch(createCoroutineExceptionHandler()) {
            val (pcOnline, _) = homeViewModel.onLineStatus()
            if (conversationsFragment.isAdded) {
                updatePcOnlineStatus(conversationsFragment, pcOnline)
            }
        }
    }

    /** Shows the total unread count of all conversations on the chats tab. */
    private fun updateUnreadBadge() {
        val count = conversationsViewModel.getAllUnreadCount()
        if (count > 0) {
            wkVBinding.bottomNavigation.getOrCreateBadge(TAB_CHATS).number = count
        } else {
            wkVBinding.bottomNavigation.removeBadge(TAB_CHATS)
        }
    }

    /** An expired security-mode trial asks the user to verify; the sheet is shown once at a time. */
    fun handleSecurityModeCountdownEvent(event: ProfileSecurityModeCountdownTaskManager.CountdownEvent) {
        if (!event.isExpired || isFinishing || isDestroyed) return
        val fragmentManager = supportFragmentManager
        if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(SECURITY_MODE_TAG) != null) return
        SecurityModeBottomSheetDialogFragment.newInstance().show(fragmentManager, SECURITY_MODE_TAG)
    }

    private class HomePagerAdapter(
        activity: FragmentActivity,
        private val fragments: List<() -> Fragment>,
    ) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = fragments.size
        override fun createFragment(position: Int): Fragment = fragments[position]()
    }

    companion object {
        const val TAB_CHATS = 0
        const val TAB_CONTACTS = 1
        const val TAB_ME = 2
        private const val SECURITY_MODE_TAG = "SecurityModeBottomSheet"
    }
}
