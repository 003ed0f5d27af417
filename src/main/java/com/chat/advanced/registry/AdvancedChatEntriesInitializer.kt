/*
 * Registers one router and two providers when called from the module's app registration; the chat
 * screens later call the providers and take the rows or menus they return. Settings rows are built
 * anew on each provide call with the settings layout's context, while the search menus capture the
 * context passed to register. The numbers 70 and 90 go to ProviderRegistry with each provider,
 * which decides what they order.
 */
package com.chat.advanced.registry

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.widget.TextView
import com.chat.advanced.R
import com.chat.advanced.router.UIKitReadReceiptRouter
import com.chat.advanced.ui.MsgRemindActivity
import com.chat.advanced.ui.search.RecordActivity
import com.chat.base.provider.ChatSettingCellMenu
import com.chat.base.provider.ChatSettingViewItem
import com.chat.base.provider.ChatSettingViewProvider
import com.chat.base.provider.ChatSettingViewSlot
import com.chat.base.provider.ProviderRegistry
import com.chat.base.provider.SearchChatContentMenu
import com.chat.base.provider.SearchChatContentProvider
import com.chat.base.router.ReadReceiptRouter
import com.chat.base.router.RouterManager

/**
 * The advanced module's entries in a chat: the settings rows "find chat content" (RecordActivity)
 * and "message reminders" (MsgRemindActivity), the chat search's image, date and (in a group)
 * member searches, and the read-receipt router the message popup opens.
 */
object AdvancedChatEntriesInitializer {

    @JvmStatic
    fun register(context: Context) {
        // Message popups reach UIKitReadReceiptRouter through this registration under the
        // ReadReceiptRouter type.
        RouterManager.register(ReadReceiptRouter::class.java, UIKitReadReceiptRouter())
        ProviderRegistry.register(ChatSettingViewProvider::class.java, object : ChatSettingViewProvider {
            override fun provide(cellMenu: ChatSettingCellMenu): List<ChatSettingViewItem> {
                // Rows take the settings layout's context, so their clicks start activities from
                // that screen's context rather than from the one given to register.
                val parent = cellMenu.parentLayout.context
                // Each row is tagged with the slot it fills, FIND_MSG or MSG_REMIND.
                return listOf(
                    ChatSettingViewItem(ChatSettingViewSlot.FIND_MSG, row(parent, R.string.str_find_chat_content) {
                        // The two rows spell their extra keys differently (channel_id here,
                        // channelID below); each spelling must stay as its target activity reads
                        // it.
                        Intent(parent, RecordActivity::class.java)
                            .putExtra("channel_id", cellMenu.channelID).putExtra("channel_type", cellMenu.channelType)
                    }),
                    ChatSettingViewItem(ChatSettingViewSlot.MSG_REMIND, row(parent, R.string.msg_remind_setting) {
                        Intent(parent, MsgRemindActivity::class.java)
                            .putExtra("channelID", cellMenu.channelID).putExtra("channelType", cellMenu.channelType)
                    }),
                )
            }
        }, 70)
        // Only the channel decides which menus appear; the id and type each action receives are
        // passed in by the caller of the menu.
        ProviderRegistry.register(SearchChatContentProvider::class.java, SearchChatContentProvider { channel ->
            listOfNotNull(
                SearchChatContentMenu(context.getString(R.string.image)) { id, type -> RouterManager.openImageHistory(context, id, type) },
                SearchChatContentMenu(context.getString(R.string.str_find_chat_content)) { id, type -> RouterManager.openChatWithDate(context, id, type) },
                if (channel.channelType == 2.toByte()) {
                    // Only channel type 2 gets this third menu; for any other type the null is
                    // dropped by listOfNotNull, leaving two menus.
                    SearchChatContentMenu(context.getString(R.string.search_with_member)) { id, type -> RouterManager.openGroupMemberSearch(context, id, type) }
                } else null,
            )
        }, 90)
    }

    /**
     * target is called on every click, so a fresh Intent is built each time the row is tapped.
     */
    private fun row(context: Context, text: Int, target: () -> Intent) = TextView(context).apply {
        setText(text)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        // Converts 16 dp to pixels with the display density, e.g. density 2.75 gives 44 px on
        // every side.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setOnClickListener { context.startActivity(target()) }
    }
}
