package com.chat.base.router;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the scanner screen from the given Context.
 */
public interface ScanRouter {
    void openScanner(@NotNull Context context);
}
