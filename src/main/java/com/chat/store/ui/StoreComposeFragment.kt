/*
 * Hosts a store screen as one Compose tree: onCreateView returns a ComposeView that wraps the
 * subclass's ScreenContent() in the app theme, and storeActivity() gives screens their host.
 */
package com.chat.store.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.chat.base.ui.Theme
import com.chat.compose.components.WKComposeTheme

/**
 * Base for store fragments whose whole view is a Compose tree; subclasses supply only
 * ScreenContent().
 */
abstract class StoreComposeFragment : Fragment() {

    @Composable
    abstract fun ScreenContent()

    fun createComposeView(): ComposeView {
        val view = ComposeView(requireContext())
        // Disposes the composition when the fragment's view lifecycle is destroyed, not on window
        // detach.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            WKComposeTheme(Theme.getDarkModeStatus(view.context)) {
                ScreenContent()
            }
        }
        return view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createComposeView()

    /**
     * Throws if the fragment is unattached or its host is not a StoreActivity.
     */
    fun storeActivity(): StoreActivity = requireActivity() as StoreActivity
}
