/*
 * Renders the lock-screen password settings page from one UI state object and reports every user
 * action through callbacks, holding no state of its own. A title bar sits above a lazy list with
 * an overview card, a settings section (auto-lock delay and password update) and a danger section
 * for closing the password. Two overlays sit outside the list: a bottom sheet of the delays in
 * LOCK_TIME_OPTIONS and a confirmation dialog for closing the password. Each overlay shows only
 * while its state flag is true, so the caller opens and closes them by changing state. Test tags
 * on rows, options and the confirm button let UI tests find them.
 */
package com.chat.security.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.compose.components.pageTopBar
import com.chat.security.R

/**
 * Tag for the auto-lock row. The per-option tags from lockScreenTimeTag start with the same text
 * plus an underscore and the minutes, so only exact-match lookups keep the two apart.
 */
const val LOCK_SCREEN_TIME_TAG = "lock_screen_time"

const val LOCK_SCREEN_UPDATE_TAG = "lock_screen_update"

/**
 * Placed on the whole clickable danger row, so a test click on this tag calls onClosePasswordClick
 * while the row is enabled.
 */
const val LOCK_SCREEN_CLOSE_TAG = "lock_screen_close"

/**
 * Only exists while the close dialog is shown, so tests must open the dialog before finding this
 * tag.
 */
const val LOCK_SCREEN_CLOSE_CONFIRM_TAG = "lock_screen_close_confirm"

// Auto-lock delays in minutes, paired with their label resources
private val LOCK_TIME_OPTIONS = listOf(
    LockTimeOption(0, R.string.now),
    LockTimeOption(1, R.string.leaving_1),
    LockTimeOption(5, R.string.leaving_5),
    LockTimeOption(30, R.string.leaving_30),
    LockTimeOption(60, R.string.leaving_60),
)

/**
 * Returns the same list the picker iterates, so callers get the options in display order, from 0
 * up to 60 minutes.
 */
fun getLockTimeOptions(): List<LockTimeOption> {
    return LOCK_TIME_OPTIONS
}

/**
 * Finds a label by exact match on minutes. Any value not in the list falls back to the now label,
 * the same one used for 0. For example, 15 or -1 both show as now.
 */
@StringRes
fun getLockTimeLabelRes(minutes: Int): Int {
    return LOCK_TIME_OPTIONS.firstOrNull { it.minutes == minutes }?.labelRes ?: R.string.now
}

/**
 * Builds the tag for one picker row. For example, 5 gives lock_screen_time_5, which matches the
 * format of the option rows in LockTimePickerContent.
 */
fun lockScreenTimeTag(minutes: Int): String {
    return "lock_screen_time_${minutes}"
}

/**
 * Stateless screen: every value comes from state and every tap goes to a callback. The sheet and
 * the dialog are plain if-blocks on state flags, so they vanish as soon as the caller flips
 * showTimePicker or showCloseConfirmation to false. Choosing a time calls onTimeSelected but does
 * not close the sheet by itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LockScreenSettingsScreen(
    state: LockScreenSettingsUiState,
    onBackClick: () -> Unit,
    onTimeClick: () -> Unit,
    onDismissTimePicker: () -> Unit,
    onTimeSelected: (Int) -> Unit,
    onUpdatePasswordClick: () -> Unit,
    onClosePasswordClick: () -> Unit,
    onCloseDismiss: () -> Unit,
    onConfirmClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The background is applied before the safe-drawing insets, so the color fills behind system
    // bars while the content is kept inside the insets.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.security_account_background))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        LockScreenSettingsTitleBar(onBackClick = onBackClick)
        
        // Spacing of 20dp sits between the three items only; the 32dp bottom padding leaves room
        // after the last section when the list is scrolled to the end.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // Fixed keys keep each item's identity stable across recompositions of the list.
            item(key = "overview") {
                LockScreenOverviewCard()
            }
            item(key = "settings") {
                LockScreenSection(
                    title = stringResource(R.string.lock_screen_settings_section),
                ) {
                    val autoLockTitle = stringResource(R.string.auto_lock)
                    val autoLockDesc = stringResource(R.string.lock_screen_auto_lock_desc)
                    // The shown value is the label resource for the current delay, so an unknown
                    // delay reads as now (see getLockTimeLabelRes).
                    val minutesText = stringResource(getLockTimeLabelRes(state.selectedMinutes))
                    // Two separate flags: hasUpdatingMinutes only swaps the row's value and arrow
                    // for a spinner, while isPendingOrClosing disables the clicks.
                    val isPendingMinutes = state.hasUpdatingMinutes
                    val enabled = !state.isPendingOrClosing

                    // Only this row passes value and loading, so it is the only row that can show
                    // a value or a spinner.
                    LockScreenSettingRow(
                        title = autoLockTitle,
                        subtitle = autoLockDesc,
                        value = minutesText,
                        enabled = enabled,
                        loading = isPendingMinutes,
                        onClick = onTimeClick,
                        modifier = Modifier.testTag(LOCK_SCREEN_TIME_TAG),
                    )
                    // Inset divider that separates the two rows inside one card.
                    LockScreenDivider()
                    // Disabled by the same isPendingOrClosing flag as the time row, but it has no
                    // loading state and no value text.
                    LockScreenSettingRow(
                        title = stringResource(R.string.update_lock_screen_pwd),
                        subtitle = stringResource(R.string.lock_screen_update_desc),
                        enabled = !state.isPendingOrClosing,
                        onClick = onUpdatePasswordClick,
                        modifier = Modifier.testTag(LOCK_SCREEN_UPDATE_TAG),
                    )
                }
            }
            // Rendered as its own section, so the close action is visually separated from the
            // other two settings.
            item(key = "danger") {
                LockScreenDangerSection(
                    enabled = !state.isPendingOrClosing,
                    onClick = onClosePasswordClick,
                )
            }
        }
    }

    // Dismissing by swipe or by tapping outside calls onDismissTimePicker; the sheet stays on
    // screen until state.showTimePicker turns false.
    if (state.showTimePicker) {
        ModalBottomSheet(
            onDismissRequest = onDismissTimePicker,
            containerColor = colorResource(R.color.security_account_card_background)
        ) {
            // The sheet receives only the current minutes and the selection callback; it marks a
            // radio button as selected from the value passed in.
            LockTimePickerContent(state.selectedMinutes, onTimeSelected)
        }
    }

    if (state.showCloseConfirmation) {
        // Tapping outside and the cancel button both route to onCloseDismiss. The title and text
        // slots come from the shared composable properties at the end of the file.
        AlertDialog(
            onDismissRequest = onCloseDismiss,
            title = closeTextLambda,
            text = tipsTextLambda,
            confirmButton = {
                TextButton(
                    onClick = onConfirmClose,
                    modifier = Modifier.testTag(LOCK_SCREEN_CLOSE_CONFIRM_TAG),
                    enabled = !state.isClosingPassword,
                ) {
                    // While closing, the confirm button is disabled and shows an 18dp spinner in
                    // place of the label, so a repeated tap cannot fire onConfirmClose again. The
                    // cancel button below is disabled under the same flag.
                    if (state.isClosingPassword) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Text(
                            text = stringResource(R.string.close_lock_screen_pwd),
                            color = colorResource(R.color.security_account_danger),
                        )
                    }
                }
            },
            dismissButton = {
                TextButton(
                    onClick = onCloseDismiss,
                    enabled = !state.isClosingPassword,
                    content = cancelButtonLambda,
                )
            },
            containerColor = colorResource(R.color.security_account_card_background),
            titleContentColor = colorResource(R.color.security_account_text_primary),
            textContentColor = colorResource(R.color.security_account_text_secondary),
        )
    }
}

/**
 * Full-width rounded card in the hero color. Its content is the shared overviewRowLambda
 * composable, not built here.
 */
@Composable
internal fun LockScreenOverviewCard(modifier: Modifier = Modifier) {
    Surface(
        modifier       = modifier.fillMaxWidth(),
        shape          = RoundedCornerShape(16.dp),
        color          = colorResource(R.color.security_account_hero_background),
        content        = overviewRowLambda,
    )
}

/**
 * Shared section frame: a secondary-colored label marked as an accessibility heading, above a
 * rounded card that stacks the given content top to bottom.
 */
@Composable
private fun LockScreenSection(
    title    : String,
    modifier : Modifier = Modifier,
    content  : @Composable () -> Unit,
) {
    Column(
        modifier            = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            modifier = Modifier
                .padding(start = 4.dp)
                .semantics(mergeDescendants = false) { heading() },
            text  = title,
            color = colorResource(R.color.security_account_text_secondary),
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Medium,
        )
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape    = RoundedCornerShape(14.dp),
            color    = colorResource(R.color.security_account_card_background),
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The content decides its own rows and dividers; the section adds no spacing
                // between them.
                content()
            }
        }
    }
}

/**
 * Builds the close-password entry as a section with a single row, using the danger color for the
 * title. The row is disabled, not hidden, while isPendingOrClosing is true.
 */
@Composable
private fun LockScreenDangerSection(
    enabled  : Boolean,
    onClick  : () -> Unit,
    modifier: Modifier = Modifier,
) {
    LockScreenSection(
        title   = stringResource(R.string.lock_screen_danger_section),
        modifier = modifier
    ) {
        // The clickable modifier comes before the padding, so the touch target covers the padding
        // and the full 68dp minimum height. This row has no trailing arrow or spinner.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 68.dp)
                .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .testTag(LOCK_SCREEN_CLOSE_TAG),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = stringResource(R.string.close_lock_screen_pwd),
                    color = colorResource(R.color.security_account_danger),
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    text  = stringResource(R.string.lock_screen_close_desc),
                    color = colorResource(R.color.security_account_text_secondary),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Generic tappable row with a title and subtitle in a weighted column, plus a trailing area that
 * shows either a spinner or an optional value followed by an arrow.
 */
@Composable
private fun LockScreenSettingRow(
    title   : String,
    subtitle: String,
    enabled : Boolean,
    onClick : () -> Unit,
    modifier: Modifier = Modifier,
    value   : String? = null,
    loading : Boolean = false,
) {
    // The clickable modifier comes before the padding, so the whole 72dp-minimum row responds to
    // taps; a disabled row ignores taps but looks the same.
    Row(
        modifier              = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 72.dp)
            .clickable(
                enabled  = enabled,
                role     = Role.Button,
                onClick  = onClick,
            )
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment     = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Column(
            modifier            = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text  = title,
                color = colorResource(R.color.security_account_text_primary),
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium,
            )
            Text(
                text  = subtitle,
                color = colorResource(R.color.security_account_text_secondary),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // When loading, only the spinner is shown: both the value and the arrow are hidden.
        if (loading) {
            CircularProgressIndicator(
                modifier    = Modifier.size(18.dp),
                strokeWidth = 2.dp,
            )
        } else {
            // A null value leaves just the arrow, as in the update-password row.
            if (value != null) {
                Text(
                    modifier = Modifier.padding(start = 12.dp),
                    text     = value,
                    color    = colorResource(R.color.security_account_text_secondary),
                    style    = MaterialTheme.typography.labelLarge,
                )
            }
            // The arrow is decorative, so it has no content description and the row's text carries
            // the meaning for accessibility.
            Icon(
                modifier           = Modifier.padding(start = 8.dp).size(16.dp),
                painter            = painterResource(com.chat.base.R.mipmap.ic_arrow_right),
                contentDescription = null,
                tint               = colorResource(R.color.security_account_arrow),
            )
        }
    }
}

/**
 * Starts 16dp in, matching the horizontal padding of the rows so the line lines up with their
 * text.
 */
@Composable
private fun LockScreenDivider() {
    HorizontalDivider(
        modifier  = Modifier.padding(start = 16.dp),
        color     = colorResource(R.color.security_account_divider),
    )
}

@Composable
private fun LockScreenSettingsTitleBar(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The title, back label, callback and modifier are passed to pageTopBar by position, in that
    // order.
    pageTopBar(
        stringResource(R.string.lock_screen_password),
        stringResource(R.string.lock_screen_pwd_back),
        onBackClick,
        modifier,
    )
}

/**
 * Sheet body: a heading followed by one radio row for each entry of LOCK_TIME_OPTIONS, in list
 * order.
 */
@Composable
private fun LockTimePickerContent(
    selectedMinutes: Int,
    onTimeSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.auto_lock),
            modifier = Modifier
                .padding(bottom = 10.dp)
                .semantics(mergeDescendants = false) { heading() },
            color = colorResource(R.color.security_account_text_primary),
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
        )
        // isSelected compares exact minutes, so a selectedMinutes value not in the list leaves
        // every radio button unselected.
        for (option in LOCK_TIME_OPTIONS) {
            val isSelected = selectedMinutes == option.minutes
            // The whole row is the selectable element with the radio-button role, and it is tagged
            // per option, for example lock_screen_time_30.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 56.dp)
                    .selectable(
                        selected = isSelected,
                        role = Role.RadioButton,
                        onClick = { onTimeSelected(option.minutes) },
                    )
                    .testTag(lockScreenTimeTag(option.minutes)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(option.labelRes),
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.security_account_text_primary),
                    style = MaterialTheme.typography.bodyLarge,
                )
                // onClick is null, so taps go only to the row's selectable and the selection is
                // not handled twice.
                RadioButton(
                    selected = isSelected,
                    onClick = null,
                )
            }
        }
    }
}
/**
 * Preview at a 360 by 800 dp phone size, with content wrapped in the security theme.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun LockScreenSettingsScreenPreview() {
    WKSecurityComposeTheme {
        previewLambda()
    }
}

/**
 * Shared composable content held in properties and passed by reference into the dialog, the card
 * and the buttons above.
 */
private val closeTextLambda: @Composable () -> Unit = ComposableSingletonsLockScreenSettingsScreenKt.closePasswordDialogTitle

private val tipsTextLambda: @Composable () -> Unit = ComposableSingletonsLockScreenSettingsScreenKt.closePasswordDialogText

private val overviewRowLambda: @Composable () -> Unit = ComposableSingletonsLockScreenSettingsScreenKt.overviewRow

/**
 * Has a RowScope receiver because it fills the content slot of the TextButton.
 */
private val cancelButtonLambda: @Composable RowScope.() -> Unit = ComposableSingletonsLockScreenSettingsScreenKt.cancelButtonContent

private val previewLambda: @Composable () -> Unit = ComposableSingletonsLockScreenSettingsScreenKt.previewContent
