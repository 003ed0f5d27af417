/*
 * Holds three composable lambdas as fixed values in one object, so each is created once and
 * reused. One draws the security overview card as a lazy-list item. One draws a header row with an
 * icon tile beside a title and description. One renders the full account security screen with
 * every action callback doing nothing. Each reads its colors, strings and image from resources
 * when composed.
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
import androidx.compose.ui.unit.dp

import com.chat.security.R

object ComposableSingletonsSecurityAccountScreenKt {

    /**
     * The LazyItemScope receiver lets this be passed straight to a lazy list's item block.
     */
    val overviewCardItem: @Composable LazyItemScope.() -> Unit = {
        SecurityOverviewCard()
    }

    val overviewHeader: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .padding(18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clip comes before background, so the fill takes the 14dp rounded shape. The 32dp
            // image centered in this 52dp box leaves 10dp on each side.
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(colorResource(id = R.color.security_account_icon_background)),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services announce only the texts beside it.
                Image(
                    painter = painterResource(id = R.mipmap.icon_security),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                )
            }
            Spacer(modifier = Modifier.width(14.dp))
            // spacedBy adds 5dp between the title and the description only, not around them.
            Column(
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(id = R.string.security_account_overview_title),
                    style = MaterialTheme.typography.titleMedium,
                    color = colorResource(id = R.color.security_account_text_primary),
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = stringResource(id = R.string.security_account_overview_desc),
                    style = MaterialTheme.typography.bodySmall,
                    color = colorResource(id = R.color.security_account_text_secondary),
                )
            }
        }
    }

    /**
     * The leading true is passed by position, so its meaning depends on SecurityAccountScreen's
     * first parameter. The empty lambdas make every click do nothing.
     */
    val securityAccountScreenWithNoOpActions: @Composable () -> Unit = {
        SecurityAccountScreen(
            true,
            onBackClick = { },
            onSecurityCodeClick = { },
            onChangePasswordClick = { },
            onDeviceClick = { },
            onBindingClick = { },
            onDeleteAccountClick = { },
        )
    }
}
