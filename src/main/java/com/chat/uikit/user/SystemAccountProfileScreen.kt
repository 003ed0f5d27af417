/*
 * Renders a profile page for one account: a top bar, a card with avatar, name and id line, a
 * description panel and a send-message button. All displayed text comes from
 * SystemAccountProfileUiState, plus a nullable WKChannel for the avatar, and every user action
 * leaves only through the caller's callbacks. The avatar is a classic AvatarView hosted in
 * AndroidView and handed back through onAvatarCreated, so the caller can keep a reference to it.
 * The send button drops repeated taps using a timestamp remembered across recompositions.
 */
package com.chat.uikit.user

import android.os.SystemClock
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.ui.components.AvatarView
import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.WKSubmitButtonState
import com.chat.compose.components.pageTopBar
import com.chat.uikit.R

/**
 * Minimum gap between two accepted send-message taps, compared with differences of
 * SystemClock.elapsedRealtime. For example, after an accepted tap at 5000 ms, a tap at 5600 ms is
 * dropped and one at 6000 ms is accepted.
 */
private const val SEND_MESSAGE_CLICK_INTERVAL_MS = 1_000L

/**
 * Draws a 70 dp clickable avatar, either as pure Compose or as a hosted AvatarView depending on
 * inspection mode.
 */
@Composable
fun SystemAccountAvatar(
    channelId: String,
    channel: WKChannel?,
    onAvatarCreated: (AvatarView) -> Unit,
    onClick: () -> Unit,
) {
    // True under Preview and layout inspection, which selects the Compose branch so no AvatarView
    // is constructed there.
    val inspectionMode = LocalInspectionMode.current

    if (inspectionMode) {
        Box(
            modifier = Modifier
                .size(70.dp)
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f))
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // Shows the first character of the id as a placeholder, so "u_10000" shows "u".
            Text(
                text = channelId.take(1),
                fontWeight = FontWeight.Bold,
            )
        }
    } else {
        // The factory runs once per hosted view, and update runs again on recomposition with the
        // current channel and channelId. This is why the rendering steps appear in both lambdas.
        AndroidView(
            factory = { context ->
                AvatarView(context).apply {
                    // Forces the view into the accessibility tree so screen readers announce the
                    // id given as contentDescription.
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    contentDescription = channelId
                    // Matches the 70.dp modifier on the AndroidView so the drawn avatar fills its
                    // slot.
                    setSize(70f)
                    setStrokeWidth(0f)
                    setOnClickListener { onClick() }
                    // With a channel, its data drives the avatar. Otherwise it is rendered from
                    // the id alone, with the literal 1 as the second argument.
                    if (channel != null) {
                        renderAvatar(channel)
                    } else {
                        renderAvatar(channelId, 1)
                    }
                    // For exactly this id a bundled logo replaces the image. It must run after
                    // renderAvatar so the logo is not overwritten.
                    if (channelId == "u_10000") {
                        imageView.setImageResource(R.mipmap.ic_logo)
                    }
                    // Called only from the factory, so the caller receives each created view once,
                    // already configured.
                    onAvatarCreated(this)
                }
            },
            modifier = Modifier.size(70.dp),
            update = { avatarView ->
                if (channel != null) {
                    // Repeats the factory's choice so a channel that arrives or changes later is
                    // reflected in the existing view.
                    avatarView.renderAvatar(channel)
                } else {
                    avatarView.renderAvatar(channelId, 1)
                }
                if (channelId == "u_10000") {
                    // Re-applied after every re-render, because renderAvatar would otherwise
                    // replace the logo on recomposition.
                    avatarView.imageView.setImageResource(R.mipmap.ic_logo)
                }
            },
        )
    }
}

/**
 * Stateless apart from the tap throttle: the caller supplies the state and channel and handles
 * back, avatar and send actions.
 */
@Composable
fun SystemAccountProfileScreen(
    state: SystemAccountProfileUiState,
    channel: WKChannel?,
    onBackClick: () -> Unit,
    onAvatarCreated: (AvatarView) -> Unit,
    onAvatarClick: () -> Unit,
    onSendMessageClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Zero means no accepted tap yet. The value survives recomposition but resets when the screen
    // leaves composition.
    var lastSendMessageClickTime by remember { mutableLongStateOf(0L) }

    // The safeDrawing insets padding keeps the whole page clear of system bars and cutouts.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.homeColor))
            .windowInsetsPadding(WindowInsets.safeDrawing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title is empty, so the bar shows only the back control.
        pageTopBar(
            title = "",
            backText = stringResource(R.string.setting_back),
            onBackClick = onBackClick,
            contentColor = colorResource(R.color.colorDark),
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = colorResource(R.color.share_app_panel),
            ) {
                Row(
                    modifier = Modifier.padding(18.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The account id text doubles as the avatar's id for fallback rendering,
                    // accessibility and the logo check.
                    SystemAccountAvatar(
                        channelId = state.accountIdText,
                        channel = channel,
                        onAvatarCreated = onAvatarCreated,
                        onClick = onAvatarClick,
                    )
                    // weight(1f) gives the text column only the width left after the avatar, which
                    // lets the single-line ellipsis take effect.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 14.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = state.nameText,
                            color = colorResource(R.color.colorDark),
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // Fills the app_idnum format with the IDcard string and then appends the
                        // raw account id.
                        Text(
                            text = String.format(
                                stringResource(R.string.app_idnum),
                                stringResource(R.string.IDcard),
                            ) + state.accountIdText,
                            color = colorResource(R.color.color999),
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }

            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                color = colorResource(R.color.layoutColor),
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(R.string.function_desc),
                        color = colorResource(R.color.color999),
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    Text(
                        text = state.functionDescriptionText,
                        color = colorResource(R.color.color999),
                        style = MaterialTheme.typography.bodyMedium.copy(
                            lineHeight = 22.sp,
                        ),
                    )
                }
            }

            // The button state is fixed at Idle, so throttling is done entirely in onClick.
            WKSubmitButton(
                text = stringResource(R.string.send_msg),
                state = WKSubmitButtonState.Idle,
                onClick = {
                    // Ignore repeated taps within the click interval.
                    val now = SystemClock.elapsedRealtime()
                    if (
                        lastSendMessageClickTime == 0L ||
                        now - lastSendMessageClickTime >= SEND_MESSAGE_CLICK_INTERVAL_MS
                    ) {
                        // The timestamp is stored only for accepted taps, so the one-second window
                        // counts from the last accepted tap, not the last attempt.
                        lastSendMessageClickTime = now
                        onSendMessageClick()
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Uses a null channel, so the avatar takes the inspection-mode branch and shows "u" from the id.
 */
@Preview(showBackground = true)
@Composable
fun SystemAccountProfileScreenPreview() {
    UIKitComposeTheme {
        SystemAccountProfileScreen(
            state = SystemAccountProfileUiState(
                accountIdText = "u_10000",
                nameText = "u_10000",
                functionDescriptionText = "",
            ),
            channel = null,
            onBackClick = {},
            onAvatarCreated = {},
            onAvatarClick = {},
            onSendMessageClick = {},
        )
    }
}
