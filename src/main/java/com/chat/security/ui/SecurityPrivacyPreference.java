/*
 * Lists the five privacy switches, each bound to the string key the server uses for it. valueFrom
 * reads the matching flag from a SecurityPrivacyUiState and turns it into 1 or 0. enabledFrom
 * compares that result with 1, so both methods read the same state field.
 */
package com.chat.security.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import wkim.payment.UnmatchedBranchThrower;

public enum SecurityPrivacyPreference {
    /**
     * Key strings must stay distinct, since they become map keys in the API payload.
     */
    FRIEND_VALIDATION("is_friend_validate"),
    PHONE_SEARCH("search_by_phone"),
    ID_SEARCH("search_by_short"),
    STRANGER_MESSAGES("is_receive_stranger_msg"),
    STRANGER_CALLS("is_receive_stranger_video");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String apiKey;

    SecurityPrivacyPreference(String apiKey) {
        this.apiKey = apiKey;
    }

    @NotNull
    public static EnumEntries<SecurityPrivacyPreference> getEntries() {
        return $ENTRIES;
    }

    public final boolean enabledFrom(@NotNull SecurityPrivacyUiState securityPrivacyUiState) {
        return valueFrom(securityPrivacyUiState) == 1;
    }

    // 1 when this preference is switched on in the given state, 0 otherwise.
    public final int valueFrom(@NotNull SecurityPrivacyUiState securityPrivacyUiState) {
        int isFriendValidation;
        // Each constant maps to exactly one state getter; for example, ID_SEARCH with isIdSearch
        // true gives 1.
        switch (this) {
            case FRIEND_VALIDATION:
                isFriendValidation = securityPrivacyUiState.isFriendValidation() ? 1 : 0;
                break;
            case PHONE_SEARCH:
                isFriendValidation = securityPrivacyUiState.isPhoneSearch() ? 1 : 0;
                break;
            case ID_SEARCH:
                isFriendValidation = securityPrivacyUiState.isIdSearch() ? 1 : 0;
                break;
            case STRANGER_MESSAGES:
                isFriendValidation = securityPrivacyUiState.isReceiveStrangerMessages() ? 1 : 0;
                break;
            case STRANGER_CALLS:
                isFriendValidation = securityPrivacyUiState.isReceiveStrangerCalls() ? 1 : 0;
                break;
            // No current constant reaches this branch, since all five are listed above; a newly
            // added constant without a case lands here.
            default:
                UnmatchedBranchThrower.throwUnmatchedBranch();
                return 0;
        }
        return isFriendValidation;
    }

    @NotNull
    public final String getApiKey() {
        return this.apiKey;
    }
}
