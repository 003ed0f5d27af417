package com.chat.base.registration

import android.app.Application
import com.chat.base.global.GlobalViewModel

/**
 * What a module's registration hooks receive: the application, and at app scope the global
 * view model the startup created.
 */
class ModuleRegistrationContext @JvmOverloads constructor(
    val application: Application,
    val globalViewModel: GlobalViewModel? = null,
)
