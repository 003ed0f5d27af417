package com.solsario.faychat

import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.chat.groupmanage.adapter.ChooseNormalMemberAdapter
import com.chat.groupmanage.adapter.GroupManagerAdapter
import com.chat.groupmanage.ui.ChooseNormalMembersActivity
import com.chat.groupmanage.ui.GroupManageActivityKt
import com.chat.uikit.ComposeTree
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The owner's group management against the running server stand-in, on a phone's display: from the
 * group chat's detail, its "group manager" row; the managers' add row opens the member chooser,
 * where Ann is made an admin; the transfer row opens it again, where Bob gets the group after the
 * risk verification (SMS code). The server holds the new roles; Bob learns them over IM and the
 * owner's app from the server's commands.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class GroupOwnerWithServerJobTest {

    @Test
    fun theOwnerMakesAnAdminAndHandsTheGroupOnThroughTheMemberChooser() {
        val me = registerOnServer()
        val ann = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, ann)
        befriendOnServer(me, bob)
        setUpPhoneAuth(me)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        screen.waitUntil { listOf(ann, bob).all { ChannelRepository.getChannel(it.uid, 1)?.follow == 1 } }
        val chat = groupFromPlusMenu(home, screen, listOf(ann, bob))
        val groupNo = chat.intent.getStringExtra("channelId")!!
        val detail = groupDetailOf(chat, screen)
        val bobIm = ServerIm(bob)

        val manage = detail.getString(com.chat.groupmanage.R.string.group_manager)
        tapAsUser(allViews(detail.wkVBinding.chatSettingLayout).first { (it as? android.widget.TextView)?.text == manage })
        val manageScreen = startedByApp<GroupManageActivityKt>(screen)
        val managers = manageScreen.wkVBinding.recyclerView
        tapAsUser(rowOf(managers, screen) { (managers.adapter as GroupManagerAdapter).data.getOrNull(it)?.itemType == 2 })
        choose(startedByApp(screen), ann, screen)
        val adminAdd = generateSequence { bobIm.next<WKReceivedMsg> { screen.idle() } }.first { it.payload.contains("groupAdminAdd") }
        assertEquals(true, adminAdd.payload.contains(ann.uid))

        tapAsUser(manageScreen.wkVBinding.groupOwnerTransferLayout)
        choose(startedByApp(screen), bob, screen)
        passRiskCheck(me, screen)
        screen.waitUntil {
            val members = ChannelMembersDbManager.getInstance()
            members.getMember(groupNo, 2, bob.uid)?.role == 1 && members.getMember(groupNo, 2, me.uid)?.role == 0
        }
        val roles = me.call("GET", "groups/$groupNo/members").asJsonArray.associate { it.asJsonObject["uid"].asString to it.asJsonObject["role"].asInt }
        assertEquals(mapOf(me.uid to 0, ann.uid to 2, bob.uid to 1), roles)
        generateSequence { bobIm.next<WKReceivedMsg> { screen.idle() } }.first { it.payload.contains("groupOwnerTransfer") && it.payload.contains(bob.uid) }
    }

    /** The row of [list] whose adapter position [matches], once it is laid out. */
    private fun rowOf(list: RecyclerView, screen: ComposeTree, matches: (Int) -> Boolean): View {
        var row: View? = null
        screen.waitUntil { row = list.children.firstOrNull { matches(list.getChildAdapterPosition(it)) }; row != null }
        return row!!
    }

    /** [member]'s row in the chooser, then its "sure" in the title bar. */
    private fun choose(chooser: ChooseNormalMembersActivity, member: ServerAccount, screen: ComposeTree) {
        val list = chooser.wkVBinding.recyclerView
        tapAsUser(rowOf(list, screen) { (list.adapter as ChooseNormalMemberAdapter).data.getOrNull(it)?.channelMember?.memberUID == member.uid })
        tapAsUser(chooser.findViewById(com.chat.base.R.id.titleRightTv))
    }
}
