/*
 * Checks GroupManagePresenter.updateLocalMembers after the server accepts an add-manager
 * operation. With two stored members at role 0, only the listed uid is raised to role 2 in
 * ChannelMembersDbManager. The view's refreshData receives the operation type as its scene.
 */
package com.chat.groupmanage.service

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.base.base.BaseApp
import com.chat.api.entity.group.GroupForbiddenTime
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.junit.Rule
import com.obmeren.base.db.OpenDbRule

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class GroupManagePresenterTest {

    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb("group_manage_test_uid") }

    @Test
    fun managersAddedByTheServerGetTheManagerRoleLocallyAndTheScreenRefreshes() {
        ChannelMembersDbManager.instance.upsertMembers(listOf("u1", "u2").map { uid ->
            WKChannelMember().apply { channelID = "g1"; channelType = 2; memberUID = uid; role = 0 }
        })
        val scenes = mutableListOf<Int>()
        // This view ignores every callback except refreshData, whose recorded scenes show how
        // often, and for which operation, the screen was asked to redraw.
        val view = object : GroupManageContract.GroupManageView {
            override fun forbiddenTimeList(list: List<GroupForbiddenTime>) = Unit
            override fun refreshData(scene: Int) { scenes += scene }
            override fun hideLoading() = Unit
        }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val presenter = GroupManagePresenter(view, activity.lifecycleScope)

        // Called with status 200 for group g1 and uid u1. The asserts follow at once, so the
        // database write and the refresh both happen before the call returns.
        presenter.updateLocalMembers(200, GroupManagePresenter.OPERATION_TYPE_ADD_GROUP_MANAGER, "", "g1", listOf("u1"))

        assertEquals(listOf(GroupManagePresenter.OPERATION_TYPE_ADD_GROUP_MANAGER), scenes)
        assertEquals(2, ChannelMembersDbManager.instance.getMember("g1", 2, "u1")!!.role)
        assertEquals(0, ChannelMembersDbManager.instance.getMember("g1", 2, "u2")!!.role)
    }
}
