/*
 * Runs startup setup: sets the display density and reloads the module registry, then, unless the
 * stored show_agreement_dialog flag is true, initializes and preloads notification sounds and
 * starts emoji and Lottie setup on the given scope.
 */
package com.chat.base.runtime

import android.app.Application
import com.chat.base.emoji.EmojiManager
import com.chat.base.registration.AppModuleRegistry
import com.chat.base.sound.NotificationSounds
import com.chat.base.util.SPUtils
import com.chat.base.utils.AndroidUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.telegram.ui.Components.RLottieApplication

object BaseRuntimeInitializer {

    fun initialize(application: Application, scope: CoroutineScope) {
        AndroidUtilities.setDensity(application.resources.displayMetrics.density)
        AppModuleRegistry.reload()

        if (SPUtils.getBoolean("show_agreement_dialog")) {
            return
        }

        NotificationSounds.initialize(application)
        NotificationSounds.preload()

        // initialize does not wait for this coroutine to finish.
        scope.launch {
            EmojiManager.getInstance().init()
            RLottieApplication.getInstance().init(application)
        }
    }
}
