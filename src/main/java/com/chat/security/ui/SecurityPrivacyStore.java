/*
 * Loads the stored privacy settings and saves a map from each preference to its on or off state.
 */
package com.chat.security.ui;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface SecurityPrivacyStore {
    @NotNull
    SecurityPrivacySettings load();

    void save(@NotNull Map<SecurityPrivacyPreference, Boolean> map);
}
