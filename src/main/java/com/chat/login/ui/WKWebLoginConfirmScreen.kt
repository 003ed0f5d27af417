/*
 * Draws a full-screen page for confirming a web sign-in: a close button, a web illustration and a
 * headline naming the app, then at the bottom a submit button, an optional error line and a cancel
 * text link. It keeps no state of its own. It renders the given WKWebLoginConfirmUiState and
 * reports taps through callbacks, so the caller runs the submit flow and supplies new state. The
 * close icon and the cancel link both call onCancelClick.
 */
package com.chat.login.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.compose.components.WKSubmitButton
import com.chat.login.R

/**
 * UI tests find the close button and the confirm button by these tags, so changing either value
 * breaks any test that looks them up.
 */
const val WEB_LOGIN_CLOSE_TAG = "web_login_close"
const val WEB_LOGIN_CONFIRM_TAG = "web_login_confirm"

/**
 * Root Compose surface for the web login confirm screen.
 */
@Composable
fun WKWebLoginConfirmScreen(
    state: WKWebLoginConfirmUiState,
    onCancelClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onSubmitSuccess: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Background comes before the insets padding, so its color still fills the area behind the
    // system bars while the content stays clear of the status bar, navigation bar and cutouts.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(WindowInsets.safeDrawing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Clip comes before clickable, so the press ripple is drawn as a circle; the 48 dp box
            // gives a larger touch target around the 22 dp icon.
            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(48.dp)
                    .testTag(WEB_LOGIN_CLOSE_TAG)
                    .clip(CircleShape)
                    .clickable(role = Role.Button, onClick = onCancelClick),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.mipmap.ic_close_white),
                    contentDescription = stringResource(R.string.cancel_login),
                    modifier = Modifier.size(22.dp),
                    tint = MaterialTheme.colorScheme.onBackground,
                )
            }
        }

        Spacer(modifier = Modifier.height(72.dp))

        Image(
            painter = painterResource(R.mipmap.icon_web),
            contentDescription = null,
            modifier = Modifier.size(width = 130.dp, height = 110.dp),
        )

        // The description string is formatted with the app name as its argument and marked as a
        // heading, so screen readers can jump to it.
        Text(
            text = stringResource(R.string.web_login_desc, stringResource(R.string.app_name)),
            modifier = Modifier
                .padding(start = 24.dp, top = 28.dp, end = 24.dp)
                .semantics { heading() },
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )

        // The weighted spacer takes all the leftover height, which pushes the submit button, the
        // error text and the cancel link to the bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))

        // The button's look follows state.submitButtonState; onSubmitSuccess is passed as its
        // animation-finished callback rather than called here.
        WKSubmitButton(
            text = stringResource(R.string.login_sure),
            state = state.submitButtonState,
            onClick = onSubmitClick,
            onAnimationFinished = onSubmitSuccess,
            modifier = Modifier
                .padding(horizontal = 40.dp)
                .testTag(WEB_LOGIN_CONFIRM_TAG),
        )

        // The error line appears only while errorMessage is non-null; setting it back to null
        // removes the line.
        state.errorMessage?.let { message ->
            Text(
                text = message,
                modifier = Modifier.padding(start = 40.dp, top = 8.dp, end = 40.dp),
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // The padding before clickable only spaces the link from its neighbours; the padding after
        // clickable enlarges the clipped, tappable area around the text.
        Text(
            text = stringResource(R.string.cancel_login),
            modifier = Modifier
                .padding(top = 12.dp, bottom = 24.dp)
                .clip(CircleShape)
                .clickable(role = Role.Button, onClick = onCancelClick)
                .padding(horizontal = 24.dp, vertical = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Renders the screen in a 360 by 720 dp frame with default state (Idle button, no error) and
 * callbacks that do nothing.
 */
@Preview(heightDp = 720, showBackground = true, widthDp = 360)
@Composable
fun WKWebLoginConfirmScreenPreview() {
    WKLoginComposeTheme(false) {
        WKWebLoginConfirmScreen(
            state = WKWebLoginConfirmUiState(),
            onCancelClick = {},
            onSubmitClick = {},
            onSubmitSuccess = {},
        )
    }
}
