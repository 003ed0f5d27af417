/*
 * Provides the composable content for a screen saver settings screen: a preview rendering of
 * ScreenSaverScreen with fixed state, a header row with an icon, a title and a description, and a
 * lazy-list item that shows the overview card. Each function is also stored in a val as a lambda,
 * so every read of that val returns the same lambda instance. The callbacks passed to the screen
 * do nothing.
 */
package com.chat.security.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.chat.security.R

// Shared composable lambdas used by the screen saver screen and its preview.
object ScreenSaverScreenSingletons {
    /**
     * Each of these lambdas only calls the matching function below.
     */
    val previewContent: @Composable () -> Unit = { PreviewContent() }
    val overviewHeaderContent: @Composable () -> Unit = { OverviewHeader() }
    /**
     * Because of the LazyItemScope receiver, this lambda can be passed directly as the content of
     * a lazy list item.
     */
    val lazyItemContent: @Composable LazyItemScope.() -> Unit = { LazyItemContent() }

    @Composable
    fun PreviewContent() {
        // The state is fixed with offline checked and screenshots not allowed, and the callbacks
        // ignore their values, so nothing the screen reports back updates this state.
        ScreenSaverScreen(
            state = ScreenSaverUiState(
                isOfflineChecked = true,
                isScreenshotAllowed = false,
            ),
            onBack = ::noOpAction,
            onFirstToggleChanged = ::onFirstToggleChanged,
            onSecondToggleChanged = ::onSecondToggleChanged,
        )
    }

    @Composable
    fun LazyItemScope.LazyItemContent() {
        ScreenSaverOverviewCard()
    }

    @Composable
    fun OverviewHeader() {
        Row(
            modifier = Modifier.padding(18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Icon tile: a 52dp rounded square with a centred 32dp image, which leaves a 10dp
            // margin on each side ((52 - 32) / 2).
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(colorResource(R.color.security_account_icon_background)),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription gives the icon no spoken label for accessibility.
                Image(
                    painter = painterResource(R.mipmap.icon_security),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                )
            }
            Spacer(
                modifier = Modifier.width(14.dp),
            )
            // spacedBy(5.dp) puts 5dp between the title and the description but adds none before
            // or after them.
            Column(
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.screen_saver_overview_title),
                    color = colorResource(R.color.security_account_text_primary),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = stringResource(R.string.screen_saver_overview_desc),
                    color = colorResource(R.color.security_account_text_secondary),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }

    /**
     * These functions are passed by reference, so their shapes must match the screen's callbacks:
     * no parameters for back, and one Boolean for each toggle.
     */
    fun noOpAction() = Unit

    fun onFirstToggleChanged(value: Boolean) = Unit

    fun onSecondToggleChanged(value: Boolean) = Unit
}
