/*
 * Opens the group avatar preview: builds the avatar source, looks up its cached file, reads the
 * current user's membership off the main thread, then shows the popup.
 */
package com.chat.uikit.group

import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.base.ui.avatar.AvatarCacheKeyFactory
import com.chat.base.ui.avatar.AvatarLoader
import com.chat.base.ui.avatar.AvatarSource
import com.chat.base.ui.components.AvatarView
import com.chat.base.util.UserSpUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GroupDetailActivity.showGroupAvatarPreviewTask(
    avatarView: AvatarView,
    groupNo: String,
) {
    try {
        val imageView = avatarView.imageView
        // channel type 2 is a group channel
        val avatarSource = AvatarSource(
            channelId = groupNo,
            channelType = 2,
            avatarKey = groupChannel?.avatarCacheKey
        )
        val cachedFile = AvatarLoader.getCachedFile(
            this,
            imageView,
            avatarSource
        )
        val groupMember = withContext(Dispatchers.IO) {
            ChannelMembersDbManager.getInstance().getMember(groupNo, 2, UserSpUtils.getUid())
        }
        // The flag is true only for an existing member row whose role is not 0; if there is no
        // cached file, a null path is passed.
        showGroupAvatarPopup(
            groupNo,
            imageView,
            groupMember != null && groupMember.role != 0,
            cachedFile?.absolutePath,
            AvatarCacheKeyFactory.resolve(avatarSource)
        )
    } finally {
        // Reset in finally, so it clears even if a step throws or the coroutine is cancelled.
        isResolvingGroupAvatarPreview = false
    }
}
