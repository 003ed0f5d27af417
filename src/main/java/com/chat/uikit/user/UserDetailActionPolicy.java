package com.chat.uikit.user;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.uikit.R;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class UserDetailActionPolicy {

    @NotNull
    public static final UserDetailActionPolicy INSTANCE = new UserDetailActionPolicy();

    /**
     * Checks run in a fixed order: self, unavailable, blacklisted, friend, group temp-session
     * policy, stranger setting. A blacklisted friend therefore gets only the blacklist tip, never
     * the friend state.
     */
    @NotNull
    public final UserDetailActionUiState resolveActionState(@NotNull UserDetailActionPolicyInput input) {
        if (input.isSelf()) {
            return new UserDetailActionUiState(
                input.getHasIdentity() && !input.isUnavailable(), false, false, false, false, null);
        }

        // The base state sets only the delete flag, taken from friend. An unavailable user gets
        // this base state unchanged.
        UserDetailActionUiState baseState = new UserDetailActionUiState(
            false, false, false, input.isFriend(), false, null);
        if (input.isUnavailable()) {
            return baseState;
        }

        // Only the tip changes from baseState.
        if (input.isBlacklisted()) {
            return new UserDetailActionUiState(
                false, false, false, input.isFriend(), false, Integer.valueOf(R.string.black_list_desc));
        }

        // A friend keeps baseState's temp-chat flag, delete flag and tip; identity, friend chat
        // and video are set.
        if (input.isFriend()) {
            return new UserDetailActionUiState(input.getHasIdentity(), true, false, true, true, null);
        }

        if (input.getGroupPolicy().getForbidTempChat()) {
            return new UserDetailActionUiState(
                false, false, false, false, false, Integer.valueOf(R.string.forbidden_group_temp_session));
        }

        if (!UserDetailActionPolicyKt.isStrangerMessageAllowed(input.getTempSettingState())) {
            return new UserDetailActionUiState(
                false, false, false, false, false,
                UserDetailActionPolicyKt.tempSessionTipRes(input.getTempSettingState()));
        }

        return new UserDetailActionUiState(input.getHasIdentity(), false, true, false, false, null);
    }
}
