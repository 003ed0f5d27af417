package com.chat.security.center

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.security.R
import com.chat.security.ui.WKSecurityComposeTheme

// Small rounded tile with a centred icon.
@Composable
fun IconTile(
    @DrawableRes iconRes: Int,
    tintRes: Int = R.color.sc_blue,
    tileRes: Int = R.color.sc_blue_tile
) {
    // A 31dp tile around a 20dp icon leaves 5.5dp on each side. The tint and tile colours default
    // to the blue pair.
    Box(
        modifier = Modifier
            .size(31.dp)
            .background(colorResource(tileRes), RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colorResource(tintRes)
        )
    }
}

// Label of a security field; the contact placeholder is formatted with the contact's name.
@Composable
private fun SecurityFieldLabel(@StringRes labelRes: Int, @StringRes contactRes: Int) {
    // Only the contact placeholder takes a format argument. contactRes is resolved and inserted
    // into it, and every other label ignores contactRes.
    val text = if (labelRes == R.string.sc_contact_placeholder) {
        stringResource(labelRes, stringResource(contactRes))
    } else {
        stringResource(labelRes)
    }
    Text(text, fontSize = 15.sp)
}

@Composable
fun InfoCard(@StringRes titleRes: Int, @StringRes bodyRes: Int, @DrawableRes iconRes: Int) {
    Row(
        modifier = Modifier.padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = colorResource(R.color.sc_blue)
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(titleRes),
                color = colorResource(R.color.sc_text),
                fontSize = 15.sp
            )
            Caption(bodyRes)
        }
    }
}

@Preview(widthDp = 360, heightDp = 800, showBackground = true)
@Preview(widthDp = 320, heightDp = 800, showBackground = true, fontScale = 1.3f)
@Preview(widthDp = 360, heightDp = 800, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun SecurityPinFieldsPreview() {
    WKSecurityComposeTheme {
    }
}

@Composable
fun Intro(
    @StringRes titleRes: Int,
    @StringRes bodyRes: Int,
    @DrawableRes iconRes: Int? = null,
    centered: Boolean = false
) {
    // centered drives both the column alignment and the text alignment. The column alignment
    // places each child, and textAlign centres the wrapped lines inside the body text.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp, bottom = 6.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = if (centered) Alignment.CenterHorizontally else Alignment.Start
    ) {
        // With no icon, the heading becomes the first child. The 16dp spacing only falls between
        // children that are present.
        if (iconRes != null) {
            HeroIcon(iconRes)
        }
        Heading(stringResource(titleRes), centered)
        // A 24sp line height on 14sp text gives about 10sp of leading per wrapped line.
        Text(
            text = stringResource(bodyRes),
            color = colorResource(R.color.sc_secondary),
            fontSize = 14.sp,
            textAlign = if (centered) TextAlign.Center else TextAlign.Start,
            lineHeight = 24.sp
        )
    }
}
