package com.chat.base.ui.components

import android.content.Context
import android.util.AttributeSet

/**
 * The round check box of the contact picker rows (item_contacts_layout2): the app's check box under
 * the name that layout and its binding give it.
 */
class CheckBoxContacts @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CheckBox(context, attrs, defStyleAttr)
