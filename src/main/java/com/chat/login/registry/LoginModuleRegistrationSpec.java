/*
 * Declares login registration under the dependency name wklogin. Unlike the label spec, it has no
 * injection check, so every app call hands the application to LoginAppRegistryInitializer and
 * returns RegistrationHandle.EMPTY.
 */
package com.chat.login.registry;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/** Login 模块应用级声明式注册规范。 */
@StabilityInferred(parameters = 1)
public final class LoginModuleRegistrationSpec extends ModuleRegistrationSpec {
    @JvmField
    public static final int $stable = 0;

    public static final LoginModuleRegistrationSpec INSTANCE = new LoginModuleRegistrationSpec();

    public LoginModuleRegistrationSpec() {
        super("wklogin");
    }

    @NotNull
    @Override
    public RegistrationHandle app(@NotNull ModuleRegistrationContext context) {
        // Passes the Application rather than a screen Context, so anything the initializer keeps
        // stays valid for the process.
        LoginAppRegistryInitializer.register(context.getApplication());
        return RegistrationHandle.EMPTY;
    }
}
