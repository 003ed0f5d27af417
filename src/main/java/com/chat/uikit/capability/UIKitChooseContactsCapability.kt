/*
 * Launches the contact picker from an application context. The full menu is placed in a session
 * store, and its preselected channels, label-dialog flag and selection limit are passed as intent
 * extras.
 */
package com.chat.uikit.capability

import android.content.Context
import android.content.Intent
import com.chat.base.capability.choosecontacts.ChooseContactsCapability
import com.chat.base.capability.choosecontacts.ChooseContactsMenu
import com.chat.uikit.contacts.choosecontacts.ChooseContacts2Activity
import com.chat.uikit.state.UIKitChooseContactsSessionStore

/** UIKit 的 [ChooseContactsCapability] 实现，打开联系人选择页面。 */
class UIKitChooseContactsCapability(
    private val appContext: Context,
) : ChooseContactsCapability {

    override fun show(menu: ChooseContactsMenu) {
        // Only some menu fields travel as extras, so the whole menu is stored here before the
        // launch.
        UIKitChooseContactsSessionStore.setContactsMenu(menu)

        val intent = Intent(appContext, ChooseContacts2Activity::class.java)
        intent.putExtra("type", 2)
        intent.putParcelableArrayListExtra(
            "defaultSelected",
            ArrayList(menu.defaultSelected ?: emptyList())
        )
        intent.putExtra("isShowSaveLabelDialog", menu.isShowSaveLabelDialog)
        intent.putExtra("maxSelectCount", menu.maxCount)

        val unSelect = menu.defaultSelected
        // When deselecting is not allowed, the preselected channel IDs are locked by joining them
        // with commas. For example, IDs a and b give "a,b".
        if (!unSelect.isNullOrEmpty() && !menu.isCanDeselect) {
            intent.putExtra("unSelectUids", menu.defaultSelected.joinToString(separator = ",") { it.channelID })
        }

        // Android requires this flag when an activity is started from a non-Activity context such
        // as appContext.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        appContext.startActivity(intent)
    }
}
