/*
 * Stores three members of group g1, two of them with isDeleted 1. It opens OutGroupMembersActivity
 * with the groupId extra and checks that the adapter lists only the deleted members, sorted by
 * member name.
 */
package com.chat.groupmanage.ui

import android.content.Intent
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.base.base.BaseApp
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.junit.Rule
import com.obmeren.base.db.OpenDbRule

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class OutGroupMembersActivityTest {

    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb("out_members_test_uid") }

    @Test
    fun onlyMembersWhoLeftAreListedInNameOrder() {
        // Bob is inserted before Amy and Cat has isDeleted 0. The expected list Amy, Bob therefore
        // proves both the filter and that the order comes from names, not from insertion.
        ChannelMembersDbManager.getInstance().upsertMembers(listOf("Bob" to 1, "Cat" to 0, "Amy" to 1).map { (name, left) ->
            WKChannelMember().apply {
                channelID = "g1"; channelType = 2; memberUID = "u_$name"; memberName = name; isDeleted = left
            }
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), OutGroupMembersActivity::class.java).putExtra("groupId", "g1")
        val activity = Robolectric.buildActivity(OutGroupMembersActivity::class.java, intent).setup().get()

        assertEquals(listOf("Amy", "Bob"), activity.adapter.data.map { it.channelMember.memberName })
    }
}
