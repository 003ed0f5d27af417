/*
 * Receives whether a requested permission was granted, as one boolean.
 */
package com.chat.base.ext;

public interface SpecialPermissionCallback {
    void onResult(boolean granted);
}
