/*
 * Holds prebuilt composable lambdas for the domain configuration screen as fields of a singleton
 * object. lambda1 draws a header row: an icon tile, then a title with a description under it.
 * lambda2 and lambda3 take LazyItemScope as receiver and provide lazy-list item content, the
 * config item and a notice line. lambda4 renders DomainConfigContent with fixed sample values.
 */
package com.chat.uikit.setting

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
import androidx.compose.material3.Icon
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

object ComposableSingletonsDomainConfigScreen {
    @JvmField
    val lambda1: @Composable (() -> Unit) = @Composable {
        Row(
            modifier = Modifier.padding(18.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 50dp rounded tile centers a 30dp icon, which leaves 10dp of layoutColor on each
            // side, since (50 - 30) / 2 = 10.
            Box(
                modifier = Modifier
                    .size(50.dp)
                    .background(colorResource(R.color.layoutColor), RoundedCornerShape(14.dp)),
                contentAlignment = Alignment.Center
            ) {
                // With contentDescription set to null, accessibility services skip the icon, and
                // the title text carries the meaning.
                Icon(
                    painter = painterResource(R.drawable.icon_setting),
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
            Spacer(modifier = Modifier.width(14.dp))
            // The title and description are stacked 5dp apart, and the 14dp spacer before them
            // keeps the text clear of the tile.
            Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
                Text(
                    text = stringResource(R.string.domain_config_overview_title),
                    color = colorResource(R.color.colorDark),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text = stringResource(R.string.domain_config_overview_desc),
                    color = colorResource(R.color.color999),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }

    /**
     * The LazyItemScope receiver lets this lambda be passed directly as the content of a lazy list
     * item.
     */
    @JvmField
    val lambda2: @Composable (LazyItemScope.() -> Unit) = @Composable {
        DomainConfigItem()
    }

    @JvmField
    val lambda3: @Composable (LazyItemScope.() -> Unit) = @Composable {
        // The 4dp horizontal inset lines the notice text up slightly inside the list's edge.
        Text(
            text = stringResource(R.string.domain_config_notice),
            modifier = Modifier.padding(horizontal = 4.dp),
            color = colorResource(R.color.color999),
            style = MaterialTheme.typography.bodySmall
        )
    }

    // Sample state with no-op callbacks, used for previewing the screen content
    @JvmField
    val lambda4: @Composable (() -> Unit) = @Composable {
        // The five empty lambdas fill all of DomainConfigContent's callback parameters by
        // position, so nothing happens when the preview is tapped.
        DomainConfigContent(
            DomainConfigUiState("https://api.example.com:443", "wss://ws.example.com:443", true),
            {},
            {},
            {},
            {},
            {}
        )
    }
}
