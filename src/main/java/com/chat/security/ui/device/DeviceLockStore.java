/*
 * Reads and sets whether device lock is switched on.
 */
package com.chat.security.ui.device;

public interface DeviceLockStore {
    boolean isEnabled();

    void setEnabled(boolean enabled);
}
