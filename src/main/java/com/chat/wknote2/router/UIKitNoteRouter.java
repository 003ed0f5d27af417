/*
 * Opens the note list from any code that holds a Context, and does nothing when the OPEN_NOTE
 * feature is restricted for that context.
 */
package com.chat.wknote2.router;

import android.content.Context;

import com.chat.base.router.NoteRouter;
import com.chat.uikit.security.UChatFeatureRestrictionInterceptor;
import com.chat.wknote2.activity.notelist.Note2Activity;
import com.chat.wknote2.activity.notelist.NoteTitleState;

import org.jetbrains.annotations.NotNull;

public final class UIKitNoteRouter implements NoteRouter {

    @Override
    public void openMyNote(@NotNull Context context) {
        // Unlike the chat menu entry, this path passes no channel and uses NormalState, so the
        // list opens outside any conversation.
        if (UChatFeatureRestrictionInterceptor.isFeatureRestricted(context, UChatFeatureRestrictionInterceptor.Feature.OPEN_NOTE)) {
            return;
        }
        // only the context is given; the other arguments take their defaults
        Note2Activity.Companion.startActivity(context, null, null, NoteTitleState.NormalState.INSTANCE);
    }
}
