/*
 * Renders a file detail screen in Compose entirely from a ChatFileUiState and reports back and
 * open taps through the caller's callbacks. The screen keeps no state of its own, so the caller
 * drives every change, such as download progress, by passing a new state. A header band with the
 * top bar always shows. Below it, once the state is ready, come a type badge and the file name,
 * then either the size with an optional progress bar or an error row, and a bottom open button
 * that a weighted spacer pushes down. The two tag constants let UI tests find the error row and
 * the open button.
 */
@file:JvmName("ChatFileScreenKt")

package com.chat.file

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.WKSubmitButtonState
import com.chat.compose.components.pageTopBar

/**
 * Test tag on the error row, which is in the tree only when isReady and hasError are both true.
 */
const val CHAT_FILE_ERROR_TAG = "chat_file_error"

/**
 * Test tag on the open button, which is in the tree only when isReady is true and hasError is
 * false.
 */
const val CHAT_FILE_OPEN_TAG = "chat_file_open"

@Composable
fun ChatFileScreen(
    state: ChatFileUiState,
    onBackClick: () -> Unit,
    onOpenClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The theme's color scheme is read once and shared by the backgrounds, the text colors and the
    // progress bar below.
    val colors = MaterialTheme.colorScheme

    // The outer column pads only for the horizontal and bottom safe-drawing insets. The top inset
    // is left to the header column, so its surface color can reach behind the status bar.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.background)
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(
                    WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom,
                ),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The background is applied before the statusBars padding, so the surface color fills the
        // status bar area while the top bar itself sits below it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.surface)
                .windowInsetsPadding(WindowInsets.statusBars),
        ) {
            pageTopBar(
                title = stringResource(R.string.str_file_file),
                description = stringResource(com.chat.base.R.string.page_back),
                itemClick = onBackClick,
                containerColor = colors.surface,
            )
        }

        // Below the top bar, nothing is drawn unless isReady is true. The error branch is
        // nested inside, so the error row shows only when both flags are set.
        if (state.isReady) {
            Spacer(modifier = Modifier.height(100.dp))
            // The badge has a fixed size of 60 by 52 dp. An empty extension falls back to the
            // unknown_file string, so "" shows that text while "PDF" shows PDF.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(width = 60.dp, height = 52.dp)
                    .background(FileTypeBadgeColor),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = state.extension.ifEmpty { stringResource(R.string.unknown_file) },
                    color = colorResource(com.chat.base.R.color.white_abs),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(modifier = Modifier.height(30.dp))
            // The name fills the width inside 20 dp of side padding and is centered, so a long
            // name wraps within that padding.
            Text(
                text = state.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                color = colors.onSurface,
                fontSize = 25.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // When hasError is true, the error row replaces the size text and the progress bar,
            // and the open button further down is hidden as well.
            if (!state.hasError) {
                Spacer(modifier = Modifier.height(15.dp))
                Text(
                    text = state.sizeText,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = colors.onSurface,
                    fontSize = 16.sp,
                )

                // Only showProgress controls whether the bar appears, while isDownloading only
                // disables the button. The two flags are independent, so a state can show one
                // without the other.
                if (state.showProgress) {
                    Spacer(modifier = Modifier.height(20.dp))
                    // gapSize 0 and an empty drawStopIndicator draw one continuous bar with no gap
                    // and no end dot. For example, progress 59 fills 0.59 of the track.
                    LinearProgressIndicator(
                        // progress is a percentage, the indicator expects 0..1
                        progress = { state.progress / 100f },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 15.dp)
                            .height(5.dp)
                            .clip(RoundedCornerShape(20.dp)),
                        color = colors.primary,
                        trackColor = colorResource(com.chat.base.R.color.colorLine),
                        gapSize = 0.dp,
                        drawStopIndicator = { },
                    )
                }
            } else {
                Spacer(modifier = Modifier.height(50.dp))
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .testTag(CHAT_FILE_ERROR_TAG),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // An Unspecified tint keeps the drawable's own colors instead of tinting it
                    // with the content color. The description is null because the text beside the
                    // icon states the error.
                    Icon(
                        painter = painterResource(R.drawable.ic_error),
                        contentDescription = null,
                        tint = Color.Unspecified,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.error_file_loading),
                        color = colorResource(com.chat.base.R.color.red_FA5151),
                        fontSize = 16.sp,
                    )
                }
            }

            // A weight of 1f takes all the height left in the column, which pushes the button to
            // the bottom, or leaves empty space there when the error hides the button.
            Spacer(modifier = Modifier.weight(1f))

            // The label is chosen by hasLocalFile: open_file when the file is local,
            // download_open otherwise.
            if (!state.hasError) {
                // The button's own state is always Idle, so download progress is shown only by the
                // bar above. Taps are ignored while isDownloading is true.
                WKSubmitButton(
                    text = stringResource(
                        if (state.hasLocalFile) {
                            R.string.open_file
                        } else {
                            R.string.download_open
                        },
                    ),
                    state = WKSubmitButtonState.Idle,
                    onClick = onOpenClick,
                    modifier = Modifier
                        .padding(horizontal = 30.dp)
                        .testTag(CHAT_FILE_OPEN_TAG),
                    enabled = !state.isDownloading,
                )
                // This spacer keeps the button 50 dp above the bottom inset padding.
                Spacer(modifier = Modifier.height(50.dp))
            }
        }
    }
}

/**
 * The same local-file state is previewed twice, once with the night uiMode. hasLocalFile is true,
 * so the button shows the open_file label.
 */
@Preview(name = "Local file", showBackground = true, widthDp = 360, heightDp = 720)
@Preview(name = "Local file dark", showBackground = true, widthDp = 360, heightDp = 720, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun ChatFileScreenLocalPreview() {
    MaterialTheme {
        ChatFileScreen(
            state = ChatFileUiState(
                isReady = true,
                name = "第18-19章扩建补充资料.pdf",
                extension = "PDF",
                sizeText = "117.25M",
                hasLocalFile = true,
            ),
            onBackClick = {},
            onOpenClick = {},
        )
    }
}

/**
 * With hasError true, this preview shows the name and the error row only, with no size text, no
 * progress bar and no button.
 */
@Preview(name = "Error", showBackground = true, widthDp = 360, heightDp = 720)
@Composable
private fun ChatFileScreenErrorPreview() {
    MaterialTheme {
        ChatFileScreen(
            state = ChatFileUiState(
                isReady = true,
                name = "main.zip",
                extension = "ZIP",
                sizeText = "16M",
                hasError = true,
            ),
            onBackClick = {},
            onOpenClick = {},
        )
    }
}

/**
 * isDownloading is true here, so the button is drawn disabled while the bar shows the progress
 * value.
 */
@Preview(name = "Downloading", showBackground = true, widthDp = 360, heightDp = 720)
@Composable
private fun ChatFileScreenDownloadingPreview() {
    MaterialTheme {
        ChatFileScreen(
            state = ChatFileUiState(
                isReady = true,
                name = "main.zip",
                extension = "ZIP",
                sizeText = "16M",
                progress = 59,
                showProgress = true,
                isDownloading = true,
            ),
            onBackClick = {},
            onOpenClick = {},
        )
    }
}

/**
 * The badge fill is a top-level constant. The leading FF alpha byte of the ARGB value makes it
 * fully opaque.
 */
val FileTypeBadgeColor = Color(0xFFF44336)
