/*
 * Holds three composable lambdas as properties of a singleton object, so each is built once and
 * the same instance is returned on every read. The card lambda runs inside a lazy list item, the
 * header lambda draws an icon tile beside a title and description, and the preview lambda renders
 * the whole screen with a fixed state and callbacks that do nothing. All colors, text and the icon
 * come from app resources.
 */
package com.chat.security.ui

import androidx.compose.foundation.background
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.chat.security.R

/** Shared composable lambdas used by the password manager screen. */
object ComposableSingletonsPwdManagerScreen {

    /**
     * Declared as an extension on LazyItemScope, so it can only be invoked from within a lazy list
     * item; it delegates to passwordManagerOverviewCard.
     */
    val overviewCardLambda: @Composable LazyItemScope.() -> Unit = { renderLazyItemContent() }

    val previewLambda: @Composable () -> Unit = { renderPwdManagerScreenPreview() }

    val overviewHeaderLambda: @Composable () -> Unit = { renderOverviewHeader() }

    @Composable
    private fun renderPwdManagerScreenPreview() {
        // The two booleans go to PwdManagerUiState positionally, and the four function references
        // fill the screen's four callback slots in order; since every one is empty, interactions
        // in the preview change nothing.
        PwdManagerScreen(
            PwdManagerUiState(true, false),
            ::noOpFirstAction,
            ::noOpSecondAction,
            ::noOpThirdAction,
            ::noOpFourthAction
        )
    }

    @Composable
    private fun LazyItemScope.renderLazyItemContent() {
        passwordManagerOverviewCard()
    }

    @Composable
    private fun renderOverviewHeader() {
        // With 18dp padding on every side and a 52dp icon tile, the row is at least 52 + 2 × 18 =
        // 88dp tall, and the text starts 18 + 52 + 14 = 84dp from the left edge.
        Row(
            modifier = Modifier.padding(18.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(colorResource(id = R.color.security_account_icon_background)),
                contentAlignment = Alignment.Center
            ) {
                // A null contentDescription marks the image as decorative, so accessibility
                // services skip it and rely on the title text beside it.
                Image(
                    painter = painterResource(id = R.mipmap.icon_security),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp)
                )
            }
            Spacer(modifier = Modifier.width(14.dp))
            Column(
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.password_manager_overview_title),
                    style = MaterialTheme.typography.titleMedium,
                    color = colorResource(id = R.color.security_account_text_primary),
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = stringResource(id = R.string.password_manager_overview_desc),
                    style = MaterialTheme.typography.bodySmall,
                    color = colorResource(id = R.color.security_account_text_secondary)
                )
            }
        }
    }

    /**
     * These four bodies stay empty so the preview can supply callbacks without side effects.
     */
    private fun noOpFirstAction() {
        // no-op
    }

    private fun noOpSecondAction() {
        // no-op
    }

    private fun noOpThirdAction() {
        // no-op
    }

    private fun noOpFourthAction() {
        // no-op
    }
}
