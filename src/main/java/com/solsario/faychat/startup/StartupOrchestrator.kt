/*
 * Runs startup tasks one after another in list order, passing each through a StartupReporter that
 * times and logs it.
 */
package com.solsario.faychat.startup

import kotlinx.coroutines.runBlocking

class StartupOrchestrator(
    private val tasks: List<StartupTask> = createDefaultTasks(),
    private val reporter: StartupReporter = StartupReporter()
) {
    fun start(context: StartupContext) {
        // runBlocking holds the calling thread until every task finishes. Because runTask rethrows
        // by default, a failing task ends start and the later tasks never run.
        runBlocking {
            tasks.forEach { task ->
                reporter.runTask(task, context)
            }
        }
    }

    companion object {
        fun createDefaultTasks(): List<StartupTask> {
            return listOf(
                AppStorageStartupTask(),
                BaseRuntimeStartupTask(),
                CoreStartupTask(),
                DomainStartupTask(),
                ModuleStartupTask(),
                DomainPostStartupTask()
            )
        }
    }
}
