/*
 * Builds the Compose screen for signing in on the web: a top bar with a back action, an
 * illustration, a heading and instruction, a card showing the web login address with a copy
 * button, and a scan button. WKWebLoginScreen keeps no state beyond its scroll position. It reads
 * WKWebLoginUiState and passes it to WebUrlCard, which chooses between a loading row, an error
 * line and the address. Every user action leaves through the three callbacks. A light-theme
 * preview renders the screen with a sample address.
 */
package com.chat.login.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.defaultMinSize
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.base.R
import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.WKSubmitButtonState
import com.chat.compose.components.pageTopBar

/**
 * These are the tag strings applied with testTag below, so any lookup of these nodes by tag has to
 * use exactly these values.
 */
const val WEB_LOGIN_URL_CARD_TAG = "web_login_url_card"
const val WEB_LOGIN_URL_TAG = "web_login_url"
const val WEB_LOGIN_COPY_TAG = "web_login_copy"
const val WEB_LOGIN_SCAN_TAG = "web_login_scan"

@Composable
fun WKWebLoginScreen(
    state: WKWebLoginUiState,
    onBackClick: () -> Unit,
    onCopyClick: () -> Unit,
    onScanClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The colours come from the login module's resources, while the icons in WebUrlCard come from
    // com.chat.base.R, the R imported at the top.
    val containerColor =
        colorResource(id = com.chat.login.R.color.reset_login_surface)
    val cardBackground =
        colorResource(id = com.chat.login.R.color.reset_login_card_background)
    val textSecondary =
        colorResource(id = com.chat.login.R.color.reset_login_text_secondary)

    // Only the horizontal and bottom safe-drawing insets are applied here. The top inset is left
    // to the bar's own Box, so the outer background still reaches the screen edge at the top.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(containerColor)
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(
                    WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom,
                ),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 顶部栏：返回 + 标题
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(containerColor)
                .windowInsetsPadding(WindowInsets.statusBars),
            contentAlignment = Alignment.TopStart,
        ) {
            // Background is applied before the statusBars padding in the enclosing Box, so the
            // bar's colour also fills the area behind the status bar.
            pageTopBar(
                title = stringResource(id = com.chat.login.R.string.web_login_title),
                backText = stringResource(id = com.chat.login.R.string.web_login_back),
                onBackClick = onBackClick,
            )
        }
        // 可滚动内容
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This gap, together with the closing 24dp spacer, keeps content off the top bar and
            // the bottom of the scroll range.
            Spacer(modifier = Modifier.height(24.dp))
            // 配图（w 176 × h 176）：背景 tup + chengg 居中 52dp
            WebLoginIllustration()
            // The heading text is the web_side format filled with app_name as its single argument.
            // It is marked as a heading for accessibility services.
            Text(
                text = stringResource(
                    id = com.chat.login.R.string.web_side,
                    stringResource(id = com.chat.login.R.string.app_name),
                ),
                modifier = Modifier
                    .padding(top = 20.dp)
                    .semantics { heading() },
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge,
            )
            val instruction = if (state.webUrlText
                    .isNotBlank()
            ) {
                stringResource(
                    id = com.chat.login.R.string.web_scan_login_desc,
                    state.webUrlText,
                )
            } else {
                stringResource(id = com.chat.login.R.string.web_login_instruction)
            }
            Text(
                text = instruction,
                modifier = Modifier
                    .padding(start = 12.dp, top = 8.dp, end = 12.dp),
                color = textSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )

            // The card gets the same colours resolved above, so the screen and the card stay on
            // one palette.
            WebUrlCard(
                state = state,
                onCopyClick = onCopyClick,
                cardBackground = cardBackground,
                secondaryTextColor = textSecondary,
                modifier = Modifier
                    .padding(top = 28.dp)
                    .testTag(WEB_LOGIN_URL_CARD_TAG),
            )

            // 底部扫码按钮
            WKSubmitButton(
                text = stringResource(id = com.chat.login.R.string.qr_scan_login),
                state = WKSubmitButtonState.Idle,
                onClick = onScanClick,
                modifier = Modifier
                    .padding(start = 8.dp, top = 24.dp, end = 8.dp)
                    .testTag(WEB_LOGIN_SCAN_TAG),
            )
            // This spacer gives the end of the scroll range a bottom margin below the scan button.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/** 圆角 16dp：图标 + 网址 + 复制按钮 */
@Composable
fun WebUrlCard(
    state: WKWebLoginUiState,
    onCopyClick: () -> Unit,
    cardBackground: androidx.compose.ui.graphics.Color,
    secondaryTextColor: androidx.compose.ui.graphics.Color,
    modifier: Modifier = Modifier,
) {
    // The card fills the width, has 16dp rounded corners and draws its background from
    // cardBackground.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = cardBackground,
    ) {
        // End padding is zero because the 52dp copy box at the row's end supplies its own spacing
        // and touch area. The 80dp minimum height keeps the card from shrinking when the status
        // line is a single short row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 80.dp)
                .padding(start = 16.dp, top = 14.dp, bottom = 14.dp, end = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // This 44dp circle is tinted with the primary colour at 12% alpha behind a 22dp
            // primary icon.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .background(
                        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f),
                        shape = CircleShape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The icon has a null contentDescription because the label text beside it already
                // names the card.
                Icon(
                    painter = painterResource(id = R.mipmap.icon_webplay),
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
            // weight(1f) lets the text column take all width left after the icon and the copy box,
            // so a long address is cut with an ellipsis after two lines rather than pushing the
            // button off the card.
            Column(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(id = com.chat.login.R.string.web_url),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyLarge,
                )
                // The branches are checked in order: loading wins over error, and error wins over
                // the address. With isLoadingState true and errorText set, only the spinner row
                // appears.
                when {
                    // The spinner is shrunk to 14dp with a 2dp stroke so it lines up with the
                    // bodySmall text beside it.
                    state.isLoadingState -> Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(14.dp),
                            strokeWidth = 2.dp,
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = stringResource(id = com.chat.login.R.string.web_login_loading_url),
                            color = secondaryTextColor,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }

                    // The !! relies on the branch condition having just read the same property as
                    // non-null.
                    state.errorText != null -> Text(
                        text = state.errorText!!,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )

                    else -> Text(
                        text = state.webUrlText,
                        modifier = Modifier.testTag(WEB_LOGIN_URL_TAG),
                        color = secondaryTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // Whether the button is enabled depends only on webUrlText, not on isLoadingState or
            // errorText. With errorText shown and webUrlText = "x", the copy button is still
            // clickable. The clip is applied before clickable so the ripple and hit shape are
            // circular.
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .testTag(WEB_LOGIN_COPY_TAG)
                    .clip(CircleShape)
                    .clickable(
                        enabled = state.webUrlText
                            .isNotBlank(),
                        role = Role.Button,
                        onClick = onCopyClick,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The tint tests the same condition as enabled, so the icon is primary when
                // copying is possible and dims to 45% of the secondary colour otherwise.
                Icon(
                    painter = painterResource(id = R.mipmap.msg_copy),
                    contentDescription = stringResource(id = com.chat.login.R.string.web_login_copy_url),
                    modifier = Modifier.size(22.dp),
                    tint = if (state.webUrlText
                            .isNotBlank()
                    ) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        secondaryTextColor.copy(alpha = 0.45f)
                    },
                )
            }
        }
    }
}

/**
 * The preview uses a 360 by 760 dp canvas with a non-blank sample address. That lights up the
 * address text, the formatted instruction and the enabled copy icon.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 760)
@Composable
fun WKWebLoginScreenPreview() {
    // darkTheme = false fixes the preview to the light scheme.
    WKLoginComposeTheme(darkTheme = false) {
        WKWebLoginScreen(
            state = WKWebLoginUiState(
                webUrlText = "https://web.example/auth?token=abcdef1234567890",
            ),
            onBackClick = {},
            onCopyClick = {},
            onScanClick = {},
        )
    }
}

/** 配图：176dp 背景 tup + 居中 52dp 的 chengg */
@Composable
fun WebLoginIllustration(modifier: Modifier = Modifier) {
    // The background image fills the 176dp box, and the 52dp image is centred on top of it because
    // Box draws children in order. Both images have a null description, so accessibility services
    // skip them.
    Box(
        modifier = modifier.size(176.dp),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(id = com.chat.login.R.mipmap.tup),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
        Image(
            painter = painterResource(id = com.chat.login.R.mipmap.chengg),
            contentDescription = null,
            modifier = Modifier.size(52.dp),
        )
    }
}
