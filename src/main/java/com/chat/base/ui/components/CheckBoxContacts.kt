package com.chat.base.ui.components

import android.content.Context
import android.util.AttributeSet

/**
 * The round [CheckBox] of a contact row in pickers; a contact that cannot be picked shows it
 * disabled (faded, not clickable).
 */
class CheckBoxContacts @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CheckBox(context, attrs, defStyleAttr) {

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        isClickable = enabled
        alpha = if (enabled) 1f else 0.4f
    }
}
