package com.chat.security.center

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.security.R

// A row with a radio button when [selected] is given, otherwise a clickable row with an arrow.
@Composable
fun MethodRow(
    method: VerificationMethod,
    description: String,
    selected: Boolean? = null,
    hint: String? = null,
    @StringRes badgeRes: Int? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val base = Modifier.fillMaxWidth()
    // A null selected makes a plain button row. Otherwise the whole row is one radio target, so
    // tapping anywhere selects it and accessibility reads it as a radio button.
    val rowModifier = (if (selected == null) base.clickable(enabled = enabled, role = Role.Button, onClick = onClick) else base.selectable(selected = selected, enabled = enabled, role = Role.RadioButton, onClick = onClick))
        .padding(horizontal = 14.dp, vertical = 14.dp)
        .heightIn(min = 42.dp)
    // These when blocks are exhaustive, so a new VerificationMethod will not compile until it gets
    // colors here.
    val iconColor = when (method) {
        VerificationMethod.OTP -> R.color.sc_green
        VerificationMethod.PASSKEY -> R.color.sc_blue
        VerificationMethod.AUTHENTICATOR_APP -> R.color.sc_purple
    }
    val tileColor = when (method) {
        VerificationMethod.OTP -> R.color.sc_green_tile
        VerificationMethod.PASSKEY -> R.color.sc_blue_tile
        VerificationMethod.AUTHENTICATOR_APP -> R.color.sc_purple_tile
    }
    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconTile(iconRes = getMethodIconRes(method), color = iconColor, tileColor = tileColor)
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                // With fill = false the label takes only the width it needs but can shrink, so a
                // long label wraps rather than pushing the badge off the row.
                Text(stringResource(getMethodLabelResId(method)), Modifier.weight(1f, fill = false), color = colorResource(R.color.sc_text), fontSize = 16.sp)
                badgeRes?.let { Text(stringResource(it), Modifier.background(colorResource(R.color.sc_blue_tile), RoundedCornerShape(4.dp)).padding(3.dp), color = colorResource(R.color.sc_blue), fontSize = 10.sp) }
            }
            Text(description, color = colorResource(R.color.sc_secondary), fontSize = 12.sp, lineHeight = 18.sp)
        }
        if (selected != null) {
            // onClick is null so the button takes no taps of its own. The row's selectable handles
            // them, and the option is not announced twice.
            RadioButton(selected = selected, onClick = null, colors = RadioButtonDefaults.colors(selectedColor = colorResource(R.color.sc_blue)))
        } else {
            // The hint and arrow appear only in button mode. A hint passed with selected is
            // ignored.
            hint?.let { Text(it, color = colorResource(R.color.sc_secondary), fontSize = 12.sp) }
            Arrow()
        }
    }
    // The divider sits outside the padded row, so it is not part of the tap target.
    HorizontalDivider(Modifier.padding(start = 57.dp), thickness = 0.5.dp, color = colorResource(R.color.sc_line))
}

// Step label plus a three-segment progress bar; the first [completed] segments are highlighted.
@Composable
fun Steps(completed: Int) {
    Column(Modifier.padding(top = 10.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        Text(stringResource(R.string.sc_step, completed), color = colorResource(R.color.sc_secondary), fontSize = 12.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.Top) {
            // Any completed of 0 or less lights no segment, and 3 or more lights all. For example,
            // 2 lights the first two. The label above shows the raw number.
            repeat(3) { index ->
                Box(Modifier.weight(1f).height(3.dp).background(colorResource(if (index < completed) R.color.sc_blue else R.color.sc_line), CircleShape))
            }
        }
    }
}
