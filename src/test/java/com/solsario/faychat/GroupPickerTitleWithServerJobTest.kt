package com.solsario.faychat

import android.widget.TextView
import com.chat.uikit.contacts.choosecontacts.ChooseContacts2Activity
import com.chat.uikit.group.DeleteGroupMemberActivity
import com.chat.uikit.group.GroupDetailActivity
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The member pickers' title bars against the running server stand-in, on a phone's display: the
 * group detail's add entry opens the contact picker, whose own title bar shows its title and its
 * done button's text; the remove entry opens the member remover with its title and remove button.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class GroupPickerTitleWithServerJobTest {

    @Test
    fun theAddAndRemovePickersShowTheirTitlesAndButtons() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val loggedIn = loginThroughScreens(me)
        val screen = loggedIn.screen
        screen.waitUntil { ChannelRepository.getChannel(bob.uid, 1)?.follow == 1 }
        val detail = openGroupDetail(loggedIn, me, registerOnServer()).detail

        tapAsUser(memberCell(detail, screen, GroupDetailActivity.ADD_MEMBER_UID))
        val add = startedByApp<ChooseContacts2Activity>(screen)
        val bar = add.wkVBinding.titleBar
        assertTrue(bar.title.isShown && bar.rightBtn3.isShown)
        assertEquals(listOf(add.getString(com.chat.uikit.R.string.add_group_members), add.getString(com.chat.uikit.R.string.b_complete)),
            listOf(bar.title.text.toString(), bar.rightBtn3.text.toString()))

        tapAsUser(memberCell(detail, screen, GroupDetailActivity.REMOVE_MEMBER_UID))
        val remove = startedByApp<DeleteGroupMemberActivity>(screen)
        val title = remove.findViewById<TextView>(com.chat.base.R.id.titleCenterTv)
        val button = remove.findViewById<TextView>(com.chat.base.R.id.titleRightTv)
        assertTrue(title.isShown && button.isShown)
        assertEquals(listOf(remove.getString(com.chat.uikit.R.string.delete_group_members), remove.getString(com.chat.uikit.R.string.delete_group_members_count, 0)),
            listOf(title.text.toString(), button.text.toString()))
    }
}
