/*
 * Builds the contents of a message's long-press popup menu and hangs it under a
 * ChatScrimPopupContainerLayout. A caller creates a layout with createPopupLayout, fills it with
 * populate, and places it with attachMenuContainer. populate adds an optional read-receipt row
 * plus divider at the top, then one row per PopupMenuItem. Each item row is also appended to the
 * caller's originalSubItems list, so a later click on the pin item can hide those rows and show
 * the pin sub-menu in the same popup instead of dismissing it.
 */
package com.chat.base.msgitem

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.chat.api.entity.message.WKMsg
import com.chat.base.R
import com.chat.base.capability.readreceipt.ReadReceiptCapabilityManager
import com.chat.base.entity.PopupMenuItem
import com.chat.base.ui.components.ActionBarMenuSubItem
import com.chat.base.ui.components.ActionBarPopupWindow
import com.chat.base.ui.components.ChatScrimPopupContainerLayout
import com.chat.base.utils.AndroidUtilities
import com.chat.base.utils.LayoutHelper

/**
 * Holds only the Context used to create views and resolve strings and colors, and keeps no other
 * state between calls.
 */
internal class ChatPopupContentFactory(
    private val context: Context,
) {

    /**
     * Each call returns a new layout with a 200dp minimum width. The same instance must be passed
     * to both populate and attachMenuContainer so the rows and the container refer to one popup.
     */
    fun createPopupLayout(): ActionBarPopupWindow.ActionBarPopupWindowLayout {
        return ActionBarPopupWindow.ActionBarPopupWindowLayout(
            context,
            R.mipmap.popup_fixed_alert,
            1,
        ).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.screen_bg))
            minimumWidth = AndroidUtilities.dp(200f)
            setFitItems(false)
        }
    }

    /**
     * Wraps the popup in a new FrameLayout and adds that frame to the container. popupLayout goes
     * inside the frame only when hasReadReceiptSection is true, but it is registered on the
     * container with setPopupWindowLayout in either case.
     */
    fun attachMenuContainer(
        containerLayout: ChatScrimPopupContainerLayout,
        popupLayout: ActionBarPopupWindow.ActionBarPopupWindowLayout,
        hasReadReceiptSection: Boolean,
        topPadding: Int,
    ): FrameLayout {
        val menuViewContainer = FrameLayout(context)
        if (hasReadReceiptSection) {
            menuViewContainer.addView(
                popupLayout,
                LayoutHelper.createFrame(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT.toFloat(),
                ),
            )
        }
        containerLayout.addView(
            menuViewContainer,
            LayoutHelper.createLinear(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START,
                16,
                topPadding,
                36,
                0,
            ),
        )
        containerLayout.applyViewBottom(menuViewContainer)
        containerLayout.setPopupWindowLayout(popupLayout)
        return menuViewContainer
    }

    fun populate(
        popupLayout: ActionBarPopupWindow.ActionBarPopupWindowLayout,
        msg: WKMsg,
        items: List<PopupMenuItem>,
        originalSubItems: MutableList<ActionBarMenuSubItem>,
        onCreateNewSubMenus: () -> List<ActionBarMenuSubItem>,
        onShowReadReceiptMember: () -> Unit,
        onDismiss: () -> Unit,
    ) {
        // The read-receipt section is added before the menu items, so when shown it always sits at
        // the top of the popup.
        if (ReadReceiptCapabilityManager.shouldShow(msg)) {
            addReadReceiptSection(popupLayout, msg, onShowReadReceiptMember)
        }
        addMenuItems(
            popupLayout = popupLayout,
            msg = msg,
            items = items,
            originalSubItems = originalSubItems,
            onCreateNewSubMenus = onCreateNewSubMenus,
            onDismiss = onDismiss,
        )
    }

    private fun addReadReceiptSection(
        popupLayout: ActionBarPopupWindow.ActionBarPopupWindowLayout,
        msg: WKMsg,
        onShowReadReceiptMember: () -> Unit,
    ) {
        val readSubItem = ActionBarMenuSubItem(context, false, false, false)
        // Formats msg.remoteExtra.readedCount into the msg_read_count string, for example a count
        // of 3 becomes that string with 3 substituted.
        val readString = String.format(
            context.getString(R.string.msg_read_count),
            msg.remoteExtra.readedCount,
        )
        readSubItem.setTextAndIcon(readString, R.mipmap.msg_seen)
        readSubItem.setTag(R.id.width_tag, 240)
        readSubItem.setMultiline()
        readSubItem.setRightIcon(R.mipmap.msg_arrowright)
        readSubItem.setOnClickListener {
            onShowReadReceiptMember.invoke()
        }
        popupLayout.addView(readSubItem)

        // A 10-high sub-item filled with homeColor acts as the divider between the read-receipt
        // row and the menu items.
        val line = ActionBarMenuSubItem(context, false, false, false)
        line.setItemHeight(10)
        line.setBackgroundColor(ContextCompat.getColor(context, R.color.homeColor))
        popupLayout.addView(line, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, 10))
    }

    private fun addMenuItems(
        popupLayout: ActionBarPopupWindow.ActionBarPopupWindowLayout,
        msg: WKMsg,
        items: List<PopupMenuItem>,
        originalSubItems: MutableList<ActionBarMenuSubItem>,
        onCreateNewSubMenus: () -> List<ActionBarMenuSubItem>,
        onDismiss: () -> Unit,
    ) {
        items.forEachIndexed { index, item ->
            val subItem = ActionBarMenuSubItem(context, false, false, index == items.lastIndex)
            subItem.setTextAndIcon(item.text, item.iconResourceID)
            subItem.setTag(R.id.width_tag, 240)
            subItem.setMultiline()
            if (!TextUtils.isEmpty(item.subText)) {
                subItem.setSubtext(item.subText)
            }
            // The item's own action always runs first. The popup is then either switched to the
            // pin sub-menu or dismissed, never both.
            subItem.setOnClickListener {
                item.iClick.onClick()
                if (shouldExpandPinMenu(msg, item)) {
                    // Replace the current items with the pin sub-menu instead of dismissing
                    originalSubItems.forEach { it.visibility = View.GONE }
                    // The sub-menu views are appended after the hidden rows and are not recorded
                    // in originalSubItems.
                    onCreateNewSubMenus().forEach(popupLayout::addView)
                } else {
                    onDismiss.invoke()
                }
            }
            popupLayout.addView(subItem)
            // This method never clears the list, so rows accumulate if populate runs more than
            // once with the same list.
            originalSubItems.add(subItem)
        }
    }

    /**
     * Returns true only for an unpinned message (is_pinned == 0) whose item text equals the
     * localized pin string. Any other text, or a message whose is_pinned is not 0, leads to
     * dismissal.
     */
    private fun shouldExpandPinMenu(msg: WKMsg, item: PopupMenuItem): Boolean {
        return msg.remoteExtra.is_pinned == 0 && item.text == context.getString(R.string.pin)
    }
}
