package com.chat.base.capability.choosechat;

import org.jetbrains.annotations.NotNull;

/**
 * Result callback for showing the chooser.
 */
public interface ChooseChatResultCallback {

    /**
     * The result's handled-in-chooser flag decides whether user-facing callbacks run.
     */
    void onResult(@NotNull ChooseChatResult result);
}
