/*
 * Declares label registration under the dependency name wklabel. The app hook runs
 * LabelAppRegistryInitializer only when isInjected("label") is true.
 */
package com.chat.label.registry;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;

import org.jetbrains.annotations.NotNull;

/** Label 模块声明式注册规范：声明 ``wklabel`` dependency 下的 app 级注册。 */
public final class LabelModuleRegistrationSpec extends ModuleRegistrationSpec {

    public static final LabelModuleRegistrationSpec INSTANCE = new LabelModuleRegistrationSpec();

    public LabelModuleRegistrationSpec() {
        super("wklabel");
    }

    @NotNull
    @Override
    public RegistrationHandle app(@NotNull ModuleRegistrationContext context) {
        // isInjected is inherited. When it reports false, no label provider or capability is
        // registered, yet the same EMPTY handle is returned.
        if (!isInjected("label")) {
            return RegistrationHandle.EMPTY;
        }

        LabelAppRegistryInitializer.INSTANCE.register(context.getApplication());
        return RegistrationHandle.EMPTY;
    }
}
