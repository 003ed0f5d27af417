/*
 * Renders the chat row shown when the peer is not a friend, and lets the user send a friend
 * request from it. convert picks a display name and shows a templated message, with the
 * send-request phrase turned into a tappable link outside seat mode. Tapping the link opens an
 * input dialog for a remark, and confirming it passes that remark to applyFriend. applyFriend
 * first fetches the peer's temp setting to get a verification code, then posts the friend
 * application and toasts the outcome. In seat mode the row shows static text only.
 */
package com.chat.uikit.chat.provider

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.net.NetworkRuntime
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.FriendService
import com.chat.api.service.UserService
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msg.ChatAdapter
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.session.ChatSessionState
import com.chat.base.ui.Theme
import com.chat.base.util.UserSpUtils
import com.chat.base.util.VerCodeSpUtil
import com.chat.base.util.WKToastUtils
import com.chat.base.views.WordToSpan
import com.chat.base.views.dialog.CancelConfirmInputDialog
import com.chat.uikit.R
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

class WKNoRelationProvider : WKChatBaseProvider() {

    /**
     * Created once per provider and used by applyFriend for the temp-setting lookup that must come
     * before the application.
     */
    private val userService: UserService = RetrofitUtils.createService(UserService::class.java)

    /**
     * Intentionally empty; all row content is filled in convert.
     */
    override fun setData(position: Int, itemView: View, uiChatMsgItemEntity: WKUIChatMsgItemEntity, type: WKChatIteMsgFromType) {}

    override fun convert(holder: BaseViewHolder, uiChatMsgItemEntity: WKUIChatMsgItemEntity) {
        super.convert(holder, uiChatMsgItemEntity)
        val channelID = uiChatMsgItemEntity.wkMsg.channelID
        val channel = ChannelRepository.getChannel(channelID, uiChatMsgItemEntity.wkMsg.channelType)
        // If the channel is not found locally, the name stays empty and the message template
        // receives an empty string.
        var name = ""
        if (channel != null) {
            // A non-empty remark wins over the channel name, so remark "Bob" with name "Robert"
            // shows "Bob".
            name = if (TextUtils.isEmpty(channel.channelRemark)) {
                channel.channelName
            } else {
                channel.channelRemark
            }
        }
        // Seat mode gets no request link, only the plain text set in the else branch.
        if (!ChatSessionState.isSeatMode) {
            val content = String.format(context.getString(R.string.no_relation_request), name)
            holder.setText(R.id.contentTv, content)
            // Colors and underlines text in content matching the send_request string, then binds
            // the spans to contentTv.
            val wordToSpan = WordToSpan()
                .setColorCUSTOM(Theme.colorAccount)
                .setUnderlineURL(true)
                .setRegexCUSTOM(context.getString(R.string.send_request))
                .setLink(content)
                .into(holder.getView(R.id.contentTv))
            // title and url are ignored, so any tap on a matched span opens the same dialog.
            wordToSpan.setClickListener { title, url ->
                (getAdapter() as ChatAdapter).conversationContext.hideSoftKeyboard()
                val realContext = context
                // The dialog needs a FragmentManager, so if the context is not a FragmentActivity,
                // the tap only hides the keyboard.
                if (realContext is FragmentActivity) {
                    // The input is prefilled with a default remark built from the current user's
                    // name, and the confirm callback forwards the entered remark.
                    CancelConfirmInputDialog(
                        context.getString(R.string.apply),
                        "",
                        context.getString(R.string.friend_apply_default_remark, UserSpUtils.getName()),
                        "",
                        20,
                        false,
                        false,
                        "",
                        "",
                        null,
                        null,
                        false,
                        null,
                        {},
                        null,
                    ) { remark ->
                        applyFriend(holder.itemView, uiChatMsgItemEntity.wkMsg.channelID, remark)
                    }.show(realContext.supportFragmentManager, "ApplyFriendInputDialog")
                }
            }
        } else {
            holder.setText(R.id.contentTv, context.getString(R.string.no_relation))
        }
    }

    fun applyFriend(view: View, channelID: String, remark: String) {
        // With no lifecycle owner on the view tree, the request is dropped without any feedback.
        val lifecycleOwner = view.findViewTreeLifecycleOwner() ?: return
        // The coroutine is bound to the owner's lifecycle, so it is cancelled once that lifecycle
        // is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            // The two calls run in sequence because the application needs the vercode from this
            // result.
            val tempResult = ApiCallExecutors.default.execute {
                userService.getTempSetting(channelID)
            }
            when (tempResult) {
                is ApiResult.Success -> {
                    val applyResult = ApiCallExecutors.default.execute {
                        // Unlike userService, this service is created on each application through
                        // NetworkRuntime.
                        val friendService =
                            NetworkRuntime.createService(FriendService::class.java)
                        val params = JsonObject().apply {
                            addProperty("to_uid", channelID)
                            // a blank server vercode falls back to the locally stored one
                            addProperty(
                                "vercode",
                                tempResult.data.vercode.takeIf { !it.isBlank() } ?: VerCodeSpUtil.INSTANCE.getVerCode(channelID),
                            )
                            addProperty("remark", remark)
                        }
                        friendService.applyAddFriend(params)
                    }
                    when (applyResult) {
                        is ApiResult.Success -> {
                            val result = applyResult.data
                            // A successful call is not enough, because the body status must be
                            // 200. Any other status shows the server's msg verbatim.
                            if (result.status == 200) {
                                WKToastUtils.getInstance().showToastNormal(context.getString(R.string.applyed))
                            } else {
                                WKToastUtils.getInstance().showToastNormal(result.msg)
                            }
                        }

                        is ApiResult.Error -> {
                            // A null exception message becomes an empty string here, with no
                            // fallback text.
                            WKToastUtils.getInstance().showToastNormal(applyResult.exception.message.orEmpty())
                        }
                    }
                }

                is ApiResult.Error -> {
                    // A null or blank message falls back to the generic network error text.
                    val message = tempResult.exception.message.orEmpty().ifBlank {
                        context.getString(R.string.network_error_tips)
                    }
                    WKToastUtils.getInstance().showToastNormal(message)
                }
            }
        }
    }

    /**
     * A fixed view type that ties this row kind to this provider in the adapter.
     */
    override val itemViewType: Int get() = -9

    override val layoutId: Int get() = R.layout.chat_item_no_relation_layout

    /**
     * No view is built here, so the row comes from layoutId.
     */
    override fun getChatViewItem(parent: ViewGroup, from: WKChatIteMsgFromType): View? = null
}
