package com.solsario.faychat.startup

import com.chat.base.storage.AppStorageInitializer

/**
 * First startup step: creates the app's own storage directories before anything writes to them.
 */
internal class AppStorageStartupTask : StartupTask {
    override val name: String = "AppStorageStartupTask"

    override suspend fun run(context: StartupContext) {
        AppStorageInitializer.initialize(context.application)
    }
}
