/*
 * Holds the uid, sign list and number a view currently shows, and lets channel or member updates
 * refresh them only when they match that uid. bind sets every field; updateChannel and
 * updateMember return true when an update applied to this binding and false when it was ignored.
 * Binding with useChannelState false makes both update methods return false, leaving the bound
 * values unchanged.
 */
package com.chat.base.views

import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.ChannelExtras
import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember

internal class ChannelSignBindingState {
    var uid: String = ""
        private set

    var signs: List<ChannelSignV2> = emptyList()
        private set

    var number: String = ""
        private set

    var useChannelState: Boolean = true
        private set

    fun bind(
        uid: String,
        signs: List<ChannelSignV2>?,
        number: String,
        useChannelState: Boolean = true,
    ) {
        this.uid = uid
        // A null list becomes empty, and toList stores a new list so later changes to the caller's
        // list don't reach this state.
        this.signs = signs.orEmpty().toList()
        this.number = number
        this.useChannelState = useChannelState
    }

    fun updateChannel(channel: WKChannel): Boolean {
        // Only a channel whose ID equals uid and whose channelType is 1 applies.
        if (!useChannelState || channel.channelID != uid || channel.channelType.toInt() != 1) {
            return false
        }
        // Each field changes only when its key is present; true is returned even if neither key
        // was.
        if (channel.hasServerExtra(ChannelExtraKeys.signListV2)) {
            signs = channel.getServerExtra(ChannelExtraKeys.signListV2).toList()
        }
        if (channel.hasServerExtra(ChannelExtraKeys.shortNo)) {
            number = channel.getServerExtra(ChannelExtraKeys.shortNo)
        }
        return true
    }

    fun updateMember(member: WKChannelMember): Boolean {
        // A blank uid never matches, even a member with a blank memberUID.
        if (!useChannelState || uid.isBlank() || member.memberUID != uid) {
            return false
        }
        val extras = ChannelExtras.fromLegacy(member.extraMap)
        // A missing key returns false here, whereas updateChannel still returns true.
        if (!extras.contains(ChannelExtraKeys.signListV2)) return false
        signs = extras.get(ChannelExtraKeys.signListV2).toList()
        return true
    }
}
