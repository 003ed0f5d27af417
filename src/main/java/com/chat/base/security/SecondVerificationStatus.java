/*
 * Decides whether a logged-in user should get a second-verification prompt, and remembers in
 * memory which uids were already prompted. shouldPrompt combines the account flags with that set.
 * markPrompted adds a uid so later checks return false. onLogin removes the uid so the next check
 * for that account can prompt again.
 */
package com.chat.base.security;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.entiry.UserInfoEntity;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.JvmField;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class SecondVerificationStatus {

    @NotNull
    public static final SecondVerificationStatus INSTANCE = new SecondVerificationStatus();
    @JvmField
    public static final int $stable = 0;

    @NotNull
    private static final Set<String> prompted = new LinkedHashSet<>();

    private SecondVerificationStatus() {
    }

    public final void markPrompted(@NotNull String uid) {
        prompted.add(uid);
    }

    public final void onLogin(@NotNull UserInfoEntity userInfoEntity) {
        prompted.remove(userInfoEntity.uid);
    }

    public final boolean shouldPrompt(@NotNull UserInfoEntity userInfoEntity) {
        // A blank uid or token, or a null safe-notice flag, means no prompt. For example,
        // is_safe_notice=1 with all three auth flags null or 0 and an unprompted uid gives true.
        // Any auth flag equal to 1 gives false.
        if (!StringsKt.isBlank(userInfoEntity.uid) && !StringsKt.isBlank(userInfoEntity.token) && userInfoEntity.is_safe_notice != null) {
            Integer safeNotice = userInfoEntity.is_safe_notice;
            if (safeNotice == null || safeNotice.intValue() != 1) {
                return false;
            }
            Integer phoneAuth = userInfoEntity.phone_auth;
            if (phoneAuth != null && phoneAuth.intValue() == 1) {
                return false;
            }
            Integer emailAuth = userInfoEntity.email_auth;
            if (emailAuth != null && emailAuth.intValue() == 1) {
                return false;
            }
            Integer safeCodeAuth = userInfoEntity.safe_code_auth;
            return (safeCodeAuth == null || safeCodeAuth.intValue() != 1) && !prompted.contains(userInfoEntity.uid);
        }
        return false;
    }
}
