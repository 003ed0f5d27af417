/*
 * Forwards the message unchanged to the activity's showToast, with no extra formatting.
 */
package com.chat.uikit.contacts.choosecontacts

internal fun ChooseContacts2Activity.showVipHintToast(message: String) {
    showToast(message)
}
