/*
 * Stores the five privacy switches inside the user info record kept by UserSpUtils. load reads the
 * record's integer settings and treats exactly 1 as on and anything else as off. save converts
 * each boolean to 1 or 0 and writes it into the matching field, so the two methods round-trip. One
 * shared INSTANCE serves all callers.
 */
package com.chat.security.ui;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.entiry.UserInfoEntity;
import com.chat.base.entiry.UserInfoSetting;
import com.chat.base.util.UserSpUtils;

import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

import wkim.payment.UnmatchedBranchThrower;

@StabilityInferred(parameters = 1)
public final class UserSecurityPrivacyStore implements SecurityPrivacyStore {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final UserSecurityPrivacyStore INSTANCE = new UserSecurityPrivacyStore();

    @Override // com.chat.security.ui.SecurityPrivacyStore
    public void save(@NotNull Map<SecurityPrivacyPreference, Boolean> settings) {
        // Read-modify-write: the whole user info is fetched, only the fields named in the map
        // change, and the record is written back once after the loop, so other settings keep their
        // stored values. An empty map rewrites the record unchanged.
        UserInfoEntity userInfo = UserSpUtils.INSTANCE.getUserInfo();
        for (Map.Entry<SecurityPrivacyPreference, Boolean> entry : settings.entrySet()) {
            SecurityPrivacyPreference key = entry.getKey();
            // A null Boolean in the map fails on unboxing here.
            int apiValue = SecurityPrivacyViewModelKt.toApiValue(entry.getValue().booleanValue());
            switch (key) {
                case FRIEND_VALIDATION:
                    userInfo.setting.is_friend_validate = apiValue;
                    break;
                case PHONE_SEARCH:
                    userInfo.setting.search_by_phone = apiValue;
                    break;
                case ID_SEARCH:
                    userInfo.setting.search_by_short = apiValue;
                    break;
                case STRANGER_MESSAGES:
                    userInfo.setting.is_receive_stranger_msg = apiValue;
                    break;
                case STRANGER_CALLS:
                    userInfo.setting.is_receive_stranger_video = apiValue;
                    break;
                default:
                    // No current constant reaches this branch; it leaves before setUserInfo, so
                    // earlier edits from this call would not be written.
                    UnmatchedBranchThrower.throwUnmatchedBranch();
                    return;
            }
        }
        UserSpUtils.INSTANCE.setUserInfo(userInfo);
    }

    @Override // com.chat.security.ui.SecurityPrivacyStore
    @NotNull
    public SecurityPrivacySettings load() {
        UserInfoSetting setting = UserSpUtils.INSTANCE.getUserInfo().setting;
        return new SecurityPrivacySettings(setting.is_friend_validate == 1, setting.search_by_phone == 1, setting.search_by_short == 1, setting.is_receive_stranger_msg == 1, setting.is_receive_stranger_video == 1);
    }
}
