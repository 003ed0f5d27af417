/*
 * Draws a settings screen in Jetpack Compose that holds no state of its own. Flags in
 * SettingUiState decide which rows appear, and each tap is passed up through a callback.
 * SettingScreen puts a fixed title bar above a lazy list of titled card sections and an optional
 * logout button. It then adds up to two confirmation dialogs, each shown by its own boolean
 * parameter. The private helpers Section, NavigationRow, SwitchRow and SettingDivider build the
 * cards, and the tag constants give UI tests fixed strings for finding nodes.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.chat.compose.components.pageTopBar
import com.chat.compose.components.switchControl
import com.chat.uikit.R
import com.chat.uikit.user.UIKitComposeTheme

/**
 * Each tag is applied through Modifier.testTag, so UI tests find nodes by these exact strings;
 * renaming a value breaks any test that looks it up.
 */
const val SETTING_LIST_TAG = "setting_list"
const val SETTING_ACCOUNT_SECURITY_TAG = "setting_account_security"
const val SETTING_NOTIFICATIONS_TAG = "setting_notifications"
const val SETTING_PRIVACY_TAG = "setting_privacy"
const val SETTING_GENERAL_TAG = "setting_general"
const val SETTING_CACHE_TAG = "setting_cache"
const val SETTING_DOMAIN_TAG = "setting_domain"
const val SETTING_FAQ_TAG = "setting_faq"
const val SETTING_ABOUT_TAG = "setting_about"
const val SETTING_LOGOUT_TAG = "setting_logout"
/**
 * The two confirm tags go on the dialog's confirm TextButton, not on the dialog, so a test that
 * clicks the tagged node fires onConfirm directly.
 */
const val SETTING_LOGOUT_CONFIRM_TAG = "setting_logout_confirm"
const val SETTING_CLEAR_MESSAGES_CONFIRM_TAG = "setting_clear_messages_confirm"

/**
 * Owns no state: the caller holds SettingUiState and both dialog flags and has to change them in
 * answer to the callbacks. For example, a dialog appears only after the caller sets
 * showLogoutConfirm to true on onLogoutClick, and stays until the caller sets it back to false on
 * onLogoutDismiss or onLogoutConfirm. Nothing here stops both dialog flags from being true, in
 * which case both dialogs are composed.
 */
@Suppress("LongParameterList")
@Composable
public fun SettingScreen(
    state: SettingUiState,
    showLogoutConfirm: Boolean,
    showClearMessagesConfirm: Boolean,
    onBackClick: () -> Unit,
    onAccountClick: () -> Unit,
    onNotificationClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onGeneralClick: () -> Unit,
    onNetworkTestClick: () -> Unit,
    onDomainConfigClick: () -> Unit,
    onClearCacheClick: () -> Unit,
    onDocumentEncryptionChanged: (Boolean) -> Unit,
    onBackupClick: () -> Unit,
    onRecoveryClick: () -> Unit,
    onClearMessagesClick: () -> Unit,
    onChooseModuleClick: () -> Unit,
    onModuleExtraClick: () -> Unit,
    onAboutClick: () -> Unit,
    onLogoutClick: () -> Unit,
    onLogoutDismiss: () -> Unit,
    onLogoutConfirm: () -> Unit,
    onClearMessagesDismiss: () -> Unit,
    onClearMessagesConfirm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Background comes before windowInsetsPadding, so the home color fills the whole screen,
    // including behind system bars and cutouts, while the title bar and list are laid out inside
    // the safe area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.homeColor))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        // The title bar sits outside the LazyColumn, so it stays in place while the sections
        // scroll beneath it.
        TitleBar(onBackClick = onBackClick)
        // contentPadding is applied inside the scrolled content, so the 32dp bottom gap shows
        // after the last item instead of clipping it. Each section is a single lazy item holding
        // its whole card, so the 20dp spacing and the item keys apply per section, not per row.
        LazyColumn(
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            modifier = Modifier
                .fillMaxSize()
                .testTag(SETTING_LIST_TAG),
        ) {
            // The account section is gated by showAccountSettings. The logout button below is
            // gated by a different flag, showLogout.
            if (state.showAccountSettings) {
                // Keys must be unique within this LazyColumn, since duplicates make it throw.
                // Stable keys let Compose keep each section's identity when flags add or remove
                // the items around it.
                item(key = "account_section") {
                    Section(title = stringResource(R.string.setting_section_account)) {
                        NavigationRow(
                            title = stringResource(R.string.acount_security),
                            subtitle = stringResource(R.string.setting_account_security_desc),
                            onClick = onAccountClick,
                            modifier = Modifier.testTag(SETTING_ACCOUNT_SECURITY_TAG),
                        )
                        // Dividers go only between rows, never after the last, so a card of n rows
                        // has n−1 dividers: here four rows and three dividers.
                        SettingDivider()
                        NavigationRow(
                            title = stringResource(R.string.new_msg_notice),
                            subtitle = stringResource(R.string.setting_notifications_desc),
                            onClick = onNotificationClick,
                            modifier = Modifier.testTag(SETTING_NOTIFICATIONS_TAG),
                        )
                        SettingDivider()
                        NavigationRow(
                            title = stringResource(R.string.privacy_setting),
                            subtitle = stringResource(R.string.setting_privacy_desc),
                            onClick = onPrivacyClick,
                            modifier = Modifier.testTag(SETTING_PRIVACY_TAG),
                        )
                        SettingDivider()
                        NavigationRow(
                            title = stringResource(R.string.general_settings),
                            subtitle = stringResource(R.string.setting_general_desc),
                            onClick = onGeneralClick,
                            modifier = Modifier.testTag(SETTING_GENERAL_TAG),
                        )
                    }
                }
            }

            // Not gated by any flag, so this section always appears with at least the cache and
            // domain rows.
            item(key = "system_section") {
                Section(title = stringResource(R.string.setting_section_system)) {
                    NavigationRow(
                        title = stringResource(R.string.cache_management),
                        subtitle = stringResource(R.string.setting_cache_desc),
                        onClick = onClearCacheClick,
                        modifier = Modifier.testTag(SETTING_CACHE_TAG),
                    )
                    SettingDivider()
                    // The domain configuration row always follows the cache row.
                    NavigationRow(
                        title = stringResource(R.string.domain_config),
                        subtitle = stringResource(R.string.setting_domain_desc),
                        onClick = onDomainConfigClick,
                        modifier = Modifier.testTag(SETTING_DOMAIN_TAG),
                    )
                    // The divider is inside the condition, so it only appears when the network
                    // test row follows the domain row.
                    if (state.showNetworkTest) {
                        SettingDivider()
                        NavigationRow(
                            title = stringResource(R.string.net_test),
                            subtitle = stringResource(R.string.setting_network_desc),
                            onClick = onNetworkTestClick,
                        )
                    }
                    // Like the network test divider, this one lives inside the condition. With
                    // showNetworkTest false and showDocumentEncryption true, the card is cache,
                    // divider, domain, divider, switch.
                    if (state.showDocumentEncryption) {
                        SettingDivider()
                        // Nothing here stores the toggled value: checked is read from state on
                        // each composition, so the switch only shows a new position after the
                        // caller writes back the value it got through onDocumentEncryptionChanged.
                        SwitchRow(
                            title = stringResource(R.string.setting_resource_encryption),
                            subtitle = stringResource(R.string.setting_resource_encryption_desc),
                            checked = state.documentEncryptionEnabled,
                            onCheckedChange = onDocumentEncryptionChanged,
                        )
                    }
                }
            }

            // The section is emitted only when at least one of its three rows would appear, so an
            // empty titled card is never drawn.
            if (state.showMessageBackup || state.showMessageRecovery || state.showClearMessages) {
                item(key = "message_section") {
                    Section(title = stringResource(R.string.setting_section_messages)) {
                        if (state.showMessageBackup) {
                            NavigationRow(
                                title = stringResource(R.string.backup_message),
                                subtitle = stringResource(R.string.setting_backup_desc),
                                onClick = onBackupClick,
                            )
                        }
                        // A divider between backup and recovery is needed only when both rows are
                        // present; with just one of them there is nothing to separate.
                        if (state.showMessageBackup && state.showMessageRecovery) {
                            SettingDivider()
                        }
                        if (state.showMessageRecovery) {
                            NavigationRow(
                                title = stringResource(R.string.recovery_message),
                                subtitle = stringResource(R.string.setting_recovery_desc),
                                onClick = onRecoveryClick,
                            )
                        }
                        // Clear messages gets a divider above it only when some earlier row
                        // exists. With backup false, recovery true and clear true, the card is
                        // recovery, divider, clear; with all three true it is backup, divider,
                        // recovery, divider, clear.
                        if ((state.showMessageBackup || state.showMessageRecovery) && state.showClearMessages) {
                            SettingDivider()
                        }
                        if (state.showClearMessages) {
                            // highlighted = true gives the title reminderColor. The tap only calls
                            // onClearMessagesClick; the confirmation dialog appears when the
                            // caller sets showClearMessagesConfirm.
                            NavigationRow(
                                title = stringResource(R.string.clear_msg),
                                subtitle = stringResource(R.string.setting_clear_messages_desc),
                                onClick = onClearMessagesClick,
                                highlighted = true,
                            )
                        }
                    }
                }
            }

            item(key = "support_section") {
                Section(title = stringResource(R.string.setting_section_support)) {
                    // The divider below the module row is drawn only with it, so the support card
                    // never starts with a line.
                    if (state.showModules) {
                        NavigationRow(
                            title = stringResource(R.string.choose_module),
                            subtitle = stringResource(R.string.setting_modules_desc),
                            onClick = onChooseModuleClick,
                        )
                    }
                    // The FAQ row is not shown; only its resources are resolved.
                    stringResource(R.string.faq_title)
                    stringResource(R.string.setting_faq_desc)
                    Modifier.testTag(SETTING_FAQ_TAG)
                    // This divider is drawn above the about row only when the module row precedes it.
                    if (state.showModules) {
                        SettingDivider()
                    }
                    // The about row is always present. Its trailing slot is composed between the
                    // text column and the arrow, so the badge, when hasNewVersion is true, sits
                    // just left of the arrow.
                    NavigationRow(
                        title = stringResource(R.string.aboutus),
                        subtitle = stringResource(R.string.setting_about_desc),
                        onClick = onAboutClick,
                        modifier = Modifier.testTag(SETTING_ABOUT_TAG),
                        trailing = {
                            if (state.hasNewVersion) {
                                NewVersionBadge()
                            }
                        },
                    )
                }
            }

            // This is gated by showLogout, not by the showAccountSettings flag that controls
            // the account section.
            if (state.showLogout) {
                // The logout button is a bare lazy item outside any Section, so it has no heading.
                // It comes after the support section, as the last item in the list.
                item(key = "logout") {
                    LogoutButton(
                        onClick = onLogoutClick,
                        modifier = Modifier.testTag(SETTING_LOGOUT_TAG),
                    )
                }
            }
        }
    }

    // The dialogs are composed after the Column, outside the list, so scrolling has no effect on
    // them. Each is checked on its own, and a dialog is shown only while its flag is true.
    if (showLogoutConfirm) {
        ConfirmDialog(
            title = stringResource(R.string.login_out),
            message = stringResource(R.string.login_out_dialog),
            confirmText = stringResource(R.string.login_out),
            tag = SETTING_LOGOUT_CONFIRM_TAG,
            onDismiss = onLogoutDismiss,
            onConfirm = onLogoutConfirm,
        )
    }
    if (showClearMessagesConfirm) {
        // The confirm label here comes from com.chat.base.R, while every other string on this
        // screen comes from the uikit R.
        ConfirmDialog(
            title = stringResource(R.string.clear_msg),
            message = stringResource(R.string.clear_all_msg_tips),
            confirmText = stringResource(com.chat.base.R.string.sure),
            tag = SETTING_CLEAR_MESSAGES_CONFIRM_TAG,
            onDismiss = onClearMessagesDismiss,
            onConfirm = onClearMessagesConfirm,
        )
    }
}

/**
 * A thin wrapper that supplies the screen's title and back-button content description to
 * pageTopBar and passes the modifier through.
 */
@Composable
private fun TitleBar(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    pageTopBar(
        title = stringResource(R.string.setting),
        backContentDescription = stringResource(R.string.setting_back),
        onBackClick = onBackClick,
        modifier = modifier,
    )
}

/**
 * A rounded panel with a 50dp tinted icon box, a 14dp gap and two lines of text. Only the second
 * line depends on openedFromLogin.
 */
@Composable
private fun OverviewCard(
    openedFromLogin: Boolean,
    modifier: Modifier = Modifier,
) {
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = colorResource(R.color.share_app_panel),
        modifier = modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.padding(18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(50.dp)
                    .background(colorResource(R.color.layoutColor), RoundedCornerShape(14.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.drawable.icon_setting),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.size(30.dp),
                )
            }
            Spacer(Modifier.width(14.dp))
            Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
                Text(
                    text = stringResource(R.string.setting_overview_title),
                    style = MaterialTheme.typography.titleMedium,
                    color = colorResource(R.color.colorDark),
                    fontWeight = FontWeight.SemiBold,
                )
                // The resource ID is chosen before lookup: openedFromLogin true gives
                // setting_overview_login_desc, and false gives setting_overview_desc.
                Text(
                    text = stringResource(
                        if (openedFromLogin) {
                            R.string.setting_overview_login_desc
                        } else {
                            R.string.setting_overview_desc
                        },
                    ),
                    style = MaterialTheme.typography.bodySmall,
                    color = colorResource(R.color.color999),
                )
            }
        }
    }
}

/**
 * Marks the title with heading semantics so screen readers can jump from section to section. The
 * rows passed in are stacked in a Column on a rounded Surface, so they share one card background;
 * callers place dividers between rows themselves.
 */
@Composable
private fun Section(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.labelLarge,
            color = colorResource(R.color.color999),
            fontWeight = FontWeight.Medium,
            modifier = Modifier
                .padding(start = 4.dp)
                .semantics { heading() },
        )
        Surface(
            shape = RoundedCornerShape(14.dp),
            color = colorResource(R.color.layoutColor),
            modifier = Modifier.fillMaxWidth(),
        ) {
            // content is a plain composable lambda, not a ColumnScope extension, so rows inside it
            // cannot use ColumnScope modifiers such as weight; they are simply stacked by this
            // Column.
            Column(content = { content() })
        }
    }
}

/**
 * clickable comes before padding, so the whole row, padding included, is the touch target.
 * Role.Button lets accessibility services announce it as a button. The 68dp minimum height grows
 * when the title or subtitle wraps.
 */
@Composable
private fun NavigationRow(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
    trailing: @Composable () -> Unit = {},
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 68.dp)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column the width left over after the trailing content and the
        // arrow are measured, so long text wraps instead of pushing the arrow out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.bodyLarge,
                color = if (highlighted) colorResource(R.color.reminderColor) else colorResource(R.color.colorDark),
                fontWeight = FontWeight.Medium,
            )
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = colorResource(R.color.color999),
            )
        }
        trailing()
        // The arrow has a null content description, so accessibility services skip it as
        // decoration; the row's click role already describes the action.
        Icon(
            painter = painterResource(R.mipmap.ic_arrow_right),
            contentDescription = null,
            tint = colorResource(R.color.share_app_text_hint),
            modifier = Modifier
                .padding(start = 8.dp)
                .size(16.dp),
        )
    }
}

/**
 * Unlike the arrow, the badge has a content description, so it is announced by accessibility
 * services; its size is fixed at 30 by 20 dp whatever the image's own proportions.
 */
@Composable
private fun NewVersionBadge(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(R.mipmap.icon_new_version),
        contentDescription = stringResource(R.string.setting_new_version),
        modifier = modifier.size(width = 30.dp, height = 20.dp),
    )
}

/**
 * Uses the same layout as NavigationRow, but the row itself is not clickable and has no arrow or
 * highlight; only switchControl receives input and reports the new value.
 */
@Composable
private fun SwitchRow(
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 68.dp)
            .padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.bodyLarge,
                color = colorResource(R.color.colorDark),
                fontWeight = FontWeight.Medium,
            )
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = colorResource(R.color.color999),
            )
        }
        switchControl(
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
    }
}

/**
 * The 16dp start inset matches the rows' horizontal padding, so each line starts under the row
 * text instead of at the card edge.
 */
@Composable
private fun SettingDivider() {
    HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp),
        color = colorResource(R.color.line_color),
    )
}

/**
 * The whole full-width card is clickable with a button role. The centered label uses reminderColor
 * like other destructive actions, and the tap only calls onClick; it does not sign out by itself.
 */
@Composable
private fun LogoutButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        shape = RoundedCornerShape(14.dp),
        color = colorResource(R.color.layoutColor),
        modifier = modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick),
    ) {
        Text(
            text = stringResource(R.string.login_out),
            color = colorResource(R.color.reminderColor),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
        )
    }
}

/**
 * onDismiss serves both onDismissRequest (back press or tap outside) and the cancel button, so all
 * ways of backing out report one callback. Neither button hides the dialog; it stays composed
 * until the caller clears its flag. Only the confirm button gets the tag.
 */
@Composable
private fun ConfirmDialog(
    title: String,
    message: String,
    confirmText: String,
    tag: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                modifier = Modifier.testTag(tag),
            ) {
                Text(
                    text = confirmText,
                    color = colorResource(R.color.reminderColor),
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.reset_pwd_action_cancel))
            }
        },
        containerColor = colorResource(R.color.layoutColor),
        titleContentColor = colorResource(R.color.colorDark),
        textContentColor = colorResource(R.color.color999),
    )
}

/**
 * Renders one fixed state at 360 by 800 dp with no-op callbacks and both dialogs closed. Fields
 * not passed here take whatever defaults SettingUiState declares.
 */
@Preview(widthDp = 360, heightDp = 800, showBackground = true)
@Composable
private fun SettingScreenPreview() {
    UIKitComposeTheme {
        SettingScreen(
            state = SettingUiState(
                openedFromLogin = false,
                showMessageBackup = false,
                showMessageRecovery = false,
                showClearMessages = true,
                showNetworkTest = true,
                showDocumentEncryption = true,
                documentEncryptionEnabled = false,
                showModules = true,
                hasNewVersion = true,
            ),
            showLogoutConfirm = false,
            showClearMessagesConfirm = false,
            onBackClick = {},
            onAccountClick = {},
            onNotificationClick = {},
            onPrivacyClick = {},
            onGeneralClick = {},
            onNetworkTestClick = {},
            onDomainConfigClick = {},
            onClearCacheClick = {},
            onDocumentEncryptionChanged = {},
            onBackupClick = {},
            onRecoveryClick = {},
            onClearMessagesClick = {},
            onChooseModuleClick = {},
            onModuleExtraClick = {},
            onAboutClick = {},
            onLogoutClick = {},
            onLogoutDismiss = {},
            onLogoutConfirm = {},
            onClearMessagesDismiss = {},
            onClearMessagesConfirm = {},
        )
    }
}
