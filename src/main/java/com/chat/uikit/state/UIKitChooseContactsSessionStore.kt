package com.chat.uikit.state

import com.chat.api.entity.chanel.WKChannel
import com.chat.base.capability.choosecontacts.ChooseContactsMenu

/**
 * Holds the contacts menu of the open contact chooser; the menu is not put in the intent, so the
 * chooser hands its result back through here.
 */
object UIKitChooseContactsSessionStore {

    @Volatile
    private var contactsMenu: ChooseContactsMenu? = null

    @JvmStatic
    fun setContactsMenu(menu: ChooseContactsMenu?) {
        contactsMenu = menu
    }

    @JvmStatic
    fun getContactsMenu(): ChooseContactsMenu? = contactsMenu

    /** Passes the chosen channels to the menu's callback; the menu is used once. */
    @JvmStatic
    fun submitChannels(channels: List<WKChannel>) {
        val menu = contactsMenu ?: return
        contactsMenu = null
        menu.iChooseBack?.onBack(channels)
    }

    @JvmStatic
    fun clearSession() {
        contactsMenu = null
    }
}
