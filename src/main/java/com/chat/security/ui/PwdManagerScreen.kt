/*
 * Draws a password management screen in Compose: a fixed title bar with a back action above a
 * scrolling list of three items, an overview card, an account section and a device section.
 * PwdManagerScreen hands the state and click lambdas down through buildScreenItems to the section
 * and row composables, which only lay them out. The state decides just the status label and its
 * color on the chat and lock screen rows; the login row shows no status. Each row calls its lambda
 * on tap and carries one of the three test tags so UI tests can find it.
 */
package com.chat.security.ui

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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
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
 * Test tag set on the chat password row.
 */
const val PWD_MANAGER_CHAT_TAG = "pwd_manager_chat"

/**
 * Test tag set on the lock screen password row.
 */
const val PWD_MANAGER_LOCK_TAG = "pwd_manager_lock"

/**
 * Test tag set on the login password row.
 */
const val PWD_MANAGER_LOGIN_TAG = "pwd_manager_login"

/**
 * The caller's modifier comes first, then the background and then the safe drawing insets padding.
 * Because of that order the background color also fills the area behind system bars and cutouts,
 * while the content is kept inside them.
 */
@Composable
fun PwdManagerScreen(
    state: PwdManagerUiState,
    onBackClick: () -> Unit,
    onLoginClick: () -> Unit,
    onChatClick: () -> Unit,
    onLockClick: () -> Unit,
    modifier: Modifier = Modifier,
) = Column(
    modifier =
        modifier
            .fillMaxSize()
            .background(colorResource(R.color.security_account_background))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    // The title bar sits outside the LazyColumn, so it stays in place while the sections scroll.
    pwdManagerTitleBar(onBackClick = onBackClick)
    // The list fills the height left below the title bar. The 32dp bottom padding leaves extra
    // room after the last section, and spacedBy(20.dp) puts the same gap between each of the three
    // items.
    LazyColumn(
        modifier =
            Modifier
                .fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // The LazyListScope receiver is passed as an ordinary argument because buildScreenItems is
        // a plain function, not an extension on the scope.
        buildScreenItems(
            onLoginClick = onLoginClick,
            state = state,
            onChatClick = onChatClick,
            onLockClick = onLockClick,
            scope = this,
        )
    }
}

/**
 * Adds exactly three items in a fixed order: overview card, account section, device section. It is
 * not composable itself; each item lambda is composed lazily by the LazyColumn.
 */
private fun buildScreenItems(
    onLoginClick: () -> Unit,
    state: PwdManagerUiState,
    onChatClick: () -> Unit,
    onLockClick: () -> Unit,
    scope: LazyListScope,
) {
    scope.item {
        // The 4dp vertical padding is added on top of the list's 20dp item spacing.
        passwordManagerOverviewCard(modifier = Modifier.padding(vertical = 4.dp))
    }
    scope.item {
        accountSectionItem(
            onLoginClick = onLoginClick,
            state = state,
            onChatClick = onChatClick,
            scope = this,
        )
    }
    scope.item {
        deviceSectionItem(
            state = state,
            onLockClick = onLockClick,
            scope = this,
        )
    }
}

/**
 * Wraps the account rows in a titled card section.
 */
@Composable
private fun accountSectionItem(
    onLoginClick: () -> Unit,
    state: PwdManagerUiState,
    onChatClick: () -> Unit,
    scope: LazyItemScope,
) {
    passwordManagerSection(
        title = stringResource(id = R.string.password_manager_section_account),
    ) {
        accountSettingRows(
            onLoginClick = onLoginClick,
            state = state,
            onChatClick = onChatClick,
        )
    }
}

/**
 * Draws the login row, a divider, then the chat row. The login row passes no status, so it shows
 * only its title, subtitle and arrow.
 */
@Composable
private fun accountSettingRows(
    onLoginClick: () -> Unit,
    state: PwdManagerUiState,
    onChatClick: () -> Unit,
) {
    passwordSettingRow(
        title = stringResource(id = R.string.login_pwd),
        subtitle = stringResource(id = R.string.password_manager_login_desc),
        onClick = onLoginClick,
        modifier = Modifier.testTag(PWD_MANAGER_LOGIN_TAG),
    )
    passwordManagerDivider()
    passwordSettingRow(
        title = stringResource(id = R.string.chat_pwd),
        subtitle = stringResource(id = R.string.password_manager_chat_desc),
        onClick = onChatClick,
        modifier = Modifier.testTag(PWD_MANAGER_CHAT_TAG),
        status =
            stringResource(
                id =
                    if (state.hasChatPassword) {
                        // Chosen when hasChatPassword is true. The same flag goes to isSet, so the
                        // label is drawn in the main color.
                        R.string.password_status_set
                    } else {
                        // Chosen when no chat password exists. With isSet false the label uses the
                        // secondary text color.
                        R.string.password_status_not_set
                    },
            ),
        isSet = state.hasChatPassword,
    )
}

@Composable
private fun deviceSectionItem(
    state: PwdManagerUiState,
    onLockClick: () -> Unit,
    scope: LazyItemScope,
) {
    passwordManagerSection(
        title = stringResource(id = R.string.password_manager_section_device),
    ) {
        deviceSettingRows(state = state, onLockClick = onLockClick)
    }
}

/**
 * The device section holds a single row, so no divider is drawn.
 */
@Composable
private fun deviceSettingRows(
    state: PwdManagerUiState,
    onLockClick: () -> Unit,
) {
    passwordSettingRow(
        title = stringResource(id = R.string.lock_screen_password),
        subtitle = stringResource(id = R.string.password_manager_lock_desc),
        onClick = onLockClick,
        modifier = Modifier.testTag(PWD_MANAGER_LOCK_TAG),
        status =
            stringResource(
                id =
                    if (state.hasLockScreenPassword) {
                        // Chosen when hasLockScreenPassword is true; it is drawn in the main color
                        // through isSet.
                        R.string.password_status_set
                    } else {
                        // Chosen when there is no lock screen password; it is drawn in the
                        // secondary color.
                        R.string.password_status_not_set
                    },
            ),
        isSet = state.hasLockScreenPassword,
    )
}

/**
 * Previews a 360 by 800 dp phone using a default PwdManagerUiState and no-op callbacks. The status
 * labels show whatever the default flags produce.
 */
@Preview(
    showBackground = true,
    widthDp = 360,
    heightDp = 800,
)
@Composable
private fun pwdManagerScreenPreview() =
    WKSecurityComposeTheme {
        PwdManagerScreen(
            state = PwdManagerUiState(),
            onBackClick = {},
            onLoginClick = {},
            onChatClick = {},
            onLockClick = {},
            modifier = Modifier,
        )
    }

/**
 * Hands off to the shared pageTopBar with the screen title and a back label that accessibility
 * services can read.
 */
@Composable
private fun pwdManagerTitleBar(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) =
    pageTopBar(
        title = stringResource(id = R.string.pwd_manage),
        backContentDescription = stringResource(id = R.string.password_manager_back),
        onBackClick = onBackClick,
        modifier = modifier,
    )

/**
 * This is internal, so other code in the module can reuse it. The card shows only the screen
 * title, inside 20dp padding on a 16dp rounded surface.
 */
@Composable
internal fun passwordManagerOverviewCard(modifier: Modifier = Modifier) =
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorResource(R.color.security_account_hero_background),
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = stringResource(id = R.string.pwd_manage),
                color = colorResource(R.color.security_account_text_primary),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }

/**
 * Puts a small label above a rounded card, with an 8dp gap between them. The content lambda runs
 * inside a Column, so rows and dividers stack vertically in the order they are called.
 */
@Composable
private fun passwordManagerSection(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) = Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(8.dp),
) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 4.dp),
        color = colorResource(R.color.security_account_text_secondary),
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.labelLarge,
    )
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = colorResource(R.color.security_account_card_background),
    ) {
        Column {
            content()
        }
    }
}

/**
 * Modifier order matters here. clickable comes before padding, so the touch area and ripple cover
 * the whole row, padding included. defaultMinSize keeps the row at least 68dp tall even with short
 * text, and Role.Button tells accessibility services to treat it as a button. isSet only has an
 * effect when status is not null.
 */
@Composable
private fun passwordSettingRow(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    status: String? = null,
    isSet: Boolean = false,
) = Row(
    modifier =
        modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 68.dp)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 13.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    // weight(1f) gives the text column all the width the status and arrow do not use, which pushes
    // them to the end of the row.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = title,
            color = colorResource(R.color.security_account_text_primary),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyLarge,
        )
        Text(
            text = subtitle,
            color = colorResource(R.color.security_account_text_secondary),
            style = MaterialTheme.typography.bodySmall,
        )
    }
    // Status label is only shown when a status text is given
    if (status != null) {
        // Placed between the text column and the arrow, with 12dp of space before it.
        Text(
            text = status,
            modifier = Modifier.padding(start = 12.dp),
            color =
                colorResource(
                    if (isSet) {
                        // The main color comes from the base module's resources, while the others
                        // come from this module.
                        com.chat.base.R.color.color_main
                    } else {
                        R.color.security_account_text_secondary
                    },
                ),
            style = MaterialTheme.typography.labelLarge,
        )
    }
    // The arrow is decorative, so contentDescription is null and screen readers skip it. It is
    // drawn on every row, whether or not a status is shown.
    Icon(
        painter = painterResource(com.chat.base.R.mipmap.ic_arrow_right),
        contentDescription = null,
        modifier =
            Modifier
                .padding(start = 8.dp)
                .size(16.dp),
        tint = colorResource(R.color.security_account_arrow),
    )
}

/**
 * The 16dp start inset lines the divider up with the rows' 16dp horizontal padding, so it begins
 * under the row text rather than at the card edge.
 */
@Composable
private fun passwordManagerDivider() =
    HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp),
        color = colorResource(R.color.security_account_divider),
    )
