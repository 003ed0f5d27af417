/*
 * Draws an account-security settings page with Jetpack Compose. A fixed title bar with a back
 * action sits above a lazily laid out list: an overview card, then three titled card sections of
 * clickable setting rows. The screen keeps no state of its own. The caller passes in the
 * device-manager on/off flag and one callback per row, and each row calls its callback when
 * tapped. Shared private helpers give every section the same header, rounded card and dividers,
 * and give every row the same title, subtitle and arrow layout, with optional status text and
 * danger colouring.
 */
package com.chat.security.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.chat.compose.components.pageTopBar
import com.chat.security.R

/**
 * These tag strings are attached to the matching rows through Modifier.testTag, so Compose UI
 * tests can find the rows by tag. Renaming a value changes what a tag lookup must match.
 */
internal const val SECURITY_ACCOUNT_CENTER_TAG = "security_account_center"

internal const val SECURITY_ACCOUNT_DEVICE_TAG = "security_account_device"

internal const val SECURITY_ACCOUNT_PASSWORD_TAG = "security_account_password"

internal const val SECURITY_ACCOUNT_BINDING_TAG = "security_account_binding"

internal const val SECURITY_ACCOUNT_DESTROY_TAG = "security_account_destroy"

/**
 * Stateless entry point: every click handler is only forwarded to its row, and isDeviceOpen only
 * picks the device row's status text and colour. The caller's modifier goes first in the chain, so
 * the size, background and inset modifiers added below are applied after it.
 */
@Composable
fun SecurityAccountScreen(
    isDeviceOpen: Boolean,
    onBackClick: () -> Unit,
    onBindingClick: () -> Unit,
    onChangePasswordClick: () -> Unit,
    onDeviceClick: () -> Unit,
    onDeleteAccountClick: () -> Unit,
    onSecurityCodeClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The background is applied before windowInsetsPadding, so the colour extends under the system
    // bars while the content is inset inside the safe drawing area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.security_account_background))
            .windowInsetsPadding(WindowInsets.safeDrawing)
    ) {
        // The title bar sits outside the LazyColumn, so it stays in place while the list scrolls.
        SecurityAccountTitleBar(onBackClick = onBackClick)
        // spacedBy puts 20dp between items but none before the first or after the last. The edges
        // come only from contentPadding, which adds 16dp on top and sides and 32dp at the bottom.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // Each item has a fixed key so Compose keeps item identity across recompositions.
            // LazyColumn rejects duplicate keys, so any new item needs its own key.
            item(key = "overview") {
                SecurityOverviewCard()
            }

            item(key = "credentials") {
                SecuritySection(title = stringResource(R.string.security_account_section_credentials)) {
                    SecuritySettingRow(
                        title = stringResource(R.string.account_binding),
                        subtitle = stringResource(R.string.account_binding_desc),
                        onClick = onBindingClick,
                        modifier = Modifier.testTag(SECURITY_ACCOUNT_BINDING_TAG)
                    )
                    // Dividers go only between rows, so a section with one row, like the account
                    // section, has none.
                    SecurityDivider()
                    SecuritySettingRow(
                        title = stringResource(R.string.pwd_manage),
                        subtitle = stringResource(R.string.pwd_manage_desc),
                        onClick = onChangePasswordClick,
                        modifier = Modifier.testTag(SECURITY_ACCOUNT_PASSWORD_TAG)
                    )
                }
            }

            item(key = "protection") {
                SecuritySection(title = stringResource(R.string.security_account_section_protection)) {
                    SecuritySettingRow(
                        title = stringResource(R.string.sc_center),
                        subtitle = stringResource(R.string.sc_entry_desc),
                        onClick = onSecurityCodeClick,
                        modifier = Modifier.testTag(SECURITY_ACCOUNT_CENTER_TAG)
                    )
                    SecurityDivider()
                    // The status is derived from isDeviceOpen. For example, true shows the
                    // device_status_open text in the highlight colour, and false shows
                    // device_status_close in the secondary text colour.
                    SecuritySettingRow(
                        title = stringResource(R.string.device_manager),
                        subtitle = stringResource(R.string.device_manager_tip),
                        onClick = onDeviceClick,
                        modifier = Modifier.testTag(SECURITY_ACCOUNT_DEVICE_TAG),
                        statusText = stringResource(
                            if (isDeviceOpen) R.string.device_status_open
                            else R.string.device_status_close
                        ),
                        isStatusHighlighted = isDeviceOpen
                    )
                }
            }

            item(key = "account") {
                SecuritySection(title = stringResource(R.string.security_account_section_account)) {
                    // This is the only row that sets isDanger, so its title alone uses the danger
                    // colour instead of the primary text colour.
                    SecuritySettingRow(
                        title = stringResource(R.string.destroy_account),
                        subtitle = stringResource(R.string.destroy_account_desc),
                        onClick = onDeleteAccountClick,
                        modifier = Modifier.testTag(SECURITY_ACCOUNT_DESTROY_TAG),
                        isDanger = true
                    )
                }
            }
        }
    }
}

/**
 * Thin wrapper that fixes the page title and the back button's accessibility description, and
 * passes the back callback and modifier through to pageTopBar.
 */
@Composable
private fun SecurityAccountTitleBar(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    pageTopBar(
        title = stringResource(R.string.acount_security),
        backButtonContentDescription = stringResource(R.string.security_account_back),
        onBackClick = onBackClick,
        modifier = modifier
    )
}

/**
 * The 48dp image is decorative (null contentDescription), so accessibility services read only the
 * two texts. The text column takes all the width left beside the image.
 */
@Composable
internal fun SecurityOverviewCard(
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorResource(R.color.security_account_hero_background)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.mipmap.ic_my_token_main),
                contentDescription = null,
                modifier = Modifier.size(48.dp)
            )
            // weight comes before padding, so the 12dp start gap is carved out of the weighted
            // width rather than added to it.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = stringResource(R.string.security_account_hero_title),
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Medium,
                    color = colorResource(R.color.security_account_text_primary)
                )
                Text(
                    text = stringResource(R.string.security_account_hero_desc),
                    style = MaterialTheme.typography.bodySmall,
                    color = colorResource(R.color.security_account_text_secondary)
                )
            }
        }
    }
}

/**
 * The header label sits 8dp above a rounded card. The content lambda runs inside a Column, so
 * several rows passed to it stack vertically in the card.
 */
@Composable
private fun SecuritySection(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Medium,
            color = colorResource(R.color.security_account_text_secondary),
            modifier = Modifier.padding(start = 4.dp)
        )
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = colorResource(R.color.security_account_card_background)
        ) {
            Column {
                content()
            }
        }
    }
}

/**
 * Modifier order matters here. clickable comes before padding, so the tap target and ripple cover
 * the whole row, including its padding. defaultMinSize keeps the row at least 68dp tall when the
 * texts are short. Role.Button tells accessibility services the row acts as a button.
 */
@Composable
private fun SecuritySettingRow(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    statusText: String? = null,
    isStatusHighlighted: Boolean = false,
    isDanger: Boolean = false
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 68.dp)
            .clickable(
                role = Role.Button,
                onClick = onClick
            )
            .padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column whatever width is left. The status text and arrow
        // therefore stay pinned at the right end, and long titles wrap instead of pushing them off
        // the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium,
                color = colorResource(
                    if (isDanger) R.color.security_account_danger
                    else R.color.security_account_text_primary
                )
            )
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = colorResource(R.color.security_account_text_secondary)
            )
        }
        // A status label appears only when statusText is non-null. Rows that omit it show just the
        // texts and the arrow.
        if (statusText != null) {
            Text(
                text = statusText,
                modifier = Modifier.padding(start = 12.dp),
                style = MaterialTheme.typography.labelLarge,
                color = colorResource(
                    if (isStatusHighlighted) com.chat.base.R.color.color_main
                    else R.color.security_account_text_secondary
                )
            )
        }
        // The arrow is decorative, with a null contentDescription. The row's own texts carry its
        // meaning for accessibility.
        Icon(
            painter = painterResource(com.chat.base.R.mipmap.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 8.dp)
                .size(16.dp),
            tint = colorResource(R.color.security_account_arrow)
        )
    }
}

@Composable
private fun SecurityDivider() {
    // The 16dp start inset matches the rows' horizontal padding, so the divider lines up with the
    // row text and leaves the card's left edge clear.
    HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp),
        color = colorResource(R.color.security_account_divider)
    )
}

/**
 * Preview at a 360×800dp size with no-op callbacks. isDeviceOpen is true, so the highlighted
 * "open" status is what appears in the preview.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun SecurityAccountScreenPreview() {
    WKSecurityComposeTheme {
        SecurityAccountScreen(
            isDeviceOpen = true,
            onBackClick = {},
            onSecurityCodeClick = {},
            onDeviceClick = {},
            onChangePasswordClick = {},
            onBindingClick = {},
            onDeleteAccountClick = {}
        )
    }
}
