/*
 * Renders the about page as a stateless Compose screen: all content comes from AboutUiState, and
 * every click and password edit goes to a callback the caller supplies. AboutScreen stacks a fixed
 * top bar over a lazy list. populateList picks which keyed items to emit from the state. Each item
 * wraps either a card or a titled section, and the sections are built from the shared
 * navigationRow and divider helpers. While the state's dialog flag is set, a test tools password
 * dialog is drawn over the screen, with its text and error shown exactly as the state holds them.
 * The tag constants give UI tests fixed handles on the list, rows, logo, app name and dialog
 * controls.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.compose.components.pageTopBar
import com.chat.uikit.R
import com.chat.uikit.user.UIKitComposeTheme

/**
 * Holds no state of its own, so typed characters appear in the password field only if the caller
 * writes each onPasswordChange value back into testToolsPassword and passes a new state.
 */
@Composable
internal fun AboutScreen(
    state: AboutUiState,
    onBackClick: () -> Unit,
    onLogoClick: () -> Unit,
    onAppNameClick: () -> Unit,
    onUserAgreementClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onThirdPartyClick: () -> Unit,
    onUploadLogClick: () -> Unit,
    onCheckUpdateClick: () -> Unit,
    onTestToolsClick: () -> Unit,
    onPasswordChange: (String) -> Unit,
    onPasswordDismiss: () -> Unit,
    onPasswordConfirm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Background comes before windowInsetsPadding, so the color fills behind the system bars while
    // the title and list are inset from them.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.homeColor))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        // The title sits outside the LazyColumn, so it stays in place while the list scrolls
        // beneath it.
        title(onBackClick)

        // The 32dp bottom padding lets the last item scroll clear of the edge. spacedBy adds 20dp
        // only between items, so with all five items shown there are four 20dp gaps.
        LazyColumn(
            modifier = Modifier.fillMaxSize().testTag(ABOUT_LIST_TAG),
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // Every callback is passed through unchanged, and the item set is decided inside
            // populateList from the same state.
            populateList(state = state, onLogoClick = onLogoClick, onAppNameClick = onAppNameClick, onUserAgreementClick = onUserAgreementClick, onPrivacyPolicyClick = onPrivacyPolicyClick, onThirdPartyClick = onThirdPartyClick, onUploadLogClick = onUploadLogClick, onCheckUpdateClick = onCheckUpdateClick, onTestToolsClick = onTestToolsClick)
        }
    }

    // The dialog sits outside the Column so it overlays the whole screen. OK, Cancel and outside
    // taps only call the callbacks, so the dialog stays open until the caller clears
    // showTestToolsPasswordDialog.
    if (state.showTestToolsPasswordDialog) {
        // Receives the password text and error flag straight from state, so clearing the error
        // after a new attempt is also left to the caller.
        passwordDialog(password = state.testToolsPassword, passwordError = state.testToolsPasswordError, onPasswordChange = onPasswordChange, onDismiss = onPasswordDismiss, onConfirm = onPasswordConfirm)
    }
}

/**
 * Unpacks only the version fields, so the hero card recomposes from plain values rather than the
 * whole state.
 */
@Composable
private fun heroItem(state: AboutUiState, onLogoClick: () -> Unit, onAppNameClick: () -> Unit) {
    heroCard(versionName = state.versionName, versionCode = state.versionCode, onLogoClick = onLogoClick, onAppNameClick = onAppNameClick)
}

/**
 * Passes Modifier explicitly, which is the same as deviceInfoCard's default.
 */
@Composable
private fun deviceInfoItem(deviceInfo: String) {
    deviceInfoCard(deviceInfo = deviceInfo, modifier = Modifier)
}

/**
 * Wraps the three legal rows in a section headed by the legal title string.
 */
@Composable
private fun legalItem(onUserAgreementClick: () -> Unit, onPrivacyPolicyClick: () -> Unit, onThirdPartyClick: () -> Unit) {
    section(title = stringResource(id = R.string.about_section_legal)) {
        legalSectionContent(onUserAgreementClick = onUserAgreementClick, onPrivacyPolicyClick = onPrivacyPolicyClick, onThirdPartyClick = onThirdPartyClick)
    }
}

/**
 * Receives the whole state, not just the callbacks, because newVersionIcon inside the support rows
 * reads hasNewVersion.
 */
@Composable
private fun supportItem(onUploadLogClick: () -> Unit, onCheckUpdateClick: () -> Unit, state: AboutUiState) {
    section(title = stringResource(id = R.string.about_section_support)) {
        supportSectionContent(onUploadLogClick = onUploadLogClick, onCheckUpdateClick = onCheckUpdateClick, state = state)
    }
}

/**
 * A single-row section, so no divider is needed.
 */
@Composable
private fun testToolsItem(onTestToolsClick: () -> Unit) {
    section(title = stringResource(id = R.string.about_section_diagnostics)) {
        navigationRow(title = stringResource(id = R.string.test_tools), subtitle = stringResource(id = R.string.about_test_tools_desc), onClick = onTestToolsClick, modifier = Modifier.testTag(ABOUT_TEST_TOOLS_TAG))
    }
}

/**
 * The 360 by 800 dp size previews the layout at a typical phone width.
 */
@Composable
@Preview(showBackground = true, widthDp = 360, heightDp = 800)
private fun AboutScreenPreview() {
    UIKitComposeTheme {
        // The preview enables both hasNewVersion and testToolsEnabled and supplies device
        // info, so every optional item is rendered.
        AboutScreen(state = AboutUiState(versionName = "v2.6.5", versionCode = 1, deviceInfo = "Manufacturer: Google\nModel: Pixel\nHardware: cheetah\nBrand: google\nSdk number: 35", hasNewVersion = true, testToolsEnabled = true), onBackClick = {}, onLogoClick = {}, onAppNameClick = {}, onUserAgreementClick = {}, onPrivacyPolicyClick = {}, onThirdPartyClick = {}, onUploadLogClick = {}, onCheckUpdateClick = {}, onTestToolsClick = {}, onPasswordChange = {}, onPasswordDismiss = {}, onPasswordConfirm = {})
    }
}

/**
 * The logo is a rounded Surface around an empty 72dp Spacer, so it draws a tinted square with no
 * image. The app name and version lines are centered beneath it.
 */
@Composable private fun heroCard(versionName: String, versionCode: Int, onLogoClick: () -> Unit, onAppNameClick: () -> Unit, modifier: Modifier = Modifier) {
    Surface(modifier = modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp), color = colorResource(R.color.layoutColor)) {
        Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Only the logo declares Role.Button; the app name below is clickable with no role
            // set.
            Surface(modifier = Modifier.clickable(role = Role.Button, onClick = onLogoClick).testTag(ABOUT_LOGO_TAG), shape = RoundedCornerShape(24.dp), color = colorResource(R.color.share_app_panel)) {
                Spacer(modifier = Modifier.size(72.dp))
            }
            // The app name string comes from the base module's resources, while the version text
            // uses this module's R.
            Text(text = stringResource(id = com.chat.base.R.string.app_name), modifier = Modifier.padding(top = 16.dp).clickable(onClick = onAppNameClick).testTag(ABOUT_APP_NAME_TAG), color = colorResource(R.color.colorDark), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
            // The version string is formatted from versionName and versionCode; the preview passes
            // "v2.6.5" and 1.
            Text(text = stringResource(id = R.string.about_version_format, versionName, versionCode), modifier = Modifier.padding(top = 6.dp), color = colorResource(R.color.color999), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * The test tag sits on the outer Surface, so tests find the whole card, title included.
 */
@Composable private fun deviceInfoCard(deviceInfo: String, modifier: Modifier = Modifier) {
    Surface(modifier = modifier.fillMaxWidth().testTag(ABOUT_DEVICE_INFO_TAG), shape = RoundedCornerShape(14.dp), color = colorResource(R.color.layoutColor)) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = stringResource(id = R.string.about_device_info_title), color = colorResource(R.color.colorDark), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
            // SelectionContainer lets the user select the device info text, which plain Text does
            // not allow.
            SelectionContainer { deviceInfoText(deviceInfo) }
        }
    }
}

/**
 * Monospace keeps every character the same width, so multi-line "key: value" text like the
 * preview's reads in even columns.
 */
@Composable private fun deviceInfoText(deviceInfo: String) {
    Text(text = deviceInfo, color = colorResource(R.color.color999), style = MaterialTheme.typography.bodySmall, fontFamily = FontFamily.Monospace)
}

/**
 * The heading semantics let accessibility services jump between section titles. Content is wrapped
 * in a Column because a Surface alone would stack several rows on top of each other instead of one
 * below another.
 */
@Composable private fun section(title: String, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) { Text(text = title, modifier = Modifier.padding(start = 4.dp).semantics { heading() }, style = MaterialTheme.typography.labelLarge, color = colorResource(R.color.color999), fontWeight = FontWeight.Medium); Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = colorResource(R.color.layoutColor)) { Column { content() } } }
}

/**
 * The caller's modifier is applied first, so its test tag covers the whole row. clickable comes
 * before padding, so the touch area and ripple include the padding. defaultMinSize keeps the row
 * at least 72dp tall but lets longer text grow it.
 */
@Composable private fun navigationRow(title: String, subtitle: String, onClick: () -> Unit, modifier: Modifier = Modifier, trailingContent: @Composable () -> Unit = {}) {
    Row(modifier = modifier.fillMaxWidth().defaultMinSize(minHeight = 72.dp).clickable(role = Role.Button, onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text column all width not used by the trailing content and arrow,
        // pushing those to the end of the row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(text = title, style = MaterialTheme.typography.bodyLarge, color = colorResource(R.color.colorDark), fontWeight = FontWeight.Medium)
            Text(text = subtitle, style = MaterialTheme.typography.bodySmall, color = colorResource(R.color.color999))
        }
        // Defaults to an empty lambda, so most rows draw only the arrow after the text.
        trailingContent()
        // contentDescription is null because the arrow is decorative and the row's texts already
        // describe it.
        Icon(painter = painterResource(R.mipmap.ic_arrow_right), contentDescription = null, modifier = Modifier.padding(start = 8.dp).size(16.dp), tint = colorResource(R.color.color999))
    }
}

/**
 * The 16dp start inset matches navigationRow's horizontal padding, so the line starts level with
 * the row text.
 */
@Composable private fun divider() {
    HorizontalDivider(modifier = Modifier.padding(start = 16.dp), color = colorResource(R.color.line_color))
}

/**
 * The keyboard controller is read once per composition and may be null. The dialog's label and
 * error strings are hard-coded rather than taken from resources.
 */
@Composable private fun passwordDialog(password: String, passwordError: Boolean, onPasswordChange: (String) -> Unit, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    val controller = LocalSoftwareKeyboardController.current
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm, modifier = Modifier.testTag(ABOUT_PASSWORD_CONFIRM_TAG)) { Text(text = stringResource(id = android.R.string.ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(text = stringResource(id = android.R.string.cancel)) } },
        title = { Text(text = stringResource(id = R.string.test_tools)) },
        text = {
            OutlinedTextField(
                value = password,
                onValueChange = onPasswordChange,
                modifier = Modifier.fillMaxWidth().testTag(ABOUT_PASSWORD_FIELD_TAG),
                label = { Text(text = "Password") },
                supportingText = if (passwordError) { { Text(text = "Incorrect password") } } else null,
                isError = passwordError,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onPasswordImeAction(controller, onConfirm) }),
                singleLine = true,
            )
        },
        containerColor = colorResource(R.color.layoutColor),
        titleContentColor = colorResource(R.color.colorDark),
        textContentColor = colorResource(R.color.color999),
    )
}

/**
 * Hides the keyboard before confirming. The safe call skips hiding when no controller exists, and
 * onConfirm still runs.
 */
private fun onPasswordImeAction(controller: SoftwareKeyboardController?, onConfirm: () -> Unit) {
    controller?.hide(); onConfirm()
}

/**
 * An extension on LazyListScope, so it can only be called from a lazy list's content lambda such
 * as AboutScreen's. Items are emitted in a fixed order: hero, device info, legal, support, then
 * test tools. Keys must stay unique within the list, because Compose rejects duplicate keys at
 * runtime.
 */
internal fun LazyListScope.populateList(
    state: AboutUiState,
    onLogoClick: () -> Unit,
    onAppNameClick: () -> Unit,
    onUserAgreementClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onThirdPartyClick: () -> Unit,
    onUploadLogClick: () -> Unit,
    onCheckUpdateClick: () -> Unit,
    onTestToolsClick: () -> Unit,
) {
    // Always present and always first, whatever the state holds.
    item(key = "hero") { heroItem(state, onLogoClick, onAppNameClick) }
    // The device info card is added only when deviceInfo is non-null. The fixed keys keep the
    // other items' identity and scroll position when this item appears or disappears.
    state.deviceInfo?.let { item(key = "device_info") { deviceInfoItem(it) } }
    // Legal and support are always emitted, so only the device info and test tools items change
    // the item count, from three up to five.
    item(key = "legal") { legalItem(onUserAgreementClick, onPrivacyPolicyClick, onThirdPartyClick) }
    // Passes the full state so the update row can show the new-version badge.
    item(key = "support") { supportItem(onUploadLogClick, onCheckUpdateClick, state) }
    // The test tools section is emitted only while testToolsEnabled is true.
    if (state.testToolsEnabled) item(key = "test_tools") { testToolsItem(onTestToolsClick) }
}

/**
 * These strings are what UI tests match through testTag, so changing a value changes what those
 * tests must query.
 */
@Suppress("unused") internal const val ABOUT_LIST_TAG = "about_list"
@Suppress("unused") internal const val ABOUT_LOGO_TAG = "about_logo"
@Suppress("unused") internal const val ABOUT_APP_NAME_TAG = "about_app_name"
@Suppress("unused") internal const val ABOUT_DEVICE_INFO_TAG = "about_device_info"
@Suppress("unused") internal const val ABOUT_USER_AGREEMENT_TAG = "about_user_agreement"
@Suppress("unused") internal const val ABOUT_PRIVACY_POLICY_TAG = "about_privacy_policy"
@Suppress("unused") internal const val ABOUT_THIRD_PARTY_TAG = "about_third_party"
@Suppress("unused") internal const val ABOUT_UPLOAD_LOG_TAG = "about_upload_log"

/**
 * Three rows with a divider between each pair and none after the last, so the section's rounded
 * bottom edge stays clean.
 */
@Composable private fun legalSectionContent(onUserAgreementClick: () -> Unit, onPrivacyPolicyClick: () -> Unit, onThirdPartyClick: () -> Unit) {
    navigationRow(title = stringResource(id = com.chat.base.R.string.kit_user_agreement), subtitle = stringResource(id = R.string.about_user_agreement_desc), onClick = onUserAgreementClick, modifier = Modifier.testTag(ABOUT_USER_AGREEMENT_TAG))
    divider()
    navigationRow(title = stringResource(id = com.chat.base.R.string.kit_privacy_policy), subtitle = stringResource(id = R.string.about_privacy_policy_desc), onClick = onPrivacyPolicyClick, modifier = Modifier.testTag(ABOUT_PRIVACY_POLICY_TAG))
    divider()
    navigationRow(title = stringResource(id = R.string.third_party_sharing_list), subtitle = stringResource(id = R.string.about_third_party_desc), onClick = onThirdPartyClick, modifier = Modifier.testTag(ABOUT_THIRD_PARTY_TAG))
}

/**
 * The dialog field and confirm tags let tests type a password and submit without relying on the OK
 * label text.
 */
@Suppress("unused") internal const val ABOUT_NEW_VERSION_TAG = "about_new_version"
@Suppress("unused") internal const val ABOUT_CHECK_UPDATE_TAG = "about_check_update"
@Suppress("unused") internal const val ABOUT_TEST_TOOLS_TAG = "about_test_tools"
@Suppress("unused") internal const val ABOUT_PASSWORD_FIELD_TAG = "about_password_field"
@Suppress("unused") internal const val ABOUT_PASSWORD_CONFIRM_TAG = "about_password_confirm"

/**
 * Only the check-update row gets trailing content, placed between its text column and the arrow.
 */
@Composable private fun supportSectionContent(onUploadLogClick: () -> Unit, onCheckUpdateClick: () -> Unit, state: AboutUiState) {
    navigationRow(title = stringResource(id = R.string.upload_log), subtitle = stringResource(id = R.string.about_upload_log_desc), onClick = onUploadLogClick, modifier = Modifier.testTag(ABOUT_UPLOAD_LOG_TAG))
    divider()
    navigationRow(title = stringResource(id = com.chat.base.R.string.check_new_version), subtitle = stringResource(id = R.string.about_check_update_desc), onClick = onCheckUpdateClick, modifier = Modifier.testTag(ABOUT_CHECK_UPDATE_TAG), trailingContent = { newVersionIcon(state) })
}

/**
 * The contentDescription lets screen readers announce the badge when it is drawn.
 */
@Composable private fun newVersionIcon(state: AboutUiState) {
    // This draws nothing unless hasNewVersion is true, so the row then shows only the arrow.
    if (state.hasNewVersion) Image(painter = painterResource(R.mipmap.icon_new_version), contentDescription = stringResource(id = R.string.setting_new_version), modifier = Modifier.size(width = 30.dp, height = 20.dp).testTag(ABOUT_NEW_VERSION_TAG))
}

/**
 * Fills pageTopBar's title and back text from string resources and forwards onBackClick as its
 * onBack.
 */
@Composable
private fun title(onBackClick: () -> Unit, modifier: Modifier = Modifier) {
    pageTopBar(
        title = stringResource(id = com.chat.base.R.string.aboutus),
        backText = stringResource(id = R.string.about_back),
        onBack = onBackClick,
        modifier = modifier,
    )
}
