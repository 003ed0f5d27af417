package com.chat.base.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The root row of a chat message item (chat_item_base_layout): the selection box, the sender's
 * avatar and the message content side by side.
 */
class ChatItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr)
