/*
 * Declares the suspending calls behind the security settings: loading the configuration, sending
 * and checking codes, binding, removing or defaulting a VerificationMethod, checking the password,
 * and reset. Each one takes a Continuation and returns Object, which is either its value or the
 * coroutine suspension marker. The static helpers are reached through DefaultImpls. They let a
 * caller leave countryCode out by setting its mask bit, then forward to the real method.
 */
package com.chat.security.center;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import wkim.errors.UnsupportedErrors;

public interface SecurityRepository {

    // Fills in the default country code when bit 0x20 of the mask is set.
    static Object bindWithDefaults(SecurityRepository repository, String address, VerificationMethod method, String code, String password, String token, String countryCode, Continuation continuation, int mask, Object superCall) {
        // Only the plain call path is served: with superCall null, the call goes straight to bind
        // on the given repository. countryCode is the sixth parameter, index 5, so its bit is 1 <<
        // 5 = 0x20. Mask 0x20 sends the literal "0086", and mask 0 sends the caller's value.
        if (superCall == null) {
            return repository.bind(address, method, code, password, token, (mask & 0x20) != 0 ? "0086" : countryCode, continuation);
        }
        // A non-null superCall never reaches the repository and goes to UnsupportedErrors instead.
        UnsupportedErrors.throwUnsupported("Super calls with default arguments not supported in this target, function: bind");
        return null;
    }

    // Fills in the default country code when bit 8 of the mask is set.
    static Object sendCodeWithDefaults(SecurityRepository repository, String address, VerificationMethod method, String purpose, String countryCode, Continuation continuation, int mask, Object superCall) {
        if (superCall == null) {
            // countryCode is sendCode's fourth parameter, index 3, so its bit is 1 << 3 = 8. Mask
            // 8 replaces it with "0086", and a mask without bit 3 keeps the caller's value.
            return repository.sendCode(address, method, purpose, (mask & 8) != 0 ? "0086" : countryCode, continuation);
        }
        UnsupportedErrors.throwUnsupported("Super calls with default arguments not supported in this target, function: sendCode");
        return null;
    }

    Object getCachedConfiguration(@NotNull Continuation<? super SecurityConfiguration> continuation);

    Object getConfiguration(@NotNull Continuation<? super SecurityConfiguration> continuation);

    Object setDefaultMethod(@NotNull VerificationMethod method, @NotNull Continuation<? super Unit> continuation);

    Object sendCode(@NotNull String address, @NotNull VerificationMethod method, @NotNull String purpose, @NotNull String countryCode, @NotNull Continuation<? super Unit> continuation);

    Object verifyCode(@NotNull String address, @NotNull String code, @NotNull Continuation<? super Unit> continuation);

    Object removeVerification(@NotNull VerificationMethod method, @NotNull Continuation<? super Unit> continuation);

    Object checkPassword(@NotNull String password, @NotNull Continuation<? super Unit> continuation);

    void reset();

    Object bind(@NotNull String address, @NotNull VerificationMethod method, @NotNull String code, @NotNull String password, @NotNull String token, @NotNull String countryCode, @NotNull Continuation<? super Unit> continuation);

    final class DefaultImpls {

        public static Object bind(SecurityRepository repository, String address, VerificationMethod method, String code, String password, String token, String countryCode, Continuation continuation, int mask, Object superCall) {
            return SecurityRepository.bindWithDefaults(repository, address, method, code, password, token, countryCode, continuation, mask, superCall);
        }

        public static Object sendCode(SecurityRepository repository, String address, VerificationMethod method, String purpose, String countryCode, Continuation continuation, int mask, Object superCall) {
            return SecurityRepository.sendCodeWithDefaults(repository, address, method, purpose, countryCode, continuation, mask, superCall);
        }
    }
}
