/*
 * Builds the Compose screen for destroying an account: a title bar at the top, a scrollable stack
 * of four cards in the middle, and an action bar pinned at the bottom. DestroyAccountScreen takes
 * a UI state and four click callbacks and only passes them on. The state's masked identity and
 * email flag go to the warning and requirements cards, while the back, agreement, continue and
 * cancel callbacks go straight to the title bar and action bar. None of these functions holds
 * state or acts on a click, so the caller owns all navigation and decisions.
 */
package com.chat.security.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.chat.compose.components.pageTopBar
import com.chat.security.R

/**
 * Each tag constant is attached with Modifier.testTag to exactly one node below, so any lookup by
 * tag must use these exact strings, and renaming a value breaks such lookups without a compile
 * error.
 */
internal const val DESTROY_ACCOUNT_IDENTITY_TAG = "destroy_account_identity"

internal const val DESTROY_ACCOUNT_VERIFICATION_NOTICE_TAG = "destroy_account_verification_notice"

internal const val DESTROY_ACCOUNT_AGREEMENT_TAG = "destroy_account_agreement"

internal const val DESTROY_ACCOUNT_CONTINUE_TAG = "destroy_account_continue"

internal const val DESTROY_ACCOUNT_CANCEL_TAG = "destroy_account_cancel"

/** 注销账号二级页面总控件，按标题、提醒、说明和底部操作顺序组合。 */
@Composable
internal fun DestroyAccountScreen(
    state: DestroyAccountUiState,
    onBackClick: () -> Unit,
    onAgreementClick: () -> Unit,
    onContinueClick: () -> Unit,
    onCancelClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters: background is applied before windowInsetsPadding, so the color fills
    // the area behind system bars and cutouts while all children are laid out inside the safe
    // drawing area.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(colorResource(R.color.security_account_background))
                .windowInsetsPadding(WindowInsets.safeDrawing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DestroyAccountTitleBar(onBackClick = onBackClick)
        // weight(1f) gives this scrolling column only the height left after the title bar and
        // bottom actions are measured, so long card text scrolls while the actions stay pinned at
        // the bottom instead of being pushed off screen.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the warning and requirements cards read state; the intro and special-notes
            // cards show fixed resource text, so they look the same for every account.
            DestroyAccountWarningCard(state = state)
            DestroyAccountIntroCard()
            DestroyAccountRequirementsCard(isEmailAccount = state.isEmailAccount)
            DestroyAccountSpecialNotesCard()
        }
        // The actions sit outside the scrolling column, so agreement, continue and cancel stay
        // visible however far the user has scrolled.
        DestroyAccountBottomActions(
            onAgreementClick = onAgreementClick,
            onContinueClick = onContinueClick,
            onCancelClick = onCancelClick,
        )
    }
}

/** 注销账号页面顶部标题，仅承接返回和页面标题。 */
@Composable
private fun DestroyAccountTitleBar(onBackClick: () -> Unit, modifier: Modifier = Modifier) {
    // Both strings are resolved here, so the bar receives plain text, and the back label is passed
    // as backContentDescription.
    pageTopBar(
        title = stringResource(R.string.destroy_account),
        backContentDescription = stringResource(R.string.destroy_account_back),
        onBackClick = onBackClick,
        modifier = modifier,
        )
}

/** 风险提醒卡展示当前登录身份。 */
@Composable
private fun DestroyAccountWarningCard(
    state: DestroyAccountUiState,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorResource(R.color.destroy_account_warning_background),
    ) {
        Row(
            modifier = Modifier.padding(18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 48dp tile with 14dp rounded corners in the card background color frames the 30dp
            // icon, which sits centered against the warning background.
            Box(
                modifier =
                    Modifier
                        .size(48.dp)
                        .background(
                            color = colorResource(R.color.security_account_card_background),
                            shape = RoundedCornerShape(14.dp),
                        ),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it and read only the texts beside it.
                Image(
                    painter = painterResource(R.mipmap.icon_security),
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                )
            }
            Spacer(modifier = Modifier.width(14.dp))
            // weight(1f) makes the text column take the width left after the icon tile and spacer,
            // so a long identity wraps inside the card.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.destroy_account_warning_title),
                    color = colorResource(R.color.security_account_danger),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                )
                // Only two labels exist: true picks the email label, and every other account,
                // including any that is neither email nor phone, gets the phone label.
                val accountLabelRes =
                    if (state.isEmailAccount) {
                        R.string.destroy_account_email_label
                    } else {
                        R.string.destroy_account_phone_label
                    }
                // This screen shows maskedAccount verbatim and never calls maskMiddle, so
                // callers must pass an already masked value. An empty or whitespace-only value
                // falls back to the unknown-identity text.
                val accountValue = state.maskedAccount.ifBlank {
                    stringResource(R.string.destroy_account_unknown_identity)
                }
                // accountValue is passed as a format argument, so whichever label string is chosen
                // is expected to hold one placeholder for the identity.
                Text(
                    text = stringResource(accountLabelRes, accountValue),
                    modifier = Modifier.testTag(DESTROY_ACCOUNT_IDENTITY_TAG),
                    color = colorResource(R.color.security_account_text_primary),
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

/**
 * 邮箱和手机号都保留前后部分，中间统一用固定星号替换。
 */
internal fun maskMiddle(value: String): String {
    // Values of six characters or fewer are returned unchanged, because masking four of them would
    // leave little or nothing visible on either side.
    if (value.length <= 6) return value
    // The kept head is half of what remains after four hidden characters, rounded down; for
    // "abcdefghij" (length 10), visibleStart is (10 - 4) / 2 = 3.
    val visibleStart = (value.length - 4) / 2
    val start = value.substring(0, visibleStart)
    // The tail starts four characters after the head, so exactly four characters are replaced and
    // the result keeps the input length; "abcdefghij" gives "abc" + "****" + "hij". With an odd
    // remainder the tail keeps one more character than the head.
    val end = value.substring(visibleStart + 4)
    return "$start****$end"
}

/** 注销条件卡片，验证提示随账号类型切换。 */
@Composable
private fun DestroyAccountRequirementsCard(isEmailAccount: Boolean, modifier: Modifier = Modifier) {
    DestroyAccountSectionCard(modifier = modifier) {
        // This title carries heading semantics, so screen-reader users can jump to the
        // requirements section.
        Text(
            text = stringResource(R.string.notice_for_log_off),
            modifier = Modifier.semantics { heading() },
            color = colorResource(R.color.security_account_text_primary),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
        DestroyAccountNumberedItem(index = 1, text = stringResource(R.string.notice_1))
        DestroyAccountNumberedItem(index = 2, text = stringResource(R.string.notice_2))
        // Only the third requirement depends on the account type: email accounts see notice_7 and
        // all others see notice_3. The test tag lets the variant be checked.
        DestroyAccountNumberedItem(
            index = 3,
            text = stringResource(
                if (isEmailAccount) {
                    R.string.notice_7
                } else {
                    R.string.notice_3
                },
            ),
            modifier = Modifier.testTag(DESTROY_ACCOUNT_VERIFICATION_NOTICE_TAG),
        )
    }
}

/** 带编号圆标的说明项。 */
@Composable
private fun DestroyAccountNumberedItem(
    index: Int,
    text: String,
    modifier: Modifier = Modifier,
    isDanger: Boolean = true,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // A fixed 24dp circle holds the number; danger items use the danger color with white
        // digits, and neutral items use the divider color with primary text.
        Surface(
            modifier = Modifier.size(24.dp),
            shape = CircleShape,
            color = if (isDanger) {
                colorResource(R.color.security_account_danger)
            } else {
                colorResource(R.color.security_account_divider)
            },
            contentColor = if (isDanger) {
                colorResource(android.R.color.white)
            } else {
                colorResource(R.color.security_account_text_primary)
            },
        ) {
            // The Box centers the digit inside the circle; index is printed as given, so callers
            // must number items themselves.
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = index.toString(),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) lets the description take the rest of the row and wrap, while Alignment.Top
        // on the row keeps the circle level with the first line.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.security_account_text_secondary),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** 统一背景与圆角的内容卡片。 */
@Composable
private fun DestroyAccountSectionCard(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Shared card frame: full width, 14dp corners, the card background color and 18dp inner
    // padding, so every section card looks the same.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = colorResource(R.color.security_account_card_background),
    ) {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The content lambda runs inside this Column, so each top-level child the caller emits
            // is spaced 14dp from the next.
            content()
        }
    }
}

/** 底部固定取消和继续注销按钮。 */
@Composable
private fun DestroyAccountBottomActions(onAgreementClick: () -> Unit, onContinueClick: () -> Unit, onCancelClick: () -> Unit, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = colorResource(R.color.security_account_card_background),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The divider marks where the scrolling content ends and the pinned bar begins.
            HorizontalDivider(color = colorResource(R.color.security_account_divider))
            Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The prompt and the agreement link are stacked and centered; only the link is
                // clickable, and it calls onAgreementClick.
                Text(
                    text = stringResource(R.string.btn_agree_privacy),
                    color = colorResource(R.color.security_account_text_secondary),
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                )
                TextButton(
                    onClick = onAgreementClick,
                    modifier = Modifier.testTag(DESTROY_ACCOUNT_AGREEMENT_TAG),
                ) {
                    Text(
                        text = stringResource(R.string.txtAgreementContent),
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Continue and cancel each take weight 1f and a 50dp height, so they split the
                    // row evenly. The destructive continue action is an outlined button in the
                    // danger color, while cancel is the filled primary button.
                    OutlinedButton(
                        onClick = onContinueClick,
                        modifier =
                            Modifier
                                .weight(1f)
                                .height(50.dp)
                                .testTag(DESTROY_ACCOUNT_CONTINUE_TAG),
                        border =
                            androidx.compose.foundation.BorderStroke(
                                1.dp,
                                colorResource(R.color.security_account_danger),
                            ),
                        colors =
                            ButtonDefaults.outlinedButtonColors(
                                contentColor = colorResource(R.color.security_account_danger),
                            ),
                    ) {
                        Text(stringResource(R.string.btn_cancellation_continues))
                    }
                    // onCancelClick is wired only to this button; going back from the title bar
                    // uses the separate onBackClick.
                    Button(
                        onClick = onCancelClick,
                        modifier =
                            Modifier
                                .weight(1f)
                                .height(50.dp)
                                .testTag(DESTROY_ACCOUNT_CANCEL_TAG),
                        colors =
                            ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.primary,
                            ),
                    ) {
                        Text(stringResource(R.string.btn_cancel))
                    }
                }
            }
        }
    }
}

/** 注销说明卡片。 */
@Composable
private fun DestroyAccountIntroCard(modifier: Modifier = Modifier) {
    DestroyAccountSectionCard(modifier = modifier) {
        // This card reuses the notice_for_log_off title of the requirements card, but without
        // heading semantics.
        Text(
            text = stringResource(R.string.notice_for_log_off),
            color = colorResource(R.color.security_account_text_primary),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = stringResource(R.string.notice_8),
            color = colorResource(R.color.security_account_text_primary),
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.SemiBold,
        )
        // The 8dp start padding indents notice_0 under the bold notice_8 line, and the lighter
        // secondary color marks it as body text.
        Text(
            text = stringResource(R.string.notice_0),
            modifier = Modifier.padding(start = 8.dp),
            color = colorResource(R.color.security_account_text_secondary),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** 特别提醒卡片。 */
@Composable
private fun DestroyAccountSpecialNotesCard(modifier: Modifier = Modifier) {
    DestroyAccountSectionCard(modifier = modifier) {
        Text(
            text = stringResource(R.string.notice_hint),
            color = colorResource(R.color.security_account_text_primary),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
        // Special notes pass isDanger = false, so they get neutral circles that set them apart
        // from the red requirements. Their numbers 1 to 5 are hard-coded, so inserting an item
        // means renumbering the ones after it.
        DestroyAccountNumberedItem(
            index = 1,
            text = stringResource(R.string.notice_4),
            isDanger = false,
        )

        DestroyAccountNumberedItem(
            index = 2,
            text = stringResource(R.string.notice_5),
            isDanger = false,
        )

        DestroyAccountNumberedItem(
            index = 3,
            text = stringResource(R.string.notice_6),
            isDanger = false,
        )

        DestroyAccountNumberedItem(
            index = 4,
            text = stringResource(R.string.retain),
            isDanger = false,
        )

        DestroyAccountNumberedItem(
            index = 5,
            text = stringResource(R.string.retain_1),
            isDanger = false,
        )
    }
}

/**
 * The 360 by 800 dp preview size is tall enough to show the title bar, part of the scrolling cards
 * and the pinned actions at once.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun DestroyAccountScreenPreview() {
    WKSecurityComposeTheme {
        // The preview sets isEmailAccount to true, so it shows the email label and the notice_7
        // variant. The phone label and notice_3 appear only when the flag is false.
        DestroyAccountScreen(
            state =
                DestroyAccountUiState(
                    maskedAccount =
                        "test@example.com",
                    isEmailAccount = true,
                ),
            onBackClick = {},
            onAgreementClick = {},
            onContinueClick = {},
            onCancelClick = {},
            )
    }
}
