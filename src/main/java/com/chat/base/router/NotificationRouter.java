package com.chat.base.router;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a dialog about opening notifications in a Context.
 */
public interface NotificationRouter {
    void showOpenNotificationDialog(@NotNull Context context);
}
