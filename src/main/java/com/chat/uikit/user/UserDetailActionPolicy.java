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
        if (input.getSelf()) {
            return new UserDetailActionUiState(
                input.getIdentity() && !input.getUnavailable(),
                false,
                false,
                false,
                false,
                null,
                62,
                null
            );
        }

        // The base state sets only the fourth flag, taken from friend. An unavailable user gets
        // this base state unchanged.
        UserDetailActionUiState baseState = new UserDetailActionUiState(
            false,
            false,
            false,
            input.getFriend(),
            false,
            null,
            55,
            null
        );
        if (input.getUnavailable()) {
            return baseState;
        }

        // In copy$default's mask 31 the low five bits are set. Those five fields keep baseState's
        // values, and only the tip resource changes.
        if (input.getBlacklisted()) {
            return UserDetailActionUiState.copy$default(
                baseState,
                false,
                false,
                false,
                false,
                false,
                Integer.valueOf(R.string.black_list_desc),
                31,
                null
            );
        }

        // Mask 44 keeps the third, fourth and sixth fields from baseState. The first, second and
        // fifth fields are replaced.
        if (input.getFriend()) {
            return UserDetailActionUiState.copy$default(
                baseState,
                input.getIdentity(),
                true,
                false,
                false,
                true,
                null,
                44,
                null
            );
        }

        if (!input.getPolicy().isTempSessionAllowed()) {
            return UserDetailActionUiState.copy$default(
                baseState,
                false,
                false,
                false,
                false,
                false,
                Integer.valueOf(R.string.forbidden_group_temp_session),
                31,
                null
            );
        }

        if (!UserDetailActionPolicyKt.isStrangerMessageAllowed(input.getTempSetting())) {
            return UserDetailActionUiState.copy$default(
                baseState,
                false,
                false,
                false,
                false,
                false,
                Integer.valueOf(UserDetailActionPolicyKt.tempSessionTipRes(input.getTempSetting())),
                31,
                null
            );
        }

        return UserDetailActionUiState.copy$default(
            baseState,
            input.getIdentity(),
            false,
            true,
            false,
            false,
            null,
            58,
            null
        );
    }
}
