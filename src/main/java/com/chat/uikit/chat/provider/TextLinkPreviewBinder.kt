/*
 * Turns a message's ogp JSON into a tappable preview card inside the given container, or empties
 * the container when there is no usable ogp data. bindLinkPreview rebuilds the card from nothing
 * on every call, hides the bubble's own time view and hands the card to the bindTime callback, so
 * the time is drawn on the card. clearLinkPreview undoes both visibility changes. The two methods
 * must always get the same container and time view, since each only flips what the other set.
 */
package com.chat.uikit.chat.provider

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chat.api.MessageContentHelp
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.glide.GlideUtils
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.utils.AndroidUtilities
import org.json.JSONObject

/**
 * The preview card under a text that holds one link: the page's site, title, description and
 * image from the message's ogp data. While the card shows, the message time sits on the card.
 */
class TextLinkPreviewBinder(private val context: Context) {

    fun bindLinkPreview(
        linkContent: String,
        model: WKUIChatMsgItemEntity,
        msgTimeController: View,
        linkContainer: LinearLayout,
        fromType: WKChatIteMsgFromType,
        bindTime: (WKUIChatMsgItemEntity, View, WKChatIteMsgFromType) -> Unit,
    ) {
        // A missing ogp string is handled the same way as unparsable data: the card is cleared and
        // the time view is shown again.
        val ogpJson = model.wkMsg.remoteExtra.ogp ?: return clearLinkPreview(linkContainer, msgTimeController)
        // runCatching catches both a JSONException from malformed text and any exception thrown by
        // decodeOgp; either case gives null.
        val ogp = runCatching { MessageContentHelp.decodeOgp(JSONObject(ogpJson)) }.getOrNull()
        if (ogp == null) {
            clearLinkPreview(linkContainer, msgTimeController)
            return
        }
        // Rows are reused, so the old card is removed first; without this, a reused row would
        // stack a previous message's card above the new one.
        linkContainer.removeAllViews()
        val card = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = AndroidUtilities.dp(8f)
            setPadding(padding, padding, padding, padding)
        }
        // Each part is added only when it is non-empty, in the fixed order site, title,
        // description, image, with at most 1, 2 and 3 lines of text.
        if (!TextUtils.isEmpty(ogp.siteName)) card.addView(textView(ogp.siteName, 12f, 1))
        if (!TextUtils.isEmpty(ogp.title)) card.addView(textView(ogp.title, 14f, 2))
        if (!TextUtils.isEmpty(ogp.description)) card.addView(textView(ogp.description, 13f, 3))
        if (!TextUtils.isEmpty(ogp.image)) {
            val imageView = ImageView(context).apply {
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.CENTER_CROP
                // The image fills the card's width at a fixed 140dp height, and CENTER_CROP trims
                // any picture to that band.
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(140f))
            }
            card.addView(imageView)
            GlideUtils.getInstance().showImg(context, ogp.image, imageView)
        }
        card.setOnClickListener {
            // The link opened is linkContent, not the ogp data. FLAG_ACTIVITY_NEW_TASK is required
            // when the context is not an Activity, and runCatching swallows the exception thrown
            // when no app can open the URI.
            runCatching {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkContent)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
        linkContainer.addView(card)
        linkContainer.visibility = View.VISIBLE
        // The bubble's time is hidden before bindTime draws the time onto the card, so only one
        // time is ever shown.
        msgTimeController.visibility = View.GONE
        bindTime(model, card, fromType)
    }

    /** Removes the card and gives the time back to the text bubble. */
    fun clearLinkPreview(linkContainer: LinearLayout, msgTimeRoot: View) {
        // The childCount check only avoids a removal when there is nothing to remove.
        if (linkContainer.childCount > 0) linkContainer.removeAllViews()
        linkContainer.visibility = View.GONE
        msgTimeRoot.visibility = View.VISIBLE
    }

    private fun textView(text: String, sizeSp: Float, maxLines: Int): TextView = TextView(context).apply {
        this.text = text
        textSize = sizeSp
        this.maxLines = maxLines
        ellipsize = TextUtils.TruncateAt.END
    }
}
