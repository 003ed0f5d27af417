/*
 * Holds three composable lambdas as values on one object, each built once and reused by every
 * caller. One renders NotificationSettingsScreen with a fixed state and callbacks that do nothing.
 * One draws a header row: an icon tile beside a title and a description. One is a lazy-list item
 * body that calls showOverviewCard. The lambdas share no state; each reads only resources and the
 * theme when it composes.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.chat.uikit.R

@Suppress("ktlint:standard:max-line-length")
internal object ComposableSingletonsNotificationSettingsScreenKt {
    @JvmField
    val lambda: @Composable () -> Unit =
        @Composable {
            // All four constructor arguments are true, so every flag starts on. The callbacks
            // below ignore their inputs, so toggles and clicks leave the screen unchanged.
            val previewUiState = NotificationSettingsUiState(true, true, true, true)
            NotificationSettingsScreen(
                state = previewUiState,
                onBack = { },
                onPreferenceToggled = { _, _ -> },
                onMessageChannelClick = {},
                onCallChannelClick = {},
                onCircleClick = {},
            )
        }

    val overviewHeaderLambda: @Composable () -> Unit =
        @Composable {
            Row(
                modifier =
                    Modifier
                        .padding(18.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The tile is 50dp with 14dp corners, so the centred 30dp icon has a (50 - 30) / 2
                // = 10dp margin on each side.
                Box(
                    modifier =
                        Modifier
                            .size(50.dp)
                            .background(colorResource(R.color.layoutColor), RoundedCornerShape(14.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    // A null contentDescription marks the icon as decorative for accessibility
                    // services.
                    Image(
                        painter = painterResource(R.mipmap.icon_notice),
                        contentDescription = null,
                        modifier = Modifier.size(30.dp),
                    )
                }

                Spacer(modifier = Modifier.width(14.dp))

                // spacedBy(5.dp) puts 5dp only between the title and the description, not above or
                // below them.
                Column(
                    verticalArrangement = Arrangement.spacedBy(5.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(R.string.notification_overview_title),
                        color = colorResource(R.color.colorDark),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium,
                    )

                    Text(
                        text = stringResource(R.string.notification_overview_desc),
                        color = colorResource(R.color.color999),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }

    /**
     * The LazyItemScope receiver lets this lambda serve as item content in a lazy list; it only
     * delegates to showOverviewCard.
     */
    val lazyItemLambda: @Composable LazyItemScope.() -> Unit = {
        showOverviewCard()
    }
}
