package com.solsario.faychat.startup

import android.app.Application
import com.chat.scan.ScanSdkInitializer

/**
 * SDKs that may only start once the user has accepted the privacy agreement. ModuleStartupTask
 * runs this, and startup as a whole runs only after consent.
 */
object PrivacyDeferredInitializer {
    fun initialize(application: Application) {
        // The barcode scanner (ML Kit) collects device data when initialised.
        ScanSdkInitializer.initialize(application)
    }
}
