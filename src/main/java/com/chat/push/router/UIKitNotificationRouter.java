/*
 * Implements NotificationRouter with a confirm dialog that asks the user to open notification
 * settings. The dialog's text comes from string resources, and its integer result is handled by
 * handleDialogResult.
 */
package com.chat.push.router;

import android.content.Context;

import com.chat.base.router.NotificationRouter;
import com.chat.base.ui.Theme;
import com.chat.base.utils.systembar.WKOSUtils;
import com.chat.base.views.dialog.CancelConfirmInputDialog;
import com.chat.push.R;

import org.jetbrains.annotations.NotNull;

public final class UIKitNotificationRouter implements NotificationRouter {
    @Override
    public void showOpenNotificationDialog(@NotNull Context context) {
        String title = context.getString(R.string.open_notification_title);
        String content = context.getString(R.string.open_notification_content);
        String confirm = context.getString(R.string.open_setting);

        // The empty string and 0 are passed positionally with the accent colour; the lambda passes
        // the dialog's integer result on to handleDialogResult with the same context.
        CancelConfirmInputDialog.Companion.showConfirmDialog(context,
                title,
                content,
                true,
                "",
                confirm,
                0,
                Theme.colorAccount,
                integer -> handleDialogResult(context, integer));
    }

    public static void handleDialogResult(Context context, int resultCode) {
        // Only result code 1 opens the channel settings screen; any other code does nothing.
        if (resultCode == 1) {
            WKOSUtils.openChannelSetting(context, null);
        }
    }
}
