/*
 * Renders circle invitation cards in the chat list and, on tap, asks the circle service about the
 * invite before acting. setData fills the card from a WKCircleContent payload. resetCellBackground
 * then shapes the bubble from the neighbouring messages. The click listener runs a coroutine on
 * the main dispatcher, and any failure in it goes to exceptionHandler. The reply's invite flag
 * chooses between a join dialog and the invite detail screen, while resetCellListener binds
 * long-press separately.
 */
package com.chat.wkcircle.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.chat.api.entity.message.WKMsg
import com.chat.api.ext.toFullUrl
import com.chat.api.ext.toThumbPath
import com.chat.base.dialog.CircleAddChatDialog
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.glide.GlideLoader
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.util.UserSpUtils
import com.chat.base.views.BubbleLayout
import com.chat.circle.R
import com.chat.wkcircle.service.CircleServiceProvider
import com.chat.wkcircle.ui.CircleInviteDetailActivity

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WKCircleProvider : WKChatBaseProvider() {
    /**
     * Every card's click coroutine shares this handler. An exception thrown inside, including one
     * from checkInvite, ends that launch and is shown as a short toast using the item's context
     * instead of propagating.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Toast.makeText(context, WKCircleProviderKt.circleInviteErrorMessage(throwable), Toast.LENGTH_SHORT).show()
    }

    override val itemViewType: Int get() = 18
    override fun getChatViewItem(parentView: ViewGroup, viewType: WKChatIteMsgFromType): View {
        return LayoutInflater.from(context).inflate(R.layout.chat_item_circle, parentView, false)
    }

    /**
     * The bubble shape depends on the previous and next messages, so the entity's neighbour
     * references must already be set. setData calls this again, so rebinding refreshes the shape.
     */
    override fun resetCellBackground(view: View, uiChatMsgItemEntity: WKUIChatMsgItemEntity, from: WKChatIteMsgFromType) {
        super.resetCellBackground(view, uiChatMsgItemEntity, from)
        val revMsg: WKMsg? = uiChatMsgItemEntity.previousMsg
        val msg: WKMsg = uiChatMsgItemEntity.wkMsg
        val nextMsg: WKMsg? = uiChatMsgItemEntity.nextMsg
        val msgBgType = getMsgBgType(revMsg, msg, nextMsg)
        view.findViewById<BubbleLayout>(R.id.contentLayout).setAllcicle(
            msgBgType,
            from,
            itemViewType,
            uiChatMsgItemEntity.wkMsg.channelType
        )
    }

    override fun resetCellListener(
        position: Int,
        view: View,
        uiChatMsgItemEntity: WKUIChatMsgItemEntity,
        from: WKChatIteMsgFromType
    ) {
        super.resetCellListener(position, view, uiChatMsgItemEntity, from)
        // Long-press is bound on contentLayout, the same view that gets the tap listener in
        // setData.
        addLongClick(
            view.findViewById<BubbleLayout>(R.id.contentLayout),
            uiChatMsgItemEntity.wkMsg
        )
    }

    override fun setData(
        position: Int,
        view: View,
        uiChatMsgItemEntity: WKUIChatMsgItemEntity,
        from: WKChatIteMsgFromType
    ) {
        // The width is set before the payload check, so a non-circle payload still gets a sized
        // card.
        val cardView = view.findViewById<LinearLayout>(R.id.cardView)!!
        val layoutParams = cardView.layoutParams
        layoutParams.width = getViewWidth(
            from,
            uiChatMsgItemEntity
        )
        val name = view.findViewById<TextView>(R.id.circle_name_tv)!!
        val model = uiChatMsgItemEntity.wkMsg.baseContentMsgModel
        // For any other payload type, the text, avatar and click listener from a previous binding
        // of this view are left as they were.
        if (model !is WKCircleContent) {
            return
        }

        name.text = model.name
        val circleAvatar = view.findViewById<ImageView>(R.id.circle_avatar_iv)!!
        // The thumbnail is requested at the avatar view's layout height.
        GlideLoader.round(
            context,
            model.coverPath!!.toFullUrl().toThumbPath(circleAvatar.layoutParams.height),
            circleAvatar
        )
        val circleDesc = view.findViewById<TextView>(R.id.circle_desc_tv)!!
        circleDesc.text = String.format(
            context.getString(R.string.circleID),
            model.circleNo
        )

        resetCellBackground(view, uiChatMsgItemEntity, from)

        val wkMsg = uiChatMsgItemEntity.wkMsg
        // 整个卡片点击
        view.findViewById<View>(R.id.contentLayout)!!.setOnClickListener {
            // Each tap launches a new coroutine, so repeated taps send repeated checks.
            CoroutineScope(Dispatchers.Main + exceptionHandler).launch {
                val circleNo = model.circleNo
                val shareNo = model.shareNo
                val inviterUid = wkMsg.fromUID ?: ""

                // checkInvite needs all three identifiers. A missing sender UID becomes an empty
                // string above and is rejected here.
                if (circleNo.isNullOrEmpty() || shareNo.isNullOrEmpty() || inviterUid.isEmpty()) {
                    Toast.makeText(context, R.string.error_data, Toast.LENGTH_SHORT).show()
                    return@launch
                }
                val response = CircleServiceProvider.getService().checkInvite(
                    circleNo,
                    shareNo,
                    inviterUid
                )
                // A missing or non-numeric status counts as 200, so only an explicit non-200
                // number stops the flow. For example, a reply of {"invite":0} alone still
                // proceeds.
                val status = response.get("status")
                    ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }
                    ?.asInt ?: 200
                val message = response.get("msg")
                    ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }
                    ?.asString.orEmpty()
                // The server's msg is shown first, and the generic error string is used only when
                // msg is empty.
                if (status != 200) {
                    Toast.makeText(context, message.ifEmpty { context.getString(R.string.error_data) }, Toast.LENGTH_SHORT).show()
                    return@launch
                }
                // invite must be a JSON number. A string such as "0" gives null and leads to the
                // error toast.
                val invite = response.get("invite")
                    ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }
                    ?.asInt
                if (invite == null) {
                    Toast.makeText(context, message.ifEmpty { context.getString(R.string.error_data) }, Toast.LENGTH_SHORT).show()
                    return@launch
                }

                // An invite of 0 opens the join dialog, and any other number opens the detail
                // screen. There shareNo is passed as an Int: "12" becomes 12, and a non-numeric
                // "ab" becomes 0.
                if (invite == 0) {
                    // 没入群：弹出 CircleAddChatDialog
                    val channelId = if (wkMsg.channelType == 1.toByte()) {
                        UserSpUtils.getUid()
                    } else {
                        wkMsg.channelID
                    }
                    // If the context is not an AppCompatActivity, the dialog is not shown and
                    // nothing is reported.
                    val activity = context as? AppCompatActivity
                    activity?.supportFragmentManager?.let { fm ->
                        CircleAddChatDialog.newInstance(
                            circleNo = circleNo,
                            reserved = shareNo,
                            name = model.name ?: "",
                            synopsis = model.synopsis ?: "",
                            coverPath = model.coverPath ?: "",
                            memberCount = model.memberCount,
                            channelID = channelId,
                            channelType = wkMsg.channelType,
                            fromUID = inviterUid
                        ).showBottomSheet(fm, "CircleAddChatDialog")
                    }
                } else {
                    // 已入群：打开详情页
                    CircleInviteDetailActivity.start(context, circleNo, shareNo.toIntOrNull() ?: 0, inviterUid)
                }
            }
        }
    }
}
