/*
 * Receives the outcome of a permission request as one result object.
 */
package com.chat.base.ext;

import org.jetbrains.annotations.NotNull;

public interface PermissionRequestCallback {
    void onResult(@NotNull PermissionRequestResult result);
}
