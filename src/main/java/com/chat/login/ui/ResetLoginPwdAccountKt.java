/*
 * Chooses the account and country code for a password reset. A non-null stored account wins over
 * any input. Otherwise loginType picks the input, with 0 meaning phone and anything else email.
 * Email accounts and blank phone codes fall back to "0086".
 */
package com.chat.login.ui;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResetLoginPwdAccountKt {
    @NotNull
    public static final ResetLoginPwdAccount buildResetAccount(
            int loginType,
            boolean hasStoredAccount,
            @Nullable String storedAccount,
            @Nullable String storedCountryCode,
            @NotNull String phoneInput,
            @NotNull String emailInput,
            @NotNull String selectedCountryCode,
            boolean canEditAccount) {
        boolean isPhone = loginType == 0;
        // Example: phone login, stored account "a", stored code null gives ("a", "0086"). A stored
        // code of "0044" would be kept.
        if (hasStoredAccount && storedAccount != null) {
            String countryCode;
            if (isPhone) {
                countryCode = storedCountryCode != null && !StringsKt.isBlank(storedCountryCode) ? storedCountryCode : "0086";
            } else {
                countryCode = "0086";
            }
            return new ResetLoginPwdAccount(storedAccount, countryCode);
        }

        String account;
        // hasStoredAccount can only be true here when storedAccount is null. A phone account that
        // cannot be edited then gets an empty account rather than phoneInput.
        if (isPhone && hasStoredAccount && !canEditAccount) {
            account = "";
        } else if (isPhone) {
            account = phoneInput;
        } else {
            account = emailInput;
        }
        String countryCode;
        if (isPhone) {
            // Only the phone path uses the selected code; blank or whitespace-only input becomes
            // "0086".
            countryCode = StringsKt.isBlank(selectedCountryCode) ? "0086" : selectedCountryCode;
        } else {
            countryCode = "0086";
        }
        return new ResetLoginPwdAccount(account, countryCode);
    }
}
