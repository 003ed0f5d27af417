package com.chat.base.router;

import org.jetbrains.annotations.NotNull;

public interface VideoRouter {
    /**
     * Plays a video as described by a PlayVideoMenu.
     */
    void openVideo(@NotNull PlayVideoMenu menu);
}
