/*
 * Renders a stateless font-size settings screen for chat text, and converts between slider
 * positions and stored font scales. FontSizeSettingScreen receives a FontSizeSettingUiState and a
 * set of callbacks. The slider reports rounded positions through onPositionChange, the caller
 * builds a new state, and the preview bubbles and percentage badge redraw from that state's
 * derived scale. The Complete button is enabled only while the picked position differs from the
 * saved one, and the confirmation dialog appears only while the caller passes showSaveDialog as
 * true. FontSizeSettingUiState.fromFontScale and the private extension pair convert scales and
 * positions in both directions over four stops.
 */
package com.chat.uikit.setting

import androidx.compose.runtime.Immutable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.chat.base.util.UserSpUtils
import com.chat.compose.components.pageTopBar
import com.chat.uikit.R
import com.chat.uikit.user.UIKitComposeTheme
import com.chat.uikit.user.InviteUserAvatar

import kotlin.math.roundToInt

/**
 * The fallback stop; at position 1 the scale is exactly 1.0, so the badge shows 100%.
 */
internal const val DEFAULT_FONT_SIZE_POSITION = 1

/**
 * Lowest stop, scale 0.875, which the badge shows as 88%.
 */
internal const val MIN_FONT_SIZE_POSITION = 0

/**
 * Highest stop, scale 1.25 (125%); together with MIN_FONT_SIZE_POSITION it fixes the four stops
 * and the slider's tick count.
 */
internal const val MAX_FONT_SIZE_POSITION = 3

/**
 * Holds no state of its own: every value comes in through state, and each user action goes out
 * through a callback, so the caller must feed back a new state for the slider or preview to
 * change. previewContent is drawn behind the sample bubbles, and a preview or test can pass
 * another composable in place of the default theme panel.
 */
@Composable
internal fun FontSizeSettingScreen(
    state: FontSizeSettingUiState,
    showSaveDialog: Boolean,
    onBack: () -> Unit,
    onPositionChange: (Int) -> Unit,
    onSave: () -> Unit,
    onDismissSaveDialog: () -> Unit,
    onConfirmSave: () -> Unit,
    modifier: Modifier = Modifier,
    previewContent: @Composable BoxScope.() -> Unit = { com.chat.uikit.widget.ChatAppThemePreviewPanel() },
) {
    // background comes before the insets padding, so the color also fills the area behind system
    // bars and cutouts while the title bar and list stay clear of them.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.homeColor))
            .windowInsetsPadding(WindowInsets.safeDrawing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FontSizeSettingTitleBar(
            hasChanged = state.hasChanged,
            onBack = onBack,
            onSave = onSave,
        )
        // The list takes the height left under the title bar, and its 32dp bottom padding leaves
        // space under the selector card.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .testTag(FONT_SIZE_SETTING_LIST_TAG),
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // Fixed string keys keep each card's identity stable across recompositions as the
            // state changes.
            item(key = "overview") {
                FontSizeOverviewCard(scalePercent = state.scalePercent)
            }
            item(key = "preview") {
                // The preview receives the derived scale rather than the position, so it sizes its
                // text directly from it.
                FontSizePreviewCard(
                    fontScale = state.fontScale,
                    content = previewContent,
                )
            }
            item(key = "selector") {
                FontSizeSelectorCard(
                    selectedPosition = state.selectedPosition,
                    scalePercent = state.scalePercent,
                    onPositionChange = onPositionChange,
                )
            }
        }
    }

    // The dialog sits outside the Column so it overlays the whole screen, and it is driven only by
    // the flag, not by hasChanged.
    if (showSaveDialog) {
        FontSizeSaveDialog(
            onDismiss = onDismissSaveDialog,
            onConfirm = onConfirmSave,
        )
    }
}

/**
 * Uses the default position with no other arguments, so saved equals selected and the Complete
 * button renders disabled.
 */
@Preview(showBackground = true, heightDp = 800, widthDp = 360)
@Composable
private fun FontSizeSettingScreenPreview() {
    UIKitComposeTheme {
        FontSizeSettingScreen(
            state = FontSizeSettingUiState(selectedPosition = DEFAULT_FONT_SIZE_POSITION),
            showSaveDialog = false,
            onBack = {},
            onPositionChange = {},
            onSave = {},
            onDismissSaveDialog = {},
            onConfirmSave = {},
        )
    }
}

/**
 * Shows a heading and a badge with the current scale as a whole percentage, for example 113 at
 * position 2.
 */
@Composable
private fun FontSizeOverviewCard(
    scalePercent: Int,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorResource(R.color.share_app_panel),
    ) {
        Row(
            modifier = Modifier.padding(18.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all the leftover width, which pushes the badge to the end
            // of the row.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(5.dp),
            ) {
                Text(
                    text = stringResource(R.string.font_size_setting_overview_title),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = colorResource(R.color.colorDark),
                )
            }
            Surface(
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.primary,
            ) {
                Text(
                    text = stringResource(R.string.font_size_setting_percent, scalePercent),
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Lays out a small chat, with one outgoing and two incoming bubbles at the selected size, so the
 * user sees the effect before saving.
 */
@Composable
private fun FontSizePreviewCard(
    fontScale: Float,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // Base 16sp multiplied by the scale: position 0 gives 14sp, and position 3 gives 20sp.
    val previewFontSize = BASE_PREVIEW_FONT_SIZE_SP.sp * fontScale
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            text = stringResource(R.string.font_size_setting_preview_title),
            modifier = Modifier
                .padding(start = 4.dp)
                .semantics { heading() },
            color = colorResource(R.color.color999),
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Medium,
        )
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = colorResource(id = com.chat.base.R.color.color_chat),
        ) {
            // The backdrop is placed first so the bubble column draws above it.
            Box(contentAlignment = Alignment.TopStart) {
                // matchParentSize sizes the backdrop to the Box only after the bubble column is
                // measured, so the backdrop never makes the card larger.
                Box(modifier = Modifier.matchParentSize()) {
                    content()
                }
                Column(
                    modifier = Modifier.padding(14.dp),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        MessagePreviewBubble(
                            text = stringResource(R.string.preview_text_size),
                            textSize = previewFontSize,
                            isSelf = true,
                        )
                        Spacer(Modifier.width(7.dp))
                        // The outgoing row ends with the signed-in user's avatar, looked up by
                        // UserSpUtils.uid.
                        InviteUserAvatar(UserSpUtils.uid, Modifier.size(40.dp))
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        // The incoming side uses a fixed id for its avatar.
                        InviteUserAvatar("u_10000", Modifier.size(40.dp))
                        Spacer(Modifier.width(7.dp))
                        // weight gives the incoming bubbles the width left after the avatar, so
                        // long text wraps inside the card.
                        Column(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.Start,
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                        ) {
                            MessagePreviewBubble(
                                text = stringResource(R.string.change_text_size),
                                textSize = previewFontSize,
                                isSelf = false,
                            )
                            MessagePreviewBubble(
                                text = stringResource(R.string.set_text_size_feedback, stringResource(R.string.app_name)),
                                textSize = previewFontSize,
                                isSelf = false,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Puts small, default and large labels over a four-stop slider, and reports each move as a whole
 * position.
 */
@Composable
private fun FontSizeSelectorCard(
    selectedPosition: Int,
    scalePercent: Int,
    onPositionChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val sliderA11yDescription = stringResource(R.string.font_size_setting_slider_a11y)
    // The state description carries the percentage, so accessibility services announce a value
    // such as 125% rather than the raw slider float.
    val sliderStateDescription = stringResource(R.string.font_size_setting_slider_state, scalePercent)
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorResource(R.color.layoutColor),
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = stringResource(R.string.font_size_setting_choose_title),
                color = colorResource(R.color.colorDark),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(18.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    text = stringResource(R.string.font_size_setting_small),
                    color = colorResource(R.color.color999),
                    style = MaterialTheme.typography.bodySmall,
                )
                // Two equal-weight spacers split the free width evenly, which centers the middle
                // label between the end labels.
                Spacer(Modifier.weight(1f))
                Text(
                    text = stringResource(R.string.font_size_default),
                    color = colorResource(R.color.color999),
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.weight(1f))
                Text(
                    text = stringResource(R.string.font_size_setting_large),
                    color = colorResource(R.color.color999),
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Medium,
                )
            }
            // The value comes from state, so the thumb moves only after the caller applies the new
            // position.
            Slider(
                value = selectedPosition.toFloat(),
                onValueChange = { onPositionChange(it.roundToInt()) },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(FONT_SIZE_SETTING_SLIDER_TAG)
                    .semantics {
                        contentDescription = sliderA11yDescription
                        stateDescription = sliderStateDescription
                    },
                valueRange = MIN_FONT_SIZE_POSITION.toFloat()..MAX_FONT_SIZE_POSITION.toFloat(),
                steps = MAX_FONT_SIZE_POSITION - MIN_FONT_SIZE_POSITION - 1,
                colors = SliderDefaults.colors(
                    thumbColor = MaterialTheme.colorScheme.primary,
                    activeTrackColor = MaterialTheme.colorScheme.primary,
                    activeTickColor = colorResource(R.color.layoutColor),
                    inactiveTrackColor = colorResource(R.color.line_color),
                    inactiveTickColor = colorResource(R.color.color999),
                ),
            )
            Text(
                text = stringResource(R.string.font_size_setting_apply_tip),
                modifier = Modifier.padding(top = 4.dp),
                color = colorResource(R.color.color999),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

@Composable
private fun FontSizeSettingTitleBar(
    hasChanged: Boolean,
    onBack: () -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Puts a Complete action into the shared top bar's trailing slot.
    pageTopBar(
        title = stringResource(R.string.font_size),
        backLabel = stringResource(R.string.font_size_setting_back),
        modifier = modifier,
        onBack = onBack,
    ) {
        TextButton(
            onClick = onSave,
            modifier = Modifier.testTag(FONT_SIZE_SETTING_SAVE_TAG),
            enabled = hasChanged,
        ) {
            Text(
                text = stringResource(R.string.complete),
                color = if (hasChanged) MaterialTheme.colorScheme.primary else colorResource(R.color.color999),
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * A tap outside, the back action and Cancel all call onDismiss; only the confirm button calls
 * onConfirm.
 */
@Composable
private fun FontSizeSaveDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                modifier = Modifier.testTag(FONT_SIZE_SETTING_CONFIRM_TAG),
            ) {
                Text(stringResource(R.string.sure))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.cancel))
            }
        },
        title = { Text(stringResource(R.string.confirm)) },
        text = { Text(stringResource(R.string.font_size_setting_save_tips)) },
        containerColor = colorResource(R.color.layoutColor),
        titleContentColor = colorResource(R.color.colorDark),
        textContentColor = colorResource(R.color.color999),
    )
}

/**
 * isSelf picks both the bubble color and the text color, and the 40dp minimum size matches the
 * avatars, so very short text still gives a bubble as tall as the avatar beside it.
 */
@Composable
private fun MessagePreviewBubble(
    text: String,
    textSize: TextUnit,
    isSelf: Boolean,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.sizeIn(minWidth = 40.dp, minHeight = 40.dp),
        shape = RoundedCornerShape(9.dp),
        color = colorResource(
            id = if (isSelf) {
                com.chat.base.R.color.color_blue_3F74FC
            } else {
                com.chat.base.R.color.chat_received_bg_normal
            },
        ),
    ) {
        Box(
            modifier = Modifier.padding(horizontal = 11.dp, vertical = 8.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(
                text = text,
                color = if (isSelf) colorResource(R.color.white) else colorResource(R.color.colorDark),
                fontSize = textSize,
                lineHeight = textSize * 1.35f,
            )
        }
    }
}

/**
 * Clamps first, so any Int lands in 0.875..1.25. For example, position 2 gives 2 × 0.125 + 0.875 =
 * 1.125.
 */
private fun Int.toFontScale(): Float = (this.coerceIn(MIN_FONT_SIZE_POSITION, MAX_FONT_SIZE_POSITION) * 0.125f) + 0.875f

// Scales of 0.5 or less (and NaN) map to the default position.
private fun Float.toFontSizeSettingPosition(): Int {
    if (this > 0.5f) {
        // Inverts toFontScale and rounds to the nearest stop. For example, 1.2 gives 0.325 / 0.125
        // = 2.6, which becomes 3; 2.0 gives 9, clamped to 3; and 0.6 gives -2.2, rounded to -2,
        // then clamped to 0.
        return ((this - 0.875f) / 0.125f).roundToInt().coerceIn(MIN_FONT_SIZE_POSITION, MAX_FONT_SIZE_POSITION)
    }
    return DEFAULT_FONT_SIZE_POSITION
}

/**
 * The sample text size at scale 1.0, which the preview multiplies by the selected scale.
 */
private const val BASE_PREVIEW_FONT_SIZE_SP = 16

/**
 * Tags that let tests locate the list, the slider, the Complete button and the dialog's confirm
 * button.
 */
internal const val FONT_SIZE_SETTING_LIST_TAG = "font_size_setting_list"

internal const val FONT_SIZE_SETTING_SLIDER_TAG = "font_size_setting_slider"

internal const val FONT_SIZE_SETTING_SAVE_TAG = "font_size_setting_save"

internal const val FONT_SIZE_SETTING_CONFIRM_TAG = "font_size_setting_confirm"

/**
 * The font-size screen's state: the slider position picked now and the one saved, from which
 * the change flag, the chat font scale (0.875 + 0.125 per stop) and its percentage follow.
 */
@Immutable
internal data class FontSizeSettingUiState(
    val selectedPosition: Int = DEFAULT_FONT_SIZE_POSITION,
    val savedPosition: Int = selectedPosition,
) {
    /**
     * Becomes true when the slider leaves the saved stop, and false again if the user moves it
     * back.
     */
    val hasChanged: Boolean get() = selectedPosition != savedPosition
    /**
     * These getters recompute from selectedPosition on every read, so equality and copy of the
     * data class involve only the two positions.
     */
    val fontScale: Float get() = selectedPosition.toFontScale()
    /**
     * 0.875 × 100 = 87.5 rounds up to 88, and 1.125 gives 113.
     */
    val scalePercent: Int get() = (fontScale * 100).roundToInt()

    companion object {
        /** The state for a stored font scale, nothing changed yet. */
        fun fromFontScale(scale: Float): FontSizeSettingUiState {
            val position = scale.toFontSizeSettingPosition()
            // Both positions are set to the same value, so a freshly loaded state reports no
            // change. For example, a stored scale of 1.25 loads as position 3 with Complete
            // disabled.
            return FontSizeSettingUiState(selectedPosition = position, savedPosition = position)
        }
    }
}
