/*
 * Inserts newly added members into this group's member grid. Events from the shared added-members
 * flow are first narrowed to this group and channel type 2. The survivors are spliced into the
 * adapter just ahead of its trailing items, and the member count is refreshed after the insert.
 */
package com.chat.uikit.group

import com.obmeren.base.db.wkdb.flow.AddChannelMembersEvent
import kotlinx.coroutines.flow.FlowCollector

class AddedChannelMembersCollector(
    private val activity: GroupDetailActivity,
) : FlowCollector<AddChannelMembersEvent> {
    override suspend fun emit(value: AddChannelMembersEvent) {
        handleAddedChannelMembers(value)
    }

    private fun handleAddedChannelMembers(event: AddChannelMembersEvent) {
        // The group number is matched ignoring case.
        val members = event.members.filter { member ->
            member.channelID.equals(activity.groupNo, true) &&
                member.channelType.toInt() == 2
        }
        if (members.isEmpty()) {
            return
        }
        val adapter = activity.groupMemberAdapter
        val canManage = activity.memberRole != 0
        // With a nonzero memberRole and five items, the members go in at index 3, before the last
        // two items. Otherwise they go before the last item. An empty list, or a short one with a
        // nonzero role, takes them at the front.
        if (canManage) {
            if (adapter.data.size >= 2) {
                adapter.addData(adapter.data.size - 2, members)
            } else {
                adapter.addData(0, members)
            }
        } else {
            if (adapter.data.isEmpty()) {
                adapter.addData(0, members)
            } else {
                adapter.addData(adapter.data.size - 1, members)
            }
        }
        activity.updateMemberCount()
    }
}
