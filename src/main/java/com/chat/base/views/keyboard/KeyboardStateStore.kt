package com.chat.base.views.keyboard

/** Whether the soft keyboard is open, kept for the screens that are left while it shows. */
object KeyboardStateStore {
    @Volatile
    private var open = false

    @JvmStatic
    fun setOpen(open: Boolean) {
        this.open = open
    }
}
