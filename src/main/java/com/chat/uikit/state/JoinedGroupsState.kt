package com.chat.uikit.state

/** One-shot view states of the joined-groups screen. */
sealed class JoinedGroupsState {
    /** The user must open VIP before going further. */
    object OpenVipSteer : JoinedGroupsState()

    /** Go on to create a new group. */
    object ToNewGroup : JoinedGroupsState()

    /** Reload the group list. */
    object RefreshData : JoinedGroupsState()
}
