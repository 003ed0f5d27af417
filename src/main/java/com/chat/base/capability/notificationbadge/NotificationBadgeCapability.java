/*
 * Contract for a pluggable handler that receives an unread badge count.
 */
package com.chat.base.capability.notificationbadge;

public interface NotificationBadgeCapability {
    void update(int count);
}
