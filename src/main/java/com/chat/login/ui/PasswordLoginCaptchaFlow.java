/*
 * Holds one required flag for the password-login captcha plus the callback that shows it.
 * markRequired or setRequired(true) arms the flag. showCaptchaIfRequired then hands showCaptcha a
 * callback that clears the flag and runs the caller's action.
 */
package com.chat.login.ui;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Unit;
import kotlin.jvm.JvmField;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * 标记需要验证码后，下次提交前先显示验证码；验证码回调时清除标记并继续原操作。
 */
@StabilityInferred(parameters = 0)
public final class PasswordLoginCaptchaFlow {
    @JvmField
    public static final int $stable = 8;
    private boolean required;
    @NotNull
    private final Function1<? super Function0<Unit>, Unit> showCaptcha;

    public PasswordLoginCaptchaFlow(@NotNull Function1<? super Function0<Unit>, Unit> showCaptcha) {
        this.showCaptcha = showCaptcha;
    }

    public final boolean isRequired() {
        return required;
    }

    public final void markRequired() {
        required = true;
    }

    /**
     * Returns false with no side effect when not required. The flag stays true until showCaptcha
     * invokes the callback, so calling again before then shows the captcha again.
     */
    public final boolean showCaptchaIfRequired(@NotNull Function0<Unit> onDismissCancel) {
        if (!required) return false;
        showCaptcha.invoke((Function0<Unit>) () -> {
            required = false;
            onDismissCancel.invoke();
            return Unit.INSTANCE;
        });
        return true;
    }

    public final void setRequired(boolean required) {
        this.required = required;
    }
}
