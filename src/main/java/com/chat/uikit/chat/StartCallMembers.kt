package com.chat.uikit.chat

import android.content.Intent
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.uikit.R
import com.chat.uikit.group.ChooseMembersActivity

fun ChatActivity.startCall(member: WKChannelMember?) {
        // A null member skips the status check and goes straight to member selection.
        if (member != null && member.status == 2) {
            showToast(R.string.call_blacklist_group)
        } else {
            // Opens member selection in create mode for this activity's channel.
            startActivity(Intent(this, ChooseMembersActivity::class.java).apply {
                putExtra("channelID", channelId)
                putExtra("channelType", channelType)
                putExtra("isCreate", true)
            })
        }
    }
