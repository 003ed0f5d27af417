/*
 * Builds the Compose screen for publishing a moment: a full-screen column holding a top bar with a
 * back action and a send button, above a slot that takes the rest of the height. The send button
 * turns its enabled and loading flags into one disabled state and swaps its label while loading.
 * The legacy content composable inflates the older view layout inside Compose and passes the
 * binding out to its caller, handing back null when the view is released. A preview renders the
 * empty screen in light and night modes.
 */
package com.chat.moments.activities

import android.content.res.Configuration
import android.view.LayoutInflater
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.chat.base.R
import com.chat.compose.components.pageTopBar
import com.chat.moments.R as MomentsR
import com.chat.moments.databinding.ActPublishMomentsLayoutBinding

/**
 * Test tag on the root column, so UI tests can find the whole screen.
 */
internal const val PUBLISH_MOMENTS_SCREEN_TAG = "publish_moments_screen"

/**
 * Test tag on the send button, so tests can check its enabled state and click it.
 */
internal const val PUBLISH_MOMENTS_SEND_TAG = "publish_moments_send"

@Composable
internal fun PublishMomentsScreen(
    title: String,
    sendEnabled: Boolean,
    sendLoading: Boolean,
    onBack: () -> Unit,
    onSend: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The outer column pads only the horizontal and bottom safe-drawing insets, so its background
    // still paints under the status bar.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(
                    WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom
                )
            )
            .testTag(PUBLISH_MOMENTS_SCREEN_TAG),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The status bar inset is applied only around the top bar, which pushes the bar below the
        // status bar while the background shows behind it.
        Column(
            modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars)
        ) {
            pageTopBar(
                title,
                stringResource(MomentsR.string.moment_setting_back),
                onBack,
                containerColor = MaterialTheme.colorScheme.background
            ) {
                // The send button goes in the top bar's trailing lambda; the caller's enabled and
                // loading flags pass straight through.
                PublishSendAction(
                    onClick = onSend,
                    enabled = sendEnabled,
                    loading = sendLoading
                )
            }
        }
        // weight(1f) gives the content slot all height left below the top bar, so a fill-size
        // child such as the legacy view stops at the screen's bottom inset.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            content()
        }
    }
}

@Composable
private fun PublishSendAction(
    onClick: () -> Unit,
    enabled: Boolean,
    loading: Boolean,
    modifier: Modifier = Modifier
) {
    // A loading send disables the button, so it cannot be tapped again; for example sendEnabled =
    // true with sendLoading = true still gives a disabled button.
    Button(
        onClick = onClick,
        modifier = modifier
            .padding(end = 10.dp)
            .widthIn(min = 62.dp)
            .height(32.dp)
            .testTag(PUBLISH_MOMENTS_SEND_TAG),
        enabled = enabled && !loading,
        shape = RoundedCornerShape(30.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary,
            disabledContainerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
            disabledContentColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.7f)
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 0.dp
        ),
        contentPadding = PaddingValues(horizontal = 18.dp)
    ) {
        // The label comes from the shared base strings while loading and from the moments module's
        // own strings otherwise, hence the two R classes.
        Text(
            text = stringResource(
                if (loading) {
                    R.string.loading
                } else {
                    MomentsR.string.str_send
                }
            ),
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

@Composable
internal fun PublishMomentsLegacyContent(
    onBindingChanged: (ActPublishMomentsLayoutBinding?) -> Unit,
    modifier: Modifier = Modifier
) {
    // The factory inflates the layout once and reports the binding before returning its root view,
    // so the caller holds the binding from the moment the view exists.
    AndroidView(
        factory = { context ->
            val binding = ActPublishMomentsLayoutBinding.inflate(LayoutInflater.from(context))
            onBindingChanged(binding)
            binding.root
        },
        modifier = modifier.fillMaxSize(),
        // Clears the binding once the view leaves the composition
        onRelease = {
            onBindingChanged(null)
        }
    )
}

@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PublishMomentsScreenPreview() {
    // The preview passes an empty content slot, so only the top bar and background are drawn.
    MomentsComposeTheme {
        PublishMomentsScreen(
            title = "Publish",
            sendEnabled = true,
            sendLoading = false,
            onBack = {},
            onSend = {}
        ) {}
    }
}
