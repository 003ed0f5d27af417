/*
 * Routes a user-detail request to UserDetailActivity: it checks the menu for a context and a
 * non-empty uid, then starts the activity with the menu's fields.
 */
package com.chat.uikit.user;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.router.UserDetailMenu;
import com.chat.base.router.UserDetailRouter;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class UIKitUserDetailRouter implements UserDetailRouter {

    @Override
    public void openUserDetail(@NotNull UserDetailMenu menu) {
        Context context = menu.context;
        // Without a context nothing can be started, so the request is dropped.
        if (context == null) {
            return;
        }

        String uid = menu.uid;
        if (uid == null || uid.length() <= 0) {
            return;
        }

        // Null strings become empty strings before reaching newIntent; the other fields pass
        // through unchanged.
        context.startActivity(
            UserDetailActivity.Companion.newIntent(
                context,
                uid,
                menu.groupID == null ? "" : menu.groupID,
                menu.circleNo == null ? "" : menu.circleNo,
                menu.showProhibit,
                menu.vercode == null ? "" : menu.vercode,
                menu.signlist,
                menu.source == null ? "" : menu.source,
                menu.momentNo == null ? "" : menu.momentNo,
                menu.shouldReportConsult,
                menu.entryPrompt
            )
        );
    }
}
