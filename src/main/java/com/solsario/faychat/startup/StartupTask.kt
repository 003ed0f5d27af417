package com.solsario.faychat.startup

/**
 * One step of the application startup. StartupOrchestrator runs the tasks one after another, and
 * StartupReporter logs each by its name.
 */
interface StartupTask {
    val name: String

    suspend fun run(context: StartupContext)
}
