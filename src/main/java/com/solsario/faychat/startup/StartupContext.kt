/*
 * Bundles what startup tasks share: the application, the global view model, a log trace id and a
 * coroutine scope. Only apiManager is mutable, so one task can set it for later tasks to read.
 */
package com.solsario.faychat.startup

import com.chat.base.global.GlobalViewModel
import com.solsario.faychat.TSApplication
import com.lorvevan.wukongim.kotlin.domain.ApiManager
import kotlinx.coroutines.CoroutineScope

data class StartupContext(
    val application: TSApplication,
    val globalViewModel: GlobalViewModel,
    val startupTraceId: String,
    val applicationScope: CoroutineScope,
    var apiManager: ApiManager? = null
) {
    /**
     * Each Ref getter just returns its constructor property.
     */
    val applicationRef: TSApplication get() = application
    val globalViewModelRef: GlobalViewModel get() = globalViewModel
    val startupTraceIdRef: String get() = startupTraceId
    val applicationScopeRef: CoroutineScope get() = applicationScope
}
