/*
 * Attaches a text-selection helper to a message's TextView and handles what the user does with the
 * selected text. bind configures the helper's popup with copy and forward items, plus reply when
 * the adapter is a chat. The helper's select listener stores the chosen text in selectedText,
 * which the copy and forward items read later. The listener also routes selection actions to
 * forward or reply, and routes tapped spans to a web page, a user's details, or a phone or email
 * menu. shouldShowReaction is a separate check that combines the reaction capability with the
 * burn-after-reading flag and seat mode.
 */
package com.chat.uikit.chat.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.chat.api.entity.message.WKMsgSetting
import com.chat.api.entity.message.content.WKTextContent
import com.chat.base.R
import com.chat.base.capability.choosechat.ChooseChatCallback
import com.chat.base.capability.choosechat.ChooseChatCapabilityManager
import com.chat.base.capability.choosechat.ChooseChatRequest
import com.chat.base.capability.reaction.CanReactionMenu
import com.chat.base.capability.reaction.ReactionCapabilityManager
import com.chat.base.model.MsgConfig
import com.chat.base.msg.ChatAdapter
import com.chat.base.msgitem.TextSpanActionHandler
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.session.ChatSessionState
import com.chat.base.ui.TextSelectionTouchRegistry
import com.chat.base.ui.components.NormalClickableContent
import com.chat.base.ui.components.NormalClickableSpan
import com.chat.base.utils.StringUtils
import com.chat.uikit.user.UserDetailActivity
import com.google.android.material.snackbar.Snackbar
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import java.util.Objects

/**
 * 文本选择绑定器
 * 封装消息文本选择相关的 UI 构建细节
 */
@StabilityInferred(parameters = 0)
class TextSelectionBinder {

    /**
     * Last text reported by onTextSelected. It stays null until the first selection, so copy does
     * nothing before that and forward stops early.
     */
    private var selectedText: String? = null
    /**
     * Helper built by the most recent bind call that got past the adapter check.
     */
    private var selectableTextHelper: SelectTextHelper? = null

    /**
     * 绑定选择文本 UI
     *
     * @param provider 消息 Provider，用于获取 Context、Adapter 等依赖
     * @param view 消息文本视图
     * @param parentView 父视图
     * @param item 消息实体
     * @param showPopupWindow 显示文本操作菜单回调
     */
    fun bind(
        provider: WKTextProvider,
        view: TextView,
        parentView: View,
        item: WKUIChatMsgItemEntity,
        showPopupWindow: (View, FloatArray, Boolean) -> Unit
    ) {
        val context = provider.context

        val builder = SelectTextHelper.Builder(view, parentView)
            .setCursorHandleColor(ContextCompat.getColor(context, com.chat.uikit.R.color.colorAccent))
            .setCursorHandleSizeInDp(22f)
            .setSelectedColor(ContextCompat.getColor(context, com.chat.uikit.R.color.transparent))
            .setSelectAll(true)
            .setScrollShow(false)
            .setSelectedAllNoPop(true)
            .setMagnifierShow(true)
            .setPopSpanCount(2)
            .setPopDelay(100)
            .setFlame(item.wkMsg.flame)
            .setLongPressBlocker {
                // The provider decides for each item whether a long press starts selection.
                provider.shouldBlockLongPress(item)
            }
            .setPopMaxItemCount(3)
            .addItem(com.chat.uikit.R.mipmap.msg_copy, com.chat.uikit.R.string.copy, object : SelectTextHelper.Builder.onSeparateItemClickListener {
                override fun onClick() {
                    // Touch state is reset whether or not any text has been selected.
                    TextSelectionTouchRegistry.notifyTouchReset()
                    selectedText?.let {
                        TextSpanActionHandler.copyText(context, it)
                    }
                }
            })
            .addItem(com.chat.uikit.R.mipmap.msg_forward, com.chat.uikit.R.string.base_forward, object : SelectTextHelper.Builder.onSeparateItemClickListener {
                override fun onClick() {
                    // Empty or null text is rejected inside showForwardDialog, after the touch
                    // reset.
                    showForwardDialog(context, selectedText)
                }
            })

        val adapter = provider.getAdapter() as? ChatAdapter
        // A provider whose adapter is not a ChatAdapter gets no helper built and no listener set
        // for this view.
        if (adapter == null) return

        // Reply is offered only in chat adapters.
        if (adapter.isChat) {
            builder.addTextItem(com.chat.uikit.R.mipmap.msg_reply, context.getString(R.string.msg_reply), object : SelectTextHelper.Builder.onSeparateItemClickListener {
                // The adapter is fetched again at click time instead of reusing the one checked
                // during bind.
                override fun onClick() {
                    (provider.getAdapter() as? ChatAdapter)?.replyMsg(item.wkMsg)
                }
            })
        }

        selectableTextHelper = builder.build()
        // The listener is attached only after build(), so each selection event can reach the
        // handlers below.
        selectableTextHelper?.setSelectListener(object : SelectTextHelper.OnSelectListener {
            override fun onScrolling() {}

            override fun onTextSelected(content: String, type: Int) {
                selectedText = content
                // Type 1 forwards the selection and type 2 replies; any other type only updates
                // selectedText.
                when (type) {
                    1 -> {
                        showForwardDialog(context, selectedText)
                    }
                    2 -> {
                        // Reply needs status 1 and no burn-after-reading flag, so a status-1
                        // message with flame 1 is not replied to.
                        if (item.wkMsg.status == 1 && item.wkMsg.flame == 0) {
                            (provider.getAdapter() as? ChatAdapter)?.replyMsg(item.wkMsg)
                        }
                    }
                    else -> {}
                }
            }

            override fun onClick(message: View, text: String) {}
            override fun onReset() {}
            override fun onSelectAllShowCustomPop() {}
            override fun onShowCustomPop(point: FloatArray, isContains: Boolean) {
                // Hands the popup position and containment flag to the caller, paired with this
                // text view.
                showPopupWindow(view, point, isContains)
            }
            override fun onLongClick(view: View, point: FloatArray) {}
            override fun onClickSpan(clickableSpan: NormalClickableSpan) {
                handleSpanClick(provider, item, clickableSpan)
            }
            override fun onDismiss() {}
        })
    }

    private fun handleSpanClick(
        provider: WKTextProvider,
        item: WKUIChatMsgItemEntity,
        clickableSpan: NormalClickableSpan
    ) {
        val context = provider.context
        // The span's type picks the action, and its content carries the URL, the user reference or
        // the raw text.
        when (clickableSpan.clickableContent.type) {
            NormalClickableContent.NormalClickableTypes.URL -> {
                TextSpanActionHandler.openWeb(context, clickableSpan.clickableContent.content)
            }

            NormalClickableContent.NormalClickableTypes.Remind -> {
                var uid = clickableSpan.clickableContent.content
                var groupID = ""
                // Remind content may hold "uid|groupID". For example "u1|g9" gives uid u1 and
                // groupID g9, while content without a pipe is used whole as the uid and no groupID
                // extra is added.
                if (uid.contains("|")) {
                    uid = clickableSpan.clickableContent.content.split("|")[0]
                    groupID = clickableSpan.clickableContent.content.split("|")[1]
                }
                val intent = Intent(context, UserDetailActivity::class.java)
                intent.putExtra("uid", uid)
                if (!TextUtils.isEmpty(groupID)) {
                    intent.putExtra("groupID", groupID)
                }
                context.startActivity(intent)
            }

            else -> {
                val spanContent = clickableSpan.clickableContent.content
                // Phone numbers are checked before email, and content that matches neither does
                // nothing.
                if (StringUtils.isMobile(spanContent)) {
                    showPhoneMenu(provider, item, spanContent)
                } else if (StringUtils.isEmail(spanContent)) {
                    showEmailMenu(context, item, spanContent)
                }
            }
        }
    }

    /**
     * 判断是否应该展示 Reaction
     */
    fun shouldShowReaction(
        config: MsgConfig,
        item: WKUIChatMsgItemEntity
    ): Boolean {
        // Objects.requireNonNull throws if wkMsg is null. Otherwise the capability manager's
        // answer is the starting value.
        var show = ReactionCapabilityManager.shouldShow(
            CanReactionMenu(Objects.requireNonNull(item.wkMsg), config)
        )
        // Burn-after-reading messages never show reactions, and seat mode below overrides
        // everything to false.
        if (item.wkMsg.flame == 1) show = false
        return if (ChatSessionState.isSeatMode) false else show
    }

    /**
     * 显示邮箱菜单
     */
    private fun showEmailMenu(context: Context, item: WKUIChatMsgItemEntity, emailStr: String) {
        TextSpanActionHandler.showEmailActions(
            context,
            emailStr,
            {
                // The search action runs only if the user picks it from the email menu.
                searchUserForEmail(item, emailStr)
            }
        )
    }

    /**
     * 显示电话菜单
     */
    private fun showPhoneMenu(
        provider: WKTextProvider,
        item: WKUIChatMsgItemEntity,
        phoneStr: String
    ) {
        // The first callback hides the soft keyboard through the chat adapter, and the second
        // searches users by the number.
        TextSpanActionHandler.showPhoneActions(
            provider.context,
            phoneStr,
            { hideKeyboard(provider) },
            { searchUserForPhone(item, phoneStr) }
        )
    }

    private fun hideKeyboard(provider: WKTextProvider) {
        (provider.getAdapter() as? ChatAdapter)?.hideSoftKeyboard()
    }

    /**
     * 搜索好友通过邮箱
     */
    private fun searchUserForEmail(item: WKUIChatMsgItemEntity, emailStr: String) {
        // Does nothing when the item has no link-click handler.
        item.iLinkClick?.onShowSearchUser(emailStr)
    }

    /**
     * 搜索好友通过电话号
     */
    private fun searchUserForPhone(item: WKUIChatMsgItemEntity, phoneStr: String) {
        item.iLinkClick?.onShowSearchUser(phoneStr)
    }

    /**
     * 显示转发对话框
     */
    private fun showForwardDialog(context: Context, text: String?) {
        TextSelectionTouchRegistry.notifyTouchReset()
        // The touch reset above runs even when there is no text to forward.
        if (text == null || text.isEmpty()) return
        val textContent = WKTextContent(text)
        val request = ChooseChatRequest()
        request.messageContents = listOf(textContent)
        // Messages are sent only after the user picks channels, and a null result sends nothing
        // and shows no snackbar.
        ChooseChatCapabilityManager.showForward(request, ChooseChatCallback { channels ->
            if (channels == null) return@ChooseChatCallback
            channels.forEach { channel ->
                textContent.mentionAll = 0
                textContent.mentionInfo = null
                val msgSetting = WKMsgSetting()
                // Each copy follows the receipt setting of its target channel.
                msgSetting.receipt = channel.receipt
                MsgManagerKt.instance.sendMessage(textContent, msgSetting, channel.channelID, channel.channelType)
            }
            // The context must be an Activity, because it is cast to one to find the content
            // view's root for a 1000 ms snackbar.
            Snackbar
                .make(
                    (context as Activity).findViewById<View>(android.R.id.content)
                        .rootView as ViewGroup, context.getString(R.string.str_forward), 1000
                )
                .setAction("", {})
                .show()
        })
    }
}
