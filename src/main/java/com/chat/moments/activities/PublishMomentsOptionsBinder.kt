/*
 * Installs the Compose options panel into a ComposeView, reading state from the controller and
 * routing the panel's three click handlers to the given callback methods.
 */
package com.chat.moments.activities

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import kotlin.jvm.JvmStatic

object PublishMomentsOptionsBinder {
    @JvmStatic
    fun bind(
        view: ComposeView,
        controller: PublishMomentsOptionsController,
        callbacks: PublishMomentsOptionsCallbacks,
        darkTheme: Boolean,
    ) {
        // Disposes the composition when the view tree's lifecycle is destroyed, so it does not
        // outlive the hosting screen.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            MomentsComposeTheme(darkTheme = darkTheme) {
                PublishMomentsOptions(
                    state = controller.state,
                    onLocationClick = callbacks::onChooseLocation,
                    onReminderClick = callbacks::onChooseReminder,
                    onVisibleRangeClick = callbacks::onChooseVisibleRange,
                )
            }
        }
    }
}
