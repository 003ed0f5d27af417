/*
 * Stores whether the user accepted the privacy agreement as a boolean in SPUtils preferences; an
 * absent key reads as not accepted.
 */
package com.solsario.faychat.privacy;

import com.chat.base.util.SPUtils;

import org.jetbrains.annotations.NotNull;

public final class PrivacyConsentManager {
    @NotNull
    private static final String KEY_PRIVACY_AGREEMENT_ACCEPTED = "privacy_agreement_accepted";
    @NotNull
    public static final PrivacyConsentManager INSTANCE = new PrivacyConsentManager();

    public static boolean isAgreementAccepted() {
        return SPUtils.INSTANCE.getBoolean(KEY_PRIVACY_AGREEMENT_ACCEPTED, false);
    }

    public static void acceptAgreement() {
        SPUtils.INSTANCE.putBoolean(KEY_PRIVACY_AGREEMENT_ACCEPTED, true);
        // Accepting also writes show_agreement_dialog as false; clearAgreement removes both keys,
        // so isAgreementAccepted reads false again afterwards.
        SPUtils.INSTANCE.putBoolean("show_agreement_dialog", false);
    }

    public static void clearAgreement() {
        SPUtils.INSTANCE.remove(KEY_PRIVACY_AGREEMENT_ACCEPTED);
        SPUtils.INSTANCE.remove("show_agreement_dialog");
    }
}
