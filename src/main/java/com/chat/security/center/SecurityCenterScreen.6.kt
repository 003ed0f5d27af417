package com.chat.security.center

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.chat.security.R

@Composable
internal fun SecuritySetupPrompt(
    onLater: () -> Unit,
    onGoSetup: () -> Unit,
) {
    // Dismissing by back press or an outside tap runs onLater, the same as the Later button. The
    // platform default width cap is off, so the card's width comes from its content.
    Dialog(onDismissRequest = onLater, properties = DialogProperties(usePlatformDefaultWidth = false)) { SecuritySetupPromptContent(onLater, onGoSetup) }
}

/**
 * This is kept apart from the Dialog wrapper so a caller can place and size the card through
 * modifier. The Surface applies only the caller's modifier.
 */
@Composable
internal fun SecuritySetupPromptContent(
    onLater: () -> Unit,
    onGoSetup: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(modifier = modifier, shape = RoundedCornerShape(16.dp), color = colorResource(R.color.sc_dialog)) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Column(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 25.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier =
                        Modifier
                            .size(48.dp)
                            .background(colorResource(R.color.sc_blue_tile), RoundedCornerShape(14.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon is decorative, so it has no content description and screen readers
                    // skip it. The title text carries the meaning.
                    Icon(
                        painter = painterResource(R.drawable.sc_shield),
                        contentDescription = null,
                        modifier = Modifier.size(27.dp),
                        tint = colorResource(R.color.sc_blue),
                    )
                }
                Text(
                    text = stringResource(R.string.sc_prompt_title),
                    color = colorResource(R.color.sc_text),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = stringResource(R.string.sc_prompt_body),
                    color = colorResource(R.color.sc_text),
                    fontSize = 13.sp,
                    lineHeight = 21.sp,
                    textAlign = TextAlign.Center,
                )
            }
            // One divider-separated row per action; the second action is emphasized.
            listOf(R.string.sc_later to onLater, R.string.sc_go_setup to onGoSetup).forEachIndexed { index, (id, action) ->
                HorizontalDivider(thickness = 0.5.dp, color = colorResource(R.color.sc_line))
                // The click area is applied before the padding, so the whole row, padding
                // included, responds to taps. The 48dp minimum height keeps a full-size touch
                // target, and Role.Button lets accessibility services announce the row as a
                // button.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .heightIn(min = 48.dp)
                            .clickable(role = Role.Button, onClick = action)
                            .padding(12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        stringResource(id),
                        color = colorResource(R.color.sc_blue),
                        fontSize = 16.sp,
                        fontWeight = if (index == 1) FontWeight.SemiBold else FontWeight.Normal,
                    )
                }
            }
        }
    }
}

/**
 * This is a full-width text button in the same blue, 16sp style as the dialog's action rows.
 * Setting strong uses SemiBold, matching the emphasized action.
 */
@Composable
internal fun Link(
    @StringRes textRes: Int,
    strong: Boolean = false,
    onClick: () -> Unit,
) {
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Text(
            stringResource(textRes),
            color = colorResource(R.color.sc_blue),
            fontSize = 16.sp,
            fontWeight = if (strong) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}
