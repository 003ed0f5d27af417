/*
 * Shows a note message in the chat list as a card and opens that note's preview when the card is
 * tapped. getChatViewItem inflates the card. setData reads the message's WKNote2Content and fills
 * in the title, summary, cover image and the video and location badges, colouring them by send or
 * receive direction. setData then reapplies the bubble background and attaches the tap handler,
 * which builds a snapshot request from the note's fields for Note2PreviewActivity. The background
 * and long-press setup only act when contentLayout is a BubbleLayout.
 */
package com.chat.wknote2.msg

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chat.api.request.GetMemoSnapshotReq
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.glide.GlideLoader
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKMsgBgType
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.ui.components.FilterImageView
import com.chat.base.views.BubbleLayout
import com.chat.wknote2.R
import com.chat.wknote2.activity.Note2PreviewActivity
import com.chat.wknote2.noteutil.buildCoverUrl
import com.lorvevan.wukongim.msgmodel.WKNote2Content

class WKNote2Provider: WKChatBaseProvider() {
    override fun getChatViewItem(group: ViewGroup, type: WKChatIteMsgFromType): View? {
        // attachToRoot is false so the list attaches the row itself; the same layout serves both
        // directions because type is not used here.
        return LayoutInflater.from(context).inflate(R.layout.chat_note2_layout, group, false)
    }

    override fun resetCellBackground(
        view: View,
        entity: WKUIChatMsgItemEntity,
        type: WKChatIteMsgFromType
    ) {
        super.resetCellBackground(view, entity, type)
        // The shape comes from the previous, current and next messages, so a run of messages from
        // one sender can get different bubble shapes.
        val bgType: WKMsgBgType = getMsgBgType(
            entity.previousMsg,
            entity.wkMsg,
            entity.nextMsg
        )
        val layout = view.findViewById<LinearLayout>(R.id.contentLayout)
        // If contentLayout is not a BubbleLayout, only the base class background handling applies.
        if (layout is BubbleLayout) {
            layout.setAll(bgType, type, itemViewType)
        }
    }

    override fun resetCellListener(
        i: Int,
        view: View,
        entity: WKUIChatMsgItemEntity,
        type: WKChatIteMsgFromType
    ) {
        super.resetCellListener(i, view, entity, type)
        val contentLayout = view.findViewById<View>(R.id.contentLayout)
        if (contentLayout is BubbleLayout) {
            // Long press is attached to the bubble only, under the same BubbleLayout check as the
            // background.
            addLongClick(contentLayout, entity.wkMsg)
        }

    }

    override val itemViewType: Int get() {
        return 19
    }

    override fun setData(
        i: Int,
        view: View,
        entity: WKUIChatMsgItemEntity,
        type: WKChatIteMsgFromType
    ) {
        // Card width is set on each bind from the direction and entity, so a reused row never
        // keeps an earlier width.
        view.findViewById<LinearLayout>(R.id.cardView).layoutParams.width =
            getViewWidth(type, entity)
        val title = view.findViewById<TextView>(R.id.title)
        val content = view.findViewById<TextView>(R.id.content)
        val video = view.findViewById<TextView>(R.id.botom_type_video)
        val location = view.findViewById<TextView>(R.id.botom_type_location)
        val tvNote = view.findViewById<TextView>(R.id.tvNote)
        val divider = view.findViewById<View>(R.id.divider)
        val baseContentMsgModel = entity.wkMsg.baseContentMsgModel
        // For non-note content nothing is bound, not even the click listener.
        if (baseContentMsgModel !is WKNote2Content) return
        val noteContent: WKNote2Content = baseContentMsgModel

        //区分列表的发送和接收背景
        if (type == WKChatIteMsgFromType.SEND) {
            title.setTextColor(ContextCompat.getColor(context, R.color.white0))
            content.setTextColor(ContextCompat.getColor(context, R.color.cb3ffffff))
            video.setBackgroundResource(R.drawable.bg_ffffff_round_5)
            location.setBackgroundResource(R.drawable.bg_ffffff_round_5)
            video.setTextColor(ContextCompat.getColor(context, R.color.white_abs))
            location.setTextColor(ContextCompat.getColor(context, R.color.white_abs))
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.cb3ffffff))
            tvNote.setTextColor(ContextCompat.getColor(context, R.color.white_abs))
        } else if (type == WKChatIteMsgFromType.RECEIVED) {
            title.setTextColor(ContextCompat.getColor(context, R.color.textcode))
            content.setTextColor(ContextCompat.getColor(context, R.color.cc787A7E))
            video.setBackgroundResource(R.drawable.bg_1a4fa0ff_round_5)
            location.setBackgroundResource(R.drawable.bg_1a4fa0ff_round_5)
            video.setTextColor(ContextCompat.getColor(context, R.color.color_main_abs))
            location.setTextColor(ContextCompat.getColor(context, R.color.color_main_abs))
            tvNote.setTextColor(ContextCompat.getColor(context, R.color.cc787A7E))
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.note_line))
        }
        // With no title, the summary takes the title slot and the content line is hidden so it is
        // not shown twice; title "" with summary "abc" shows "abc" once, as the title.
        if (noteContent.title != null && noteContent.title != "") {
            title.text = noteContent.title
            content.visibility = View.VISIBLE
        } else {
            title.text = noteContent.summary
            content.visibility = View.GONE
        }

        val noteItemHeadurl = view.findViewById<FilterImageView>(R.id.note_item_headurl)
        // The literal text "null" counts as no cover, the same as null or empty; otherwise
        // buildCoverUrl makes the URL and Glide loads it with rounded corners.
        if (!TextUtils.isEmpty(noteContent.resource) && noteContent.resource != "null") {
            noteItemHeadurl.visibility = View.VISIBLE
            GlideLoader.round(context, buildCoverUrl(noteContent.resource), noteItemHeadurl)
        } else {
            noteItemHeadurl.visibility = View.GONE
        }
        // Set even when the content view is hidden by the no-title branch above.
        content.text = noteContent.summary
        val typeVideo = view.findViewById<TextView>(R.id.botom_type_video)
        val typeLocation = view.findViewById<TextView>(R.id.botom_type_location)
        //type 是否包含视频。整形,可为空。1 = 包含，其他 = 不包含
        val containViedo = noteContent.contain_video
        // Only exactly 1 shows the video badge; null, 0 or any other value removes it with GONE.
        if (containViedo != 1) {
            typeVideo.visibility = View.GONE
        } else {
            typeVideo.visibility = View.VISIBLE
        }

        val containLocation = noteContent.contain_location
        if (containLocation != 1) {
            // INVISIBLE keeps the location badge's space in the row, unlike the video badge, which
            // collapses.
            typeLocation.visibility = View.INVISIBLE
        } else {
            typeLocation.visibility = View.VISIBLE
        }
        // Called after the content is bound so the bubble matches this entity's neighbours.
        resetCellBackground(view, entity, type)
        // Set again on every bind, so a reused row opens the note it currently shows.
        view.findViewById<View>(R.id.contentLayout).setOnClickListener { openPreview(entity) }

    }

    private fun openPreview(entity: WKUIChatMsgItemEntity) {
        // The safe cast gives null for non-note content, and each field then falls back: memo_no
        // null, uid "" and version 0.
        val content = entity.wkMsg.baseContentMsgModel as? WKNote2Content
        val request = GetMemoSnapshotReq(
            id = null,
            memo_no = content?.memo_no,
            uid = content?.uid ?: "",
            version = content?.version?.takeIf { it.isNotEmpty() && it != "null" }?.toLong() ?: 0L,
            is_local = false,
            is_edit = false,
            is_save = true
        )
        // The provider's context must be an Activity or this cast throws; the last argument tells
        // the preview whether long press is blocked for this group message.
        Note2PreviewActivity.startPreviewFromSnapshot(
            context as Activity,
            request,
            shouldBlockGroupMessageLongPress(entity.wkMsg)
        )
    }

}
