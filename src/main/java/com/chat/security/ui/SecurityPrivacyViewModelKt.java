/*
 * Turns privacy preference changes into what the UI and the server need. relatedPreferences widens
 * one toggled preference into the set that should change with it. mapToApiKeys converts a map of
 * preference to boolean into the server payload of key strings to 1 or 0. toUiState builds the
 * screen state from stored settings, and the short public wrappers delegate to these helpers.
 */
package com.chat.security.ui;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class SecurityPrivacyViewModelKt {
    public static final Set preferencesToUpdate(SecurityPrivacyPreference preference) {
        return relatedPreferences(preference);
    }

    public static final Map toApiPayload(Map map) {
        return mapToApiKeys(map);
    }

    public static final int toApiValue(boolean enabled) {
        return toIntValue(enabled);
    }

    public static final int toIntValue(boolean value) {
        return value ? 1 : 0;
    }

    // The two stranger preferences are always changed together.
    public static final Set<SecurityPrivacyPreference> relatedPreferences(SecurityPrivacyPreference preference) {
        if (preference == SecurityPrivacyPreference.STRANGER_MESSAGES || preference == SecurityPrivacyPreference.STRANGER_CALLS) {
            return SetsKt.setOf(new SecurityPrivacyPreference[]{SecurityPrivacyPreference.STRANGER_MESSAGES, SecurityPrivacyPreference.STRANGER_CALLS});
        }
        // Every other preference changes alone.
        return SetsKt.setOf(preference);
    }

    public static final Map<String, Integer> mapToApiKeys(Map<SecurityPrivacyPreference, Boolean> map) {
        // Swaps enum keys for their API key strings first; the keys are distinct per constant, so
        // no entry is lost, and LinkedHashMap keeps the input's iteration order.
        Map result = new LinkedHashMap(MapsKt.mapCapacity(map.size()));
        for (Map.Entry entry : map.entrySet()) {
            String key = ((SecurityPrivacyPreference) entry.getKey()).getApiKey();
            Boolean value = (Boolean) entry.getValue();
            result.put(key, value);
        }
        Map apiValues = new LinkedHashMap(MapsKt.mapCapacity(result.size()));
        for (Map.Entry keyedEntry : (Set<Map.Entry>) result.entrySet()) {
            // Second pass turns each boolean into 1 or 0; for example, {STRANGER_CALLS=false}
            // becomes {is_receive_stranger_video=0}. A null value fails when it is unboxed.
            apiValues.put(keyedEntry.getKey(), Integer.valueOf(toIntValue((Boolean) keyedEntry.getValue())));
        }
        return apiValues;
    }

    @NotNull
    public static final SecurityPrivacyUiState toUiState(@NotNull SecurityPrivacySettings securityPrivacySettings, boolean isShowIdSearch) {
        // isShowIdSearch fills the sixth field; nothing is being updated yet.
        return new SecurityPrivacyUiState(securityPrivacySettings.getFriendValidation(), securityPrivacySettings.getPhoneSearch(), securityPrivacySettings.getIdSearch(), securityPrivacySettings.getReceiveStrangerMessages(), securityPrivacySettings.getReceiveStrangerCalls(), isShowIdSearch, SetsKt.emptySet());
    }
}
