/*
 * A plain JVM test builds inputs through one helper and passes them to
 * UserDetailActionPolicy.resolveActionState, then checks the UserDetailActionUiState it returns.
 * The user is never self, is available and has no identity. Each case changes only friendship,
 * blacklist or the group's temp-chat rule.
 */
package com.chat.uikit.user

import com.chat.uikit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Which actions a user's profile offers: blacklist, friendship and group rules win in that order. */
class UserDetailActionPolicyTest {

    /**
     * By default the user is not blacklisted, the group policy is empty and a loaded temp setting
     * allows stranger messages, so each case differs in one factor.
     */
    private fun input(
        isFriend: Boolean,
        isBlacklisted: Boolean = false,
        groupPolicy: UserDetailGroupPolicy = UserDetailGroupPolicy(),
        tempSetting: UserDetailTempSettingState = UserDetailTempSettingState.Loaded(allowsStrangerMessage = true),
    ) = UserDetailActionPolicyInput(
        isSelf = false,
        isFriend = isFriend,
        isBlacklisted = isBlacklisted,
        isUnavailable = false,
        hasIdentity = false,
        groupPolicy = groupPolicy,
        tempSettingState = tempSetting,
    )

    @Test
    fun blacklistBeatsFriendshipAndGroupRulesBeatStrangerSetting() {
        val policy = UserDetailActionPolicy.INSTANCE

        val friend = policy.resolveActionState(input(isFriend = true))
        assertTrue(friend.showFriendChatActions && friend.showVideoAction && friend.showDeleteAction)

        val blacklistedFriend = policy.resolveActionState(input(isFriend = true, isBlacklisted = true))
        // The whole state is compared, so a blacklisted friend keeps only the delete action and
        // gets the blacklist tip, and every other field stays at its default.
        assertEquals(UserDetailActionUiState(showDeleteAction = true, tipTextRes = R.string.black_list_desc), blacklistedFriend)

        val stranger = policy.resolveActionState(input(isFriend = false))
        assertTrue(stranger.showTempChatActions && !stranger.showFriendChatActions)

        val strangerInClosedGroup = policy.resolveActionState(
            input(isFriend = false, groupPolicy = UserDetailGroupPolicy(forbidTempChat = true))
        )
        // The group's ban on temp chat removes the stranger actions even though the temp setting
        // allows stranger messages, and only the tip remains.
        assertEquals(UserDetailActionUiState(tipTextRes = R.string.forbidden_group_temp_session), strangerInClosedGroup)
    }
}
