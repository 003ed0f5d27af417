/*
 * Holds a preview of the security and privacy screen and two composable lambdas that draw its
 * overview card. The list-item lambda only calls the card lambda, so the same card can sit in a
 * lazy list item or be called on its own. The card is one row with a rounded icon tile, a gap,
 * then a title and description column. Its colours and strings come from app resources and its
 * text styles from MaterialTheme, so it needs a composition that provides both.
 */
package com.chat.security.ui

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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.chat.security.R

/**
 * The preview renders SecurityPrivacyScreen from a fixed state object, so nothing shown here reads
 * or writes real settings.
 */
@Preview
@Composable
private fun SecurityPrivacyScreenPreview() {
    // Every toggle but stranger calls is on, so the preview shows both switch states; the empty
    // callbacks make taps do nothing.
    SecurityPrivacyScreen(
        state = SecurityPrivacyUiState(
            isFriendValidation = true,
            isPhoneSearch = true,
            isIdSearch = true,
            isReceiveStrangerMessages = true,
            isReceiveStrangerCalls = false
        ),
        onBack = {},
        onScreenSaverClick = {},
        onBlacklistClick = {},
        onPreferenceChanged = { _, _ -> }
    )
}

/** List item that shows the overview card at the top of the security list. */
internal val securityPrivacyOverviewItem: @Composable LazyItemScope.() -> Unit = {
    securityPrivacyOverviewCard()
}

/** Overview card content: shield icon followed by the title and description. */
internal val securityPrivacyOverviewCard: @Composable () -> Unit = {
    Row(
        modifier = Modifier.padding(18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tile is clipped to 14dp corners before the background is drawn, so the fill follows
        // the rounded shape; a 32dp icon centred in the 52dp tile leaves (52 - 32) / 2 = 10dp on
        // each side.
        Box(
            modifier = Modifier
                .size(52.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(colorResource(R.color.security_account_icon_background)),
            contentAlignment = Alignment.Center
        ) {
            // A null contentDescription lets screen readers skip the icon; the title beside it is
            // read instead.
            Image(
                painter = painterResource(R.mipmap.icon_security),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
        }
        // Keeps a fixed 14dp gap between the icon tile and the text column.
        Spacer(modifier = Modifier.width(14.dp))
        // spacedBy(5.dp) adds 5dp only between the two texts, not above the title or below the
        // description.
        Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
            Text(
                text = stringResource(R.string.security_privacy_overview_title),
                color = colorResource(R.color.security_account_text_primary),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
            // The description uses the secondary colour and bodySmall, so it reads lighter than
            // the title above it.
            Text(
                text = stringResource(R.string.security_privacy_overview_desc),
                color = colorResource(R.color.security_account_text_secondary),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
