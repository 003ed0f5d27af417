/*
 * Callback that previews a group avatar from its URL and its on-screen AvatarView.
 */
package com.chat.groupmanage.ui;

import com.chat.base.ui.components.AvatarView;

public interface GroupAvatarPreviewHandler {
    void showGroupAvatarPreview(String avatarUrl, AvatarView sharedAvatarView);
}
