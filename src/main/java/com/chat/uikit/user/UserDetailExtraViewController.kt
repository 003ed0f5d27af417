/*
 * Fills a container on the user detail screen with a group entry view and with views from
 * registered UserDetailViewProvider plugins. bind builds a key from its inputs, asks the providers
 * for new views only when the key changed, and otherwise re-adds the cached views. Nothing is
 * added when addFriend is false. canShowGroupEntry checks the group membership of the current user
 * and of the target before the entry view is made.
 */
package com.chat.uikit.user

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.base.provider.ProviderRegistry
import com.chat.base.provider.UserDetailViewMenu
import com.chat.base.provider.UserDetailViewProvider
import com.chat.base.util.UserSpUtils

internal class UserDetailExtraViewController(
    private val activity: AppCompatActivity,
    private val parent: LinearLayout
) {
    private var providerViewsKey: String? = null
    private var providerViews: List<View> = emptyList()

    /**
     * Example: uid "u1", groupNo "g9", addFriend true and a null channel give
     * "u1|g9|true|-1|-1|-1|-1"; each null channel field becomes -1.
     */
    fun buildKey(
        uid: String,
        groupNo: String,
        addFriend: Boolean,
        channel: WKChannel?
    ): String {
        return listOf(
            uid,
            groupNo,
            addFriend,
            channel?.status ?: -1,
            channel?.follow ?: -1,
            channel?.user_status ?: -1,
            channel?.is_destroy ?: -1
        ).joinToString("|")
    }

    fun createGroupEntryView(uid: String, groupNo: String): View? {
        if (!canShowGroupEntry(uid, groupNo)) return null
        return GroupUserDetailEntryViewFactory.create(activity, parent, uid, groupNo)
    }

    fun bind(uid: String, groupNo: String, channel: WKChannel?) {
        // A null channel always gives false here.
        val addFriend = channel != null && !isChannelSupported(channel)
        val entryView = createGroupEntryView(uid, groupNo)

        val key = buildKey(uid, groupNo, addFriend, channel)
        val pluginViews = if (!addFriend) {
            providerViewsKey = key
            // When addFriend is false, the cache holds the key with no views, and the container
            // ends up empty.
            providerViews = emptyList()
            emptyList()
        } else if (providerViewsKey == key) {
            providerViews
        } else {
            val views = ArrayList<View>()
            ProviderRegistry.getProviders(UserDetailViewProvider::class.java).forEach { provider ->
                views.addAll(provider.provide(UserDetailViewMenu(activity, parent, uid, groupNo)))
            }
            providerViewsKey = key
            providerViews = views
            views
        }

        parent.removeAllViews()
        if (addFriend) {
            entryView?.let { parent.addView(it) }
            pluginViews.forEach { parent.addView(it) }
        }
    }

    /**
     * Forgets the cache, so the next bind asks the providers again.
     */
    fun clear() {
        providerViewsKey = null
        providerViews = emptyList()
        parent.removeAllViews()
    }

    fun canShowGroupEntry(uid: String, groupNo: String): Boolean {
        if (groupNo.isEmpty()) return false
        // Member lookups use channel type 2; a current user who is missing, deleted or has role 0
        // cannot see the entry.
        val member = ChannelMembersDbManager.getInstance().getMember(groupNo, 2, UserSpUtils.getUid()) ?: return false
        if (member.isDeleted != 0 || member.role == 0) return false
        // If the target has no member record, the entry is shown. Example: operator role 2 with
        // target role 0 gives true, and with target role 2 gives false.
        val targetMember = ChannelMembersDbManager.getInstance().getMember(groupNo, 2, uid) ?: return true
        return isRoleChangeAllowed(targetMember, member)
    }

    /** The owner (role 1) may act on anyone; another admin only on an ordinary member (role 0). */
    private fun isRoleChangeAllowed(target: WKChannelMember, operator: WKChannelMember): Boolean =
        operator.role == 1 || (operator.role != 0 && target.role == 0)
}
