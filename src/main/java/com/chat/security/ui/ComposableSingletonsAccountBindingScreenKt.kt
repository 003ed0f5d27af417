/*
 * Holds reusable composable lambdas for the account binding screen. It provides a header row with
 * an icon tile plus title and description, a security tip and an overview card for lazy lists, and
 * a full-screen preview with sample state. The header row draws accountIconLambda as the content
 * of its rounded Surface, so the icon sits centered inside a colored tile. The two LazyItemScope
 * lambdas can be passed directly as item content in a lazy list. Since they are fields of an
 * object, each lambda instance is built once and reused on every composition.
 */
package com.chat.security.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.chat.security.R

object ComposableSingletonsAccountBindingScreenKt {
    /**
     * Centers a 42dp image in whatever container hosts it; the null contentDescription marks the
     * icon as decorative, so accessibility services skip it.
     */
    val accountIconLambda: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(id = R.mipmap.ic_accountbind),
                contentDescription = null,
                modifier = Modifier.size(42.dp)
            )
        }
    }

    val headerRowLambda: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 56dp tile around the 42dp icon leaves 7dp on each side. accountIconLambda is
            // read only when this lambda runs, after the object is fully initialized, so the field
            // order does not matter.
            Surface(
                modifier = Modifier.size(56.dp),
                shape = RoundedCornerShape(14.dp),
                color = colorResource(R.color.security_account_icon_background),
                content = com.chat.security.ui.ComposableSingletonsAccountBindingScreenKt.accountIconLambda
            )
            // Gives a 14dp gap between the icon tile and the text column.
            Spacer(modifier = Modifier.width(14.dp))
            // spacedBy(5.dp) places 5dp between the title and the description.
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(5.dp)
            ) {
                Text(
                    text = stringResource(R.string.account_binding_overview_title),
                    color = colorResource(R.color.security_account_text_primary),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = stringResource(R.string.account_binding_overview_desc),
                    color = colorResource(R.color.security_account_text_secondary),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }

    /**
     * The LazyItemScope receiver lets this be handed straight to a lazy list item; the small
     * padding keeps the tip text off the list edges.
     */
    val securityTipLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.account_binding_security_tip),
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
            color = colorResource(R.color.security_account_text_secondary),
            style = MaterialTheme.typography.bodySmall
        )
    }

    /**
     * Wraps the overview card so it can be used as lazy list item content.
     */
    val accountItemLambda: @Composable LazyItemScope.() -> Unit = {
        com.chat.security.ui.AccountBindingOverviewCard()
    }

    /**
     * Uses an already-masked phone number and sets both loaded flags to true, so the preview shows
     * filled-in data. Every callback is a no-op, so interacting with the preview has no effect.
     */
    val accountBindingPreview: @Composable () -> Unit = {
        AccountBindingScreen(
            state = AccountBindingUiState(
                phone = "+86 186****0007",
                phoneLoaded = true,
                emailLoaded = true
            ),
            onPhoneAction = { },
            onEmailAction = { },
            onBack = { }
        )
    }
}
