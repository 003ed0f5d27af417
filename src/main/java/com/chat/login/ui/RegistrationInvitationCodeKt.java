/*
 * Prepares invite codes for registration. normalizeInviteCode filters and caps raw input,
 * withInviteCode stores that result in a copied LoginAccountUiState, and addInviteCode writes a
 * trimmed, upper-cased code into the request JSON.
 */
package com.chat.login.ui;

import com.chat.compose.components.WKSubmitButtonState;
import com.google.gson.JsonObject;

import java.util.Locale;

import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class RegistrationInvitationCodeKt {
    private static final int ASCII_MAX_CODE = 127;
    private static final int INVITATION_CODE_MAX_LENGTH = 20;

    /**
     * 将邀请码放入注册请求参数。服务端字段名为 {@code invite_code}。
     *
     * @param code 原始邀请码（未规范化的 raw 输入）
     */
    public static final void addInviteCode(@NotNull JsonObject object, @NotNull String code) {
        // Only trims and upper-cases; it applies neither the ASCII filter nor the length cap. "
        // ab1 " becomes "AB1", and blank input adds no field at all.
        String normalized = StringsKt.trim((CharSequence) code).toString().toUpperCase(Locale.ROOT);
        if (!normalized.isEmpty()) {
            object.addProperty("invite_code", normalized);
        }
    }

    @NotNull
    public static final String normalizeInviteCode(@NotNull String code) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            // Keeps ASCII characters (code 127 or below) that are not whitespace, so inner spaces
            // are dropped too: "ab 1é2" yields "ab12".
            if (c <= ASCII_MAX_CODE && !CharsKt.isWhitespace(c)) {
                builder.append(c);
            }
        }
        // The 20-character cap applies after filtering, then upper-casing follows. For example, 25
        // valid characters keep the first 20.
        return StringsKt.take(builder.toString(), INVITATION_CODE_MAX_LENGTH).toUpperCase(Locale.ROOT);
    }

    @NotNull
    public static final LoginAccountUiState withInviteCode(@NotNull LoginAccountUiState state, @NotNull String rawCode) {
        // Arguments are positional and must follow copy's parameter order, so adding a state field
        // means editing this call. The slot after getVerificationCodeError() is reset to "", and a
        // Failure submit state becomes Idle.
        return state.copy(state.getStep(), state.getAccountType(), state.getPhone(), state.getEmail(), state.getCountryCodeLabel(),
                state.getAccountError(), state.getVerificationCodeError(), "", state.getPasswordError(), state.getAgreementError(),
                state.getAgreementChecked(), state.getEmailLoginEnabled(), state.getPassword(),
                state.getPasswordVisible(), state.getVerificationCode(), normalizeInviteCode(rawCode), state.getResendSeconds(), state.isRequestingCode(),
                state.getSubmitButtonState() == WKSubmitButtonState.Failure ? WKSubmitButtonState.Idle : state.getSubmitButtonState(),
                state.getShowServerAddress(), state.getServerAddress());
    }
}
