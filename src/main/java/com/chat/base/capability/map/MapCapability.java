/*
 * Contract for picking a location and for showing an existing one.
 */
package com.chat.base.capability.map;

import org.jetbrains.annotations.NotNull;

public interface MapCapability {
    void chooseLocation(@NotNull ChooseLocationMenu menu);

    void showLocation(@NotNull LocationMenu menu);
}
