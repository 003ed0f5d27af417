/*
 * Walks from the Me tab to my info and its editors. My info must show no notice from the refresh
 * library, and the signature screen's title bar must show only its title and save texts. A name
 * saved in the name editor must then reach the header of the same ProfileFragment and the user
 * info kept by UserSpUtils.
 */
package com.solsario.faychat

import android.view.View
import android.widget.TextView
import com.chat.base.kotlin.view.CustomTitleBar
import com.chat.base.util.UserSpUtils
import com.chat.uikit.ComposeTree
import com.chat.uikit.HomeActivity
import com.chat.uikit.R
import com.chat.uikit.fragment.ProfileFragment
import com.chat.uikit.user.MyInfoActivity
import com.chat.uikit.user.PersonalSignatureActivity
import com.chat.uikit.user.UpdateUserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * A name changed in my info shows on the Me tab's header at once; my info and the signature screen
 * show no placeholder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class MyNameWithServerJobTest {

    @Test
    fun aNameChangedInMyInfoShowsOnTheMeTab() {
        val me = registerOnServer()
        val (home, screen) = loginThroughScreens(me)
        tapAsUser(home.findViewById<View>(R.id.bottom_navigation).findViewById(HomeActivity.TAB_ME))
        // single() expects exactly one ProfileFragment once the tab is tapped.
        val profile = home.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
        tapAsUser(profile.requireView().findViewById(R.id.avatarView))
        val info = startedByApp<MyInfoActivity>(screen)
        assertFalse("the refresh library shows its notice for an empty content view",
            allViews(info.window.decorView).any { (it as? TextView)?.text?.contains("SmartRefreshLayout") == true })

        tapAsUser(info.findViewById(R.id.llPersonalSignature))
        val titleBar = startedByApp<PersonalSignatureActivity>(screen).findViewById<CustomTitleBar>(R.id.titleBar)
        // Only shown TextViews count. Empty texts are dropped, and the rest are compared as a set,
        // so order and repeats do not matter. Any other visible text, such as a placeholder, fails
        // the assertion.
        val shown = allViews(titleBar).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }
        assertEquals(setOf(info.getString(R.string.my_info_signature), info.getString(R.string.save)), shown.filter { it.isNotEmpty() }.toSet())

        // The tap goes to the my info activity kept from before, not to the signature screen.
        tapAsUser(info.findViewById(R.id.nameLayout))
        val editor = startedByApp<UpdateUserInfoActivity>(screen)
        val editorTree = ComposeTree(editor)
        // Frames only as the clock moves on: the saving spinner would keep the looper busy.
        ShadowChoreographer.setPaused(true)
        editorTree.type("Mia Lund")
        editorTree.click(editor.getString(R.string.save))
        // The editor finishing marks the save as done.
        screen.waitUntil { editor.isFinishing }

        val header = profile.requireView().findViewById<TextView>(R.id.nameTv)
        // The header is the TextView of the fragment that already exists, so the new name must
        // show without the tab being rebuilt.
        screen.waitUntil { header.text.toString() == "Mia Lund" }
        // What the header reads when the tab starts again holds it too.
        assertEquals("Mia Lund", UserSpUtils.userInfo.name)
    }
}
