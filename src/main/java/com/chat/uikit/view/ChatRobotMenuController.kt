/*
 * Builds and drives a robot command menu for a chat screen: a scrolling list added under the given
 * parent, opened and closed by a menu button with a rotating arrow, whose rows send their command
 * as a chat message. bind wires the views once, loads menus and then listens for refresh events.
 * loadMenus, checkRobotMenu and refreshMenus fetch menus on the IO dispatcher, and all three end
 * in applyMenus, which fills the adapter only when the list is non-empty and the user is an admin.
 * Channel, layout and panel values are read through lambdas at each use, so they reflect current
 * state; if scope() returns null, nothing is loaded.
 */
package com.chat.uikit.view

import android.content.Context
import android.graphics.Color
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.message.WKMsgEntity
import com.chat.api.entity.message.content.WKTextContent
import com.chat.base.brand.BrandRuntime
import com.chat.base.global.WKConstants
import com.chat.base.msg.IConversationContext
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.utils.AndroidUtilities
import com.chat.base.views.CommonAnim
import com.chat.base.views.NoEventRecycleView
import com.chat.uikit.R
import com.chat.uikit.robot.RobotMenuAdapter
import com.chat.uikit.robot.entity.WKRobotMenuEntity
import com.chat.uikit.robot.service.WKRobotModel
import com.lorvevan.wukongim.flow.RobotFlowManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatRobotMenuController(
    private val context: Context,
    private val scope: () -> LifecycleCoroutineScope?,
    private val channelId: () -> String,
    private val channelType: () -> Byte,
    private val top: () -> Int,
    private val isPanelOpen: () -> Boolean,
    private val conversation: () -> IConversationContext?,
) {

    private var recyclerView: NoEventRecycleView? = null
    private var headerView: View? = null
    private var adapter: RobotMenuAdapter? = null
    private var toolbarMenuView: View? = null
    private var refreshJob: Job? = null
    /**
     * Shared by every refreshMenus call and only ever decremented, so this instance makes at most
     * one retry in total.
     */
    private var retryCount = 1

    fun bind(
        parent: ViewGroup,
        contentView: View,
        toolbarMenuView: View,
        menuButton: View,
        arrowView: ImageView
    ) {
        // With the feature off, the toolbar entry is hidden and no views are built. The view
        // fields stay null, so closeMenuIfOpen returns false and updateHeaderLayout does nothing.
        if (!BrandRuntime.INSTANCE.current().features.robotMenuEnabled) {
            toolbarMenuView.visibility = View.GONE
            return
        }
        // Guards against a second bind, which would add a second list to the parent and start a
        // second flow collector.
        if (recyclerView != null) return

        val menusView = NoEventRecycleView(context)
        val headerView = View(context).apply { setBackgroundColor(Color.TRANSPARENT) }
        val menuAdapter = RobotMenuAdapter()

        recyclerView = menusView
        this.headerView = headerView
        adapter = menuAdapter
        this.toolbarMenuView = toolbarMenuView

        menusView.layoutManager = LinearLayoutManager(context)
        menusView.setView(contentView, headerView)
        menusView.addOnScrollListener(menusView.onScrollListener)
        menusView.adapter = menuAdapter
        menuAdapter.addHeaderView(headerView)
        menuAdapter.setOnItemClickListener { _, _, position ->
            onMenuItemClick(menuButton, position)
        }
        // The list starts hidden; toggleMenuVisibility animates it in.
        menusView.visibility = View.GONE
        parent.addView(menusView)

        menuButton.setOnClickListener {
            toggleMenuVisibility(menuButton, menusView, arrowView)
        }
        // Passing true lets an empty or non-admin first result fall through to refreshMenus for a
        // retry.
        loadMenus(showMenuWhenReady = true)
        updateHeaderLayout()
        // The collector lives as long as the lifecycle scope, and each emission reruns
        // checkRobotMenu.
        scope()?.launch {
            RobotFlowManager.refreshRobotMenuFlow.collect {
                checkRobotMenu()
            }
        }
    }

    fun closeMenuIfOpen(arrowView: ImageView): Boolean {
        val menusView = recyclerView ?: return false
        if (menusView.visibility == View.VISIBLE) {
            rotateArrow(arrowView, false)
            CommonAnim.getInstance().hideTop2Bottom(menusView)
            return true
        }
        return false
    }

    /**
     * Unlike loadMenus, this fetches menus only for robot channels (robot == 1) that have members,
     * and only when the user is an admin. Otherwise it applies an empty list, which leaves the
     * adapter's current rows unchanged because showMenuWhenReady is false.
     */
    fun checkRobotMenu() {
        val controller = conversation() ?: return
        scope()?.launch {
            val data = withContext(Dispatchers.IO) {
                val members = ChannelMembersDbManager.getInstance().queryMembers(channelId(), channelType())
                val member = ChannelMembersDbManager.getInstance()
                    .queryMember(controller.chatChannelInfo.channelID, 2, UserSpUtils.getUid())
                // A missing member row gives null, so isAdmin is false.
                val isAdmin = member?.role == 1 || member?.role == 2
                // Robot channels only show menus to admins when the channel has members
                val menus: List<WKRobotMenuEntity> = if (controller.chatChannelInfo.robot == 1) {
                    if (members.isNotEmpty() && isAdmin) {
                        WKRobotModel.getInstance().loadRobotMenus(channelId(), channelType())
                    } else {
                        emptyList()
                    }
                } else {
                    emptyList()
                }
                Pair(menus, isAdmin)
            }
            applyMenus(data.first, data.second, showMenuWhenReady = false)
        }
    }

    fun loadMenus(showMenuWhenReady: Boolean) {
        val controller = conversation() ?: return
        scope()?.launch {
            val data = withContext(Dispatchers.IO) {
                val menus = WKRobotModel.getInstance().loadRobotMenus(channelId(), channelType())
                val member = ChannelMembersDbManager.getInstance()
                    .queryMember(controller.chatChannelInfo.channelID, 2, UserSpUtils.getUid())
                val isAdmin = member?.role == 1 || member?.role == 2
                Pair(menus, isAdmin)
            }
            applyMenus(data.first, data.second, showMenuWhenReady)
        }
    }

    fun cancelRefresh() {
        refreshJob?.cancel()
        refreshJob = null
    }

    fun refreshMenus(isAdmin: Boolean) {
        refreshJob?.cancel()
        // Cancelling first keeps only one refresh running. The retry call below cancels this same
        // job, which has no effect because the job returns right after.
        refreshJob = scope()?.launch {
            val menus = withContext(Dispatchers.IO) {
                WKRobotModel.getInstance().loadRobotMenus(channelId(), channelType())
            }
            // An empty result is retried while retries remain
            if (menus.isEmpty() && retryCount > 0) {
                // Example: with retryCount at 1, the first empty result drops it to 0 and retries.
                // A second empty result reaches applyMenus, which does nothing more because
                // showMenuWhenReady is false.
                retryCount -= 1
                refreshMenus(isAdmin)
                return@launch
            }
            applyMenus(menus, isAdmin, showMenuWhenReady = false)
        }
    }

    fun applyMenus(
        menus: List<WKRobotMenuEntity>,
        isAdmin: Boolean,
        showMenuWhenReady: Boolean
    ) {
        WKLoggerUtils.getInstance().d("RobotMenu", "channelId=${channelId()} menus=${menus.size} isAdmin=$isAdmin")
        // If the user is not an admin, a non-empty list is still not shown. When showMenuWhenReady
        // is set, that case also triggers refreshMenus.
        if (menus.isNotEmpty() && isAdmin) {
            adapter?.setList(menus)
            toolbarMenuView?.let { CommonAnim.getInstance().showLeft2Right(it) }
            updateHeaderLayout()
        } else if (showMenuWhenReady) {
            refreshMenus(isAdmin)
        }
    }

    private fun toggleMenuVisibility(
        view: View,
        menusView: NoEventRecycleView,
        arrowView: ImageView
    ) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        // The load runs asynchronously while the toggle goes ahead, so the list can open empty and
        // fill in later.
        if (adapter?.data.isNullOrEmpty()) {
            loadMenus(showMenuWhenReady = false)
        }
        // Resets the scroll so the header sits at the top whenever the list opens or closes.
        menusView.scrollToPosition(0)
        if (menusView.visibility == View.VISIBLE) {
            rotateArrow(arrowView, false)
            CommonAnim.getInstance().hideTop2Bottom(menusView)
        } else {
            CommonAnim.getInstance().showBottom2Top(menusView)
            rotateArrow(arrowView, true)
        }
    }

    private fun onMenuItemClick(menuButton: View, position: Int) {
        // getOrNull drops clicks whose position is outside the adapter's data.
        val entity = adapter?.data?.getOrNull(position) ?: return
        // Clicking the menu button closes the menu before sending the command
        menuButton.performClick()
        val content = WKTextContent(entity.cmd).apply {
            robotID = entity.robot_id
        }
        // A single entity with no offset set, spanning the whole command text, marks the message
        // as a bot command.
        content.entities = arrayListOf(WKMsgEntity().apply {
            length = entity.cmd.length
            type = "bot_command"
        })
        conversation()?.sendMessage(content)
    }

    /**
     * Opening rotates the arrow from 180 to 360 degrees and shows the close icon. Closing rotates
     * it from 360 back to 180 and restores the menu icon.
     */
    fun rotateArrow(arrowView: ImageView, isOpen: Boolean) {
        CommonAnim.getInstance()
            .rotateImage(
                arrowView,
                if (isOpen) 180f else 360f,
                if (isOpen) 360f else 180f,
                if (isOpen) R.mipmap.icon_menu_close else R.mipmap.icon_menu
            )
    }

    fun updateHeaderLayout() {
        val menuHeader = headerView ?: return
        val menusView = recyclerView ?: return
        val itemCount = adapter?.data?.size ?: return
        // post defers the sizing until the list is laid out. itemCount is captured now, and top()
        // and the panel state are read when the posted code runs.
        menusView.post { updateHeaderHeight(itemCount, menuHeader, menusView) }
    }

    // The header fills the space above at most three visible menu rows
    private fun updateHeaderHeight(itemCount: Int, menuHeader: View, menusView: NoEventRecycleView) {
        // Example: with 5 items, a closed panel, top() of 800 px and a density of 2, the rows take
        // 48 × 3 = 144 dp = 288 px, so the header is 512 px. With 2 items the rows take 40 × 2 =
        // 80 dp.
        val perItemHeight = if (itemCount > 3) 48f else 40f
        val panelHeight = if (isPanelOpen()) WKConstants.getKeyboardHeight() else 0
        menuHeader.layoutParams.height =
            top() - AndroidUtilities.dp(perItemHeight * itemCount.coerceAtMost(3)) - panelHeight
        menusView.setHeaderViewY(menuHeader.layoutParams.height)
    }
}
