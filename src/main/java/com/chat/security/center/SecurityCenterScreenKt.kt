package com.chat.security.center

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.security.R
import com.chat.security.ui.WKSecurityComposeTheme

/**
 * Runs at 1.3x font scale on a 320dp width with every busy flag set, so long names and wrapped
 * labels show up in their most crowded layout.
 */
@Preview(fontScale = 1.3f, showBackground = true, widthDp = 320)
@Composable
fun PromptPreview() {
    WKSecurityComposeTheme { ActionButtons(
        contacts = listOf(
            EmergencyContact(
                id = "1",
                name = "长名字测试",
                phone = "130-0000-0000",
                email = "",
                isVerifiedContact = true,
            ),
        ),
        hasTrustedDevice = true,
        locationEnabled = true,
        panicRunning = true,
        centerBusy = true,
        submitting = true,
        onAction = {},
        onPhoneVerification = {},
        onPanic = {},
    ) }
}

@Preview(showBackground = true, widthDp = 390)
@Composable
fun PhoneVerificationCardPreview() {
    WKSecurityComposeTheme { ContactVerificationCard(
        state = getPhonePreview(),
        onAction = {},
        onPhoneVerification = {},
        showPreviewTools = true,
    ) }
}

@Composable
fun SectionLabel(@StringRes text: Int) {
    Text(
        text = stringResource(text),
        modifier = Modifier.padding(start = 14.dp, top = 8.dp).semantics { heading() },
        color = colorResource(R.color.sc_secondary),
        fontSize = 12.sp,
    )
}

@StringRes
fun VerificationMethod.getMethodDescriptionRes(): Int =
    when (this) {
        // This when has no else branch, so it must cover every VerificationMethod. A new method
        // won't compile until it is given a description here.
        VerificationMethod.Phone -> R.string.sc_phone_desc
        VerificationMethod.Email -> R.string.sc_email_desc
        VerificationMethod.Pin -> R.string.sc_pin_desc
    }

@DrawableRes
fun VerificationMethod.getMethodIconRes(): Int =
    when (this) {
        // Same exhaustive match as the description mapping. Keep the two in step when adding a
        // method.
        VerificationMethod.Phone -> R.drawable.sc_phone
        VerificationMethod.Email -> R.drawable.sc_mail
        VerificationMethod.Pin -> R.drawable.sc_key
    }

// Each entry: title, description, icon
private val operationCards = listOf(
    Triple(R.string.sc_risk_password, R.string.sc_risk_password_desc, R.drawable.sc_key),
    Triple(R.string.sc_risk_phone, R.string.sc_risk_phone_desc, R.drawable.sc_phone),
    Triple(R.string.sc_risk_email, R.string.sc_risk_email_desc, R.drawable.sc_mail),
    Triple(R.string.sc_risk_cancel, R.string.sc_risk_cancel_desc, R.drawable.sc_person),
    Triple(R.string.sc_risk_disband_group, R.string.sc_risk_disband_group_desc, R.drawable.sc_users),
    Triple(R.string.sc_risk_transfer_group, R.string.sc_risk_transfer_group_desc, R.drawable.sc_transfer),
    Triple(R.string.sc_risk_disband_circle, R.string.sc_risk_disband_circle_desc, R.drawable.sc_circle),
    Triple(R.string.sc_risk_transfer_circle, R.string.sc_risk_transfer_circle_desc, R.drawable.sc_transfer),
    Triple(R.string.sc_risk_leave_group, R.string.sc_risk_leave_group_desc, R.drawable.sc_exit),
)

@Composable
private fun OperationItem(@StringRes title: Int, @StringRes desc: Int, @DrawableRes icon: Int) {
    Column(
        modifier = Modifier
            .padding(14.dp)
            .heightIn(min = 90.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(23.dp),
            tint = colorResource(R.color.sc_blue),
        )
        Text(
            text = stringResource(title),
            color = colorResource(R.color.sc_text),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
        Caption(desc)
    }
}

@Composable
fun Summary(@StringRes label: Int, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(15.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Both texts take weight 1f, so each gets half the row. At 320dp that is 320 - 30 padding
        // - 12 gap = 278dp, 139dp each. A long value wraps inside its half instead of pushing the
        // label out.
        Text(
            text = stringResource(label),
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.sc_secondary),
            fontSize = 14.sp,
        )
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.sc_text),
            fontSize = 14.sp,
            textAlign = TextAlign.End,
        )
    }
}
