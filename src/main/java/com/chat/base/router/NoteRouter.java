package com.chat.base.router;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the user's own notes screen from a Context.
 */
public interface NoteRouter {
    void openMyNote(@NotNull Context context);
}
