/*
 * Badge capability for the push module. Every update passes the count to
 * NotificationBadgeTaskManager; on MIUI devices it also calls BadgeUtils.updateBadge with the
 * application context.
 */
package com.chat.push.capability;

import com.chat.base.base.BaseApp;
import com.chat.base.capability.notificationbadge.NotificationBadgeCapability;
import com.chat.push.BadgeUtils;
import com.chat.push.OsUtils;
import com.chat.push.task.NotificationBadgeTaskManager;

public final class UIKitNotificationBadgeCapability implements NotificationBadgeCapability {
    @Override
    public void update(int count) {
        NotificationBadgeTaskManager.registerBadge(count);

        if (OsUtils.isMiui()) {
            BadgeUtils.updateBadge(BaseApp.Companion.getContext(), count);
        }
    }
}
