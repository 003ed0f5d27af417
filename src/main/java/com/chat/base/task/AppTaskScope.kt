package com.chat.base.task

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The app-wide scope for background tasks that outlive any screen (syncs, token registration,
 * badge updates). A failing task neither cancels the others nor crashes the app.
 */
object AppTaskScope {
    @JvmStatic
    val scope: CoroutineScope = createSupervisorTaskScope(Dispatchers.Default)
}
