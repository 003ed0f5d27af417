/*
 * Adds a "group manager" row to the settings of group channels. It registers a
 * ChatSettingViewProvider with ProviderRegistry, passing the number 60. Each time provide is asked
 * for a group channel, it looks up the current user's member record in the local member database.
 * If that record has a nonzero role, it builds a padded TextView that opens GroupManageActivityKt
 * for that group. The single instance comes from getInstance.
 */
package com.chat.groupmanage

import android.content.Intent
import android.util.TypedValue
import android.widget.TextView
import com.chat.base.provider.ChatSettingCellMenu
import com.chat.base.provider.ChatSettingViewItem
import com.chat.base.provider.ChatSettingViewProvider
import com.chat.base.provider.ChatSettingViewSlot
import com.chat.base.provider.ProviderRegistry
import com.chat.base.util.UserSpUtils
import com.chat.groupmanage.ui.GroupManageActivityKt
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager

/**
 * The group-manage module's app-wide part: a group's settings get the "group manager" row, which
 * opens the group management screen, when the user is the group's owner or a manager.
 */
class WKGroupManageApplication private constructor() {

    fun registerAppScopedListeners() {
        ProviderRegistry.register(ChatSettingViewProvider::class.java, object : ChatSettingViewProvider {
            override fun provide(cellMenu: ChatSettingCellMenu): List<ChatSettingViewItem> {
                // Channels whose type is not 2, the group type, get no row at all.
                if (cellMenu.channelType != GROUP_CHANNEL_TYPE) return emptyList()
                val me = ChannelMembersDbManager.getInstance()
                    .getMember(cellMenu.channelID, GROUP_CHANNEL_TYPE, UserSpUtils.getUid())
                // With no local member record, or with role 0, the user gets no row. Any nonzero
                // role gets it, such as 1, which GroupManagerAdapter treats as the owner.
                if (me == null || me.role == 0) return emptyList()
                val context = cellMenu.parentLayout.context
                val row = TextView(context).apply {
                    setText(R.string.group_manager)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    // Converts 16 dp to pixels: at a display density of 2.0 this is 32 px of
                    // padding on each side.
                    val padding = (16 * resources.displayMetrics.density).toInt()
                    setPadding(padding, padding, padding, padding)
                    setOnClickListener {
                        // "groupId" is the extra name that GroupManageActivityKt reads in
                        // initPresenter.
                        context.startActivity(
                            Intent(context, GroupManageActivityKt::class.java).putExtra("groupId", cellMenu.channelID)
                        )
                    }
                }
                return listOf(ChatSettingViewItem(ChatSettingViewSlot.GROUP_MANAGER, row))
            }
        }, 60)
    }

    companion object {
        private const val GROUP_CHANNEL_TYPE: Byte = 2
        /**
         * Created on the first getInstance call; with the constructor private, this is the only
         * instance.
         */
        private val INSTANCE by lazy { WKGroupManageApplication() }

        @JvmStatic
        fun getInstance(): WKGroupManageApplication = INSTANCE
    }
}
