package com.chat.richeditor.ui

import android.widget.TextView
import com.chat.base.base.WKBaseActivity
import com.chat.base.global.IMConst
import com.chat.richeditor.R
import com.chat.richeditor.databinding.EditLayoutBinding
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Rich text editor opened from a chat (WKRichApplication.openEditor). "Send" hands the edited
 * text as a RichTextContent to the open chat through the send_message bus, as the map module
 * does with a location; an empty text sends nothing.
 */
class EditActivity : WKBaseActivity<EditLayoutBinding>() {

    override fun getViewBinding(): EditLayoutBinding {
        return EditLayoutBinding.inflate(layoutInflater)
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.setText(R.string.rich_text)
    }

    override fun getRightTvText(textView: TextView?): String {
        return getString(R.string.str_send)
    }

    override fun rightLayoutClick() {
        val content = wkVBinding.textEditor.getContent()
        if (content.content.isBlank()) return
        LiveEventBus.get<Any>(IMConst.EventBusKey.SEND_MESSAGE).post(content)
        finish()
    }
}
