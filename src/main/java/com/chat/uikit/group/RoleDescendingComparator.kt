/*
 * Orders members so those with role 1 come before all others.
 */
package com.chat.uikit.group

import com.chat.api.entity.channelmember.WKChannelMember

class RoleDescendingComparator : Comparator<WKChannelMember> {
    override fun compare(lhs: WKChannelMember, rhs: WKChannelMember): Int {
        // Booleans sort false before true, so swapping the arguments gives -1 when only the left
        // member has role 1. Other pairs compare equal.
        return compareValues(rhs.role == 1, lhs.role == 1)
    }
}
