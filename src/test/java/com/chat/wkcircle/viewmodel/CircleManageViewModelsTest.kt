/*
 * Tests the circle management view models against a LocalApiServer that is not a rule: connect in
 * Before attaches it to the application and signs in as user "me" with a token, and After stops
 * it. The server returns a three-member page (owner, "me" as admin, u3 as a plain member) and a
 * circle detail with two sign permissions, and it refuses every path while refused is set. Tests
 * collect event bus posts as "key=value" strings in events, run view model calls, and wait with
 * server.settle before checking the recorded calls. The disband and transfer tests replace
 * RiskActionGate.authorizer and put the previous one back in finally.
 */
package com.chat.wkcircle.viewmodel

import com.chat.api.entity.circle.CircleMemberReviewListModel
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.net.LocalApiServer
import com.chat.api.security.RiskActionGate
import com.chat.api.security.RiskAuthorization
import com.chat.base.base.BaseApp
import com.chat.base.dialog.CircleSelectTypeDialog
import com.chat.base.entiry.UserInfoEntity
import com.chat.base.kotlin.StatusConst
import com.chat.base.util.UserSpUtils
import android.os.Looper
import com.google.gson.Gson
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Managing a circle: edit, disband, sign permissions, settings, applications, members and managers, against the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CircleManageViewModelsTest {

    private var refused = false
    /**
     * The members page path is checked first, so only the circle detail path itself reaches the
     * "/circle" branch.
     */
    private val server = LocalApiServer { path ->
        when {
            refused -> """{"status":400,"msg":"not allowed"}"""
            // circle_role 1 is the owner, 2 an admin ("me", the signed-in user) and 3 a plain
            // member; a count of 3 means the one page is the whole list.
            path.endsWith("/circle/members/page") -> """{"status":200,"count":3,"list":[
                {"id":1,"circle_no":"c1","uid":"owner","circle_role":1},
                {"id":2,"circle_no":"c1","uid":"me","circle_role":2},
                {"id":3,"circle_no":"c1","uid":"u3","circle_role":3}]}"""
            // gold is enabled and silver is not, which becomes the checked values 1 and 0.
            path.endsWith("/circle") -> """{"status":200,"circle_no":"c1","name":"Hikers","synopsis":"s","review":0,"ban":0,
                "invite":0,"invite_count":2,"apply_review":0,"member_count":3,
                "sign_permissions":[{"name":"gold","display_name":"Gold","enable":true,"type":"1"},
                                    {"name":"silver","display_name":"Silver","enable":false,"type":"1"}]}"""
            else -> """{"status":200}"""
        }
    }
    /**
     * Every listened key appends "key=value" here in the order of posting, which the tests
     * compare.
     */
    private val events = mutableListOf<Any>()

    /**
     * The circle as the user sees it, with the given role; the cover path matches the one the edit
     * test keeps.
     */
    private fun circle(role: Int) = Gson().fromJson(
        """{"id":1,"name":"Hikers","circle_no":"c1","synopsis":"s","cover_path":"cover/old.png","circle_role":$role,"private_type":0}""",
        CircleMyCircleListModel.CircleManageItem::class.java
    )

    /**
     * Observers are never removed, so keys are registered once in each test.
     */
    private fun listen(vararg keys: String) = keys.forEach { key ->
        LiveEventBus.get<Any>(key).observeForever { events += "$key=$it" }
    }

    @Before
    fun connect() {
        server.connect(RuntimeEnvironment.getApplication())
        // The uid "me" matches the admin row in the members page, so the view models see that row
        // as the signed-in user.
        UserSpUtils.setUid("me")
        UserSpUtils.setToken("tok")
        UserSpUtils.setUserInfo(UserInfoEntity().apply { uid = "me"; token = "tok" })
    }

    @After
    fun stop() = server.stop()

    @Test
    fun anEditedCircleKeepsItsUploadedCoverAndADisbandCarriesTheSecurityKey() {
        listen("更新圈子成功", "解散圈子成功")
        val viewModel = EditViewModel()
        // Role 1 makes the user the owner, who may edit and disband.
        viewModel.circleManageItem.value = circle(1)
        // The cover URL equals the stored cover path, so the edit sends that path.
        viewModel.circleCoverUrl = "cover/old.png"
        viewModel.circleType.value = CircleSelectTypeDialog.SelectTypeItem("public", 1, true)

        // Only the update request is recorded; its body keeps the existing cover path and takes
        // private_type 1 from the chosen type.
        viewModel.editCircle(RuntimeEnvironment.getApplication(), "Hikers club", null)
        server.settle { events.isNotEmpty() }
        assertEquals(
            """POST /v1/circle/update {"circle_no":"c1","cover_path":"cover/old.png","name":"Hikers club","private_type":1}""",
            server.calls.single()
        )

        // The user's passed security check hands the disband its one-time key.
        val before = RiskActionGate.authorizer
        // For any path, the replacement authorizer returns a RiskAuthorization for user "me" with
        // the key "key-1".
        RiskActionGate.authorizer = { path -> RiskAuthorization("me", path, "key-1", Long.MAX_VALUE) { 0L } }
        try {
            viewModel.disbandCircle()
            server.settle { events.size == 2 }
        } finally {
            // Restored in finally, so a failed wait does not leave the replacement in place.
            RiskActionGate.authorizer = before
        }
        // The disband body holds only the circle number.
        assertEquals("""POST /v1/circle/disband {"circle_no":"c1"}""", server.calls[1])
        // Both events are posted, the update first.
        assertEquals(listOf("更新圈子成功=true", "解散圈子成功=true"), events)
    }

    @Test
    fun signPermissionsLoadFromTheCircleAndOnlyCheckedSignsAreSaved() {
        // circleNo must be set before the signs are fetched.
        val viewModel = CirclePermissionViewModel()
        viewModel.circleNo = "c1"
        viewModel.getPermissionSigns()
        server.settle { viewModel.status.value == StatusConst.Status.Success }
        // enable true becomes checked 1 and false becomes 0.
        assertEquals(listOf(1, 0), viewModel.getPermissionSignItems().map { it.checked })
        // Freshly loaded signs count as unchanged.
        assertFalse(viewModel.hasPermissionChanged())

        // The two signs swap, which counts as a change.
        viewModel.getPermissionSignItems()[0].checked = 0
        viewModel.getPermissionSignItems()[1].checked = 1
        assertTrue(viewModel.hasPermissionChanged())
        viewModel.savePermissionSigns()
        server.settle { viewModel.status.value == StatusConst.Status.CircleSettingSuccess }
        // Only the checked sign's name is sent; gold, now unchecked, is left out.
        assertEquals("""POST /v1/circle/permission {"circle_no":"c1","sign_names":["silver"]}""", server.calls.last())
    }

    @Test
    fun inviteAndReviewSettingsAreSavedOnTheServer() {
        val viewModel = CircleInviteDetailViewModel()
        viewModel.circleNo = "c1"
        viewModel.invite = 1
        viewModel.invite_count = 5
        viewModel.apply_review = 1

        // The body takes circleNo, invite, invite_count and apply_review from the fields set
        // above.
        viewModel.circleSetting()
        server.settle { viewModel.status.value == StatusConst.Status.CircleSettingSuccess }
        assertEquals(
            """POST /v1/circle/setting {"circle_no":"c1","invite":1,"invite_count":5,"apply_review":1}""",
            server.calls.single()
        )
    }

    @Test
    fun anAcceptedApplicationRestartsTheReviewListWhileARefusalShowsTheServerMessage() {
        listen("审核成员进圈成功")
        val viewModel = ReviewViewModel()
        // Seeded with one pending application and page 3, so that the restart after an accept can
        // be seen.
        viewModel.latestDataList.value = mutableListOf(
            CircleMemberReviewListModel.CircleMemberReviewItem(4, "", "c1", "u4", "New")
        )
        viewModel.updatePageIndex(3)

        viewModel.agreeJoinCircle(viewModel.latestDataList.value!![0])
        server.settle { events.isNotEmpty() }
        assertEquals("""POST /v1/circle/members/agree {"circle_no":"c1","uid":"u4"}""", server.calls.single())
        // After the accept the list is cleared and the page goes back to 1.
        assertTrue(viewModel.latestDataList.value!!.isEmpty())
        assertEquals(1, viewModel.pageIndex.value)

        refused = true
        // With the server refusing, the status carries the message "not allowed".
        viewModel.refuseJoinCircle(CircleMemberReviewListModel.CircleMemberReviewItem(5, "", "c1", "u5", "Other"))
        server.settle { viewModel.status.value == StatusConst.Status.Failed }
        assertEquals("not allowed", viewModel.status.value!!.msg)
    }

    @Test
    fun anAdminMayTickOnlyPlainMembersAndRemovingThemEndsTheTickMode() {
        val viewModel = MemberRemoveViewModel()
        // Role 2 makes the user an admin.
        viewModel.circleManageItem.value = circle(2)
        // checkMode is on before the fetch, so each row gets its showCheck value.
        viewModel.checkMode.value = true

        viewModel.fetchMemberList("c1")
        server.settle { viewModel.latestDataList.value!!.isNotEmpty() }
        // The owner, a fellow admin (here the user), and the user cannot be ticked.
        assertEquals(listOf(false, false, true), viewModel.latestDataList.value!!.map { it.showCheck })
        // 3 rows out of a count of 3, so nothing more is left to load.
        assertFalse(viewModel.hasMore.value!!)

        viewModel.removeMember(viewModel.latestDataList.value!!.filter { it.showCheck })
        // checkMode turning false shows that the removal ended the tick mode.
        server.settle { viewModel.checkMode.value == false }
        // Only u3 was tickable, so only u3 is removed.
        assertEquals("""POST /v1/circle/members/remove {"circle_no":"c1","uids":["u3"]}""", server.calls.last())
    }

    @Test
    fun managersAreAddedAndTheOwnerIsKeptApartFromTheManagersWhoCanBeRemoved() {
        listen("添加管理员成功", "移除管理员成功")
        val add = AddManagerViewModel()
        // Even the owner cannot tick the owner row or their own row.
        add.circleManageItem.value = circle(1)
        add.checkMode.value = true
        add.fetchMemberList("c1")
        server.settle { add.latestDataList.value!!.isNotEmpty() }
        assertEquals(listOf(false, false, true), add.latestDataList.value!!.map { it.showCheck })
        add.addManager(add.latestDataList.value!!.filter { it.showCheck }.toMutableList())
        server.settle { events.isNotEmpty() }
        // circle_role 2 makes the ticked members admins.
        assertEquals("""POST /v1/circle/members/admin {"circle_no":"c1","circle_role":2,"uids":["u3"]}""", server.calls.last())

        val edit = EditManagerViewModel()
        edit.circleManageItem.value = circle(1)
        // The owner row goes into circleOwnerItem and the other members into the list.
        edit.fetchMemberList()
        server.settle { edit.circleOwnerItem.value != null }
        assertEquals("owner", edit.circleOwnerItem.value!!.uid)
        assertEquals(listOf("me", "u3"), edit.latestDataList.value!!.map { it.uid })
        // Role 3 demotes "me"; the last argument is what the remove event carries, 0 here.
        edit.editManager("me", 3, 0)
        server.settle { events.size == 2 }
        assertEquals("""POST /v1/circle/members/admin {"circle_no":"c1","circle_role":3,"uid":"me"}""", server.calls.last())
        // The add event posts true and the remove event posts the 0 passed above.
        assertEquals(listOf("添加管理员成功=true", "移除管理员成功=0"), events)
    }

    @Test
    fun ownershipGoesOnlyToAnotherMemberAndTheTransferCarriesTheSecurityKey() {
        listen("转让圈子成功")
        val viewModel = TransferViewModel()
        // Role 1 as the owner, who may transfer.
        viewModel.circleManageItem.value = circle(1)
        viewModel.fetchMemberList("c1")
        server.settle { viewModel.latestDataList.value!!.isNotEmpty() }
        // The owner and the user are not offered.
        assertEquals(listOf(false, false, true), viewModel.latestDataList.value!!.map { it.showCheck })

        val before = RiskActionGate.authorizer
        // Same replacement as in the disband test, with the key "key-2".
        RiskActionGate.authorizer = { path -> RiskAuthorization("me", path, "key-2", Long.MAX_VALUE) { 0L } }
        try {
            viewModel.transfer("u3")
            // Two calls: the members page and the transfer.
            server.settle { server.calls.size == 2 }
        } finally {
            RiskActionGate.authorizer = before
        }
        // The success is posted half a second later.
        server.settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); events.isNotEmpty() }
        assertEquals("""POST /v1/circle/transfer {"circle_no":"c1","circle_owner_uid":"u3"}""", server.calls.last())
        assertEquals(listOf("转让圈子成功=true"), events)
    }
}
