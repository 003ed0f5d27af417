package com.chat.moments.registry;

import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;
import com.chat.moments.task.MomentsCommandTaskManager;

import org.jetbrains.annotations.NotNull;

/**
 * Moments: turns the "momentMsg" IM commands into stored moment notices for the whole process.
 */
public final class MomentsModuleRegistrationSpec extends ModuleRegistrationSpec {
    @NotNull
    public static final MomentsModuleRegistrationSpec INSTANCE = new MomentsModuleRegistrationSpec();

    public MomentsModuleRegistrationSpec() {
        super("wkmoments");
    }

    /**
     * The command collector runs for the life of the process; repeated calls start nothing new.
     */
    @Override
    @NotNull
    public RegistrationHandle app(@NotNull ModuleRegistrationContext context) {
        MomentsCommandTaskManager.start(context.getApplication());
        return RegistrationHandle.EMPTY;
    }
}
