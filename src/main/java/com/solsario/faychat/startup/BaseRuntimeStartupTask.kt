package com.solsario.faychat.startup

import com.chat.base.runtime.BaseRuntimeInitializer

/**
 * Second startup step: density, the app module registry, and the sound, emoji and Lottie setup of
 * the base module. The emoji and Lottie part runs in the application scope.
 */
internal class BaseRuntimeStartupTask : StartupTask {
    override val name: String = "BaseRuntimeStartupTask"

    override suspend fun run(context: StartupContext) {
        BaseRuntimeInitializer.initialize(context.application, context.applicationScope)
    }
}
