/*
 * Draws a full-screen lock-screen passcode entry page in Compose and holds no input state of its
 * own apart from scroll position. Everything shown comes from a LockScreenPwdUiState: the mode
 * picks the heading and description, the password length sets how many indicator slots are filled,
 * isSaving shows a spinner, and the canAppendDigit and canDelete flags enable the keypad. Key taps
 * go back to the caller only through the onDigit and onDelete callbacks. The indicator, keypad and
 * test-tag helpers are internal so they can be reused and located by UI tests.
 */
package com.chat.security.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.compose.components.pageTopBar
import com.chat.security.R

/** 锁屏密码位数，固定展示 6 个输入槽。 */
internal const val LOCK_SCREEN_PASSWORD_LENGTH = 6

/**
 * Placed on the indicator Row that carries the progress content description, so a test can find
 * the indicator and check its spoken label.
 */
internal const val LOCK_SCREEN_PWD_INDICATOR_TAG = "lock_screen_pwd_indicator"

/**
 * Placed on the delete key only; digit keys get their tags from digitTestTag.
 */
internal const val LOCK_SCREEN_PWD_DELETE_TAG = "lock_screen_pwd_delete"

/**
 * 锁屏密码输入页：全屏展示 6 位密码指示、保存中状态和数字键盘。
 */
@Composable
internal fun InputLockScreenPwdScreen(
    state: LockScreenPwdUiState,
    onBack: () -> Unit,
    onDigit: (Int) -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer column fills the screen and is padded by the safe-drawing insets, which keeps the
    // title bar and keypad clear of system bars and cutouts.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.security_account_background))
            .windowInsetsPadding(WindowInsets.safeDrawing),
        verticalArrangement = Arrangement.Top,
    ) {
        LockScreenPwdTitleBar(onBack = onBack)
        // weight(1f) gives this column all the height left after the title bar and keypad. Its own
        // vertical scroll lets the header, indicator and spinner scroll on short screens while the
        // keypad stays fixed below.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(28.dp))
            Surface(
                modifier = Modifier.size(72.dp),
                shape = RoundedCornerShape(18.dp),
                color = colorResource(R.color.security_account_hero_background),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // The content description is null because the lock icon is decorative, and the
                    // heading text beneath it carries the meaning.
                    Icon(
                        painter = painterResource(R.drawable.ic_lock_fill),
                        contentDescription = null,
                        modifier = Modifier.size(34.dp),
                        tint = colorResource(R.color.security_account_accent),
                    )
                }
            }
            // The heading and the description both come from state.mode, so one layout serves
            // every mode with different text.
            Text(
                stringResource(state.mode.headingRes),
                modifier = Modifier.padding(top = 18.dp),
                color = colorResource(R.color.security_account_text_primary),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall,
            )
            Text(
                stringResource(state.mode.descriptionRes),
                modifier = Modifier.padding(top = 8.dp),
                color = colorResource(R.color.security_account_text_secondary),
                style = MaterialTheme.typography.bodyMedium,
            )
            // The filled count is the current password length. For example, a password of "123"
            // fills 3 of the 6 slots. widthIn caps the row at 360dp on wide screens.
            PasscodeIndicator(
                digitCount = state.password.length,
                modifier = Modifier
                    .padding(top = 28.dp)
                    .widthIn(max = 360.dp),
            )
            // This only shows the saving spinner and label. Whether keys are blocked while saving
            // depends on the canAppendDigit and canDelete values in the state.
            if (state.isSaving) {
                Row(
                    modifier = Modifier.padding(top = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        strokeWidth = 2.dp,
                    )
                    Text(
                        stringResource(R.string.lock_screen_pwd_saving),
                        color = colorResource(R.color.security_account_text_secondary),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        // The keypad sits outside the scrolling column, so it stays pinned to the bottom. No
        // bottomContent is passed here.
        NumericKeypad(
            enabled = state.canAppendDigit,
            deleteEnabled = state.canDelete,
            onDigit = onDigit,
            onDelete = onDelete,
        )
    }
}

@Composable
private fun LockScreenPwdTitleBar(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    pageTopBar(
        title = stringResource(R.string.lock_screen_password),
        backContentDescription = stringResource(R.string.lock_screen_pwd_back),
        onBack = onBack,
        modifier = modifier,
    )
}

/**
 * Lays out digits 1 to 9 in three KeypadRows, then a last row of an empty cell, 0 and delete.
 * enabled switches all ten digit keys together, while deleteEnabled controls the delete key on its
 * own. bottomContent, when given, is drawn under the last row inside the same card.
 */
@Composable
internal fun NumericKeypad(
    enabled: Boolean,
    deleteEnabled: Boolean,
    onDigit: (Int) -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
    bottomContent: (@Composable () -> Unit)? = null,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        color = colorResource(R.color.security_account_card_background),
    ) {
        Column(
            modifier = Modifier.padding(start = 20.dp, top = 18.dp, end = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            KeypadRow(listOf(1, 2, 3), enabled, onDigit)
            KeypadRow(listOf(4, 5, 6), enabled, onDigit)
            KeypadRow(listOf(7, 8, 9), enabled, onDigit)
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The spacer has the same weight and height as a key, which keeps 0 under 8 and
                // delete under 9 in the grid.
                Spacer(Modifier.weight(1f).height(56.dp))
                DigitKey(0, enabled, { onDigit(0) }, Modifier.weight(1f))
                // The delete key matches the digit keys in height, shape and colors. Because it
                // shows only an icon, the icon's content description is what accessibility
                // services read.
                Button(
                    onClick = onDelete,
                    modifier = Modifier
                        .weight(1f)
                        .height(56.dp)
                        .testTag(LOCK_SCREEN_PWD_DELETE_TAG),
                    enabled = deleteEnabled,
                    shape = RoundedCornerShape(14.dp),
                    colors = keypadButtonColors(),
                    contentPadding = ButtonDefaults.ContentPadding,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_ab_delete_grey),
                        contentDescription = stringResource(R.string.lock_screen_pwd_delete),
                        modifier = Modifier.size(22.dp),
                    )
                }
            }
            // When the slot is null, nothing is drawn below the keys.
            bottomContent?.invoke()
        }
    }
}

@Composable
private fun KeypadRow(
    digits: List<Int>,
    enabled: Boolean,
    onDigit: (Int) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Every key gets weight 1f, so the keys in a row share the width evenly with 12dp gaps.
        // Each lambda captures its own digit, so a tap reports that key's value.
        digits.forEach { digit ->
            DigitKey(digit, enabled, { onDigit(digit) }, Modifier.weight(1f))
        }
    }
}

@Composable
private fun DigitKey(
    digit: Int,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each key is tagged through digitTestTag; for example, the key for 7 gets
    // "lock_screen_pwd_digit_7".
    Button(
        onClick = onClick,
        modifier = modifier.height(56.dp).testTag(digitTestTag(digit)),
        enabled = enabled,
        shape = RoundedCornerShape(14.dp),
        colors = keypadButtonColors(),
    ) {
        Text(
            text = digit.toString(),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.headlineSmall,
        )
    }
}

/**
 * The same colors serve digit keys and the delete key. When disabled, a key keeps its container
 * hue at 45% alpha and its text turns secondary, so a disabled keypad looks dimmed rather than
 * changing color.
 */
@Composable
private fun keypadButtonColors() = ButtonDefaults.buttonColors(
    containerColor = colorResource(R.color.security_account_hero_background),
    contentColor = colorResource(R.color.security_account_text_primary),
    disabledContainerColor = colorResource(R.color.security_account_hero_background).copy(alpha = 0.45f),
    disabledContentColor = colorResource(R.color.security_account_text_secondary),
)

/**
 * This is internal so the screen and tests build identical tags from the same function.
 */
internal fun digitTestTag(digit: Int): String = "lock_screen_pwd_digit_$digit"

/**
 * Always draws LOCK_SCREEN_PASSWORD_LENGTH slots and puts a dot in the first digitCount of them. A
 * count of zero or less leaves every slot empty, and a count above six fills all six.
 */
@Composable
internal fun PasscodeIndicator(
    digitCount: Int,
    modifier: Modifier = Modifier,
) {
    // TalkBack 以“已输入位数”读进度。
    val progressLabel = stringResource(
        R.string.lock_screen_pwd_progress,
        digitCount,
        LOCK_SCREEN_PASSWORD_LENGTH,
    )
    // Setting the description on the Row makes the whole indicator read as one progress label
    // instead of six separate slots.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .semantics { contentDescription = progressLabel }
            .testTag(LOCK_SCREEN_PWD_INDICATOR_TAG),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The index < digitCount check decides which slots get a dot. For example, with digitCount
        // 2, slots 0 and 1 show dots and slots 2 to 5 stay empty.
        repeat(LOCK_SCREEN_PASSWORD_LENGTH) { index ->
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .height(52.dp),
                shape = RoundedCornerShape(12.dp),
                color = colorResource(R.color.security_account_card_background),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    if (index < digitCount) {
                        Box(
                            modifier = Modifier
                                .size(12.dp)
                                .background(colorResource(com.chat.base.R.color.color_main), CircleShape),
                        )
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun InputLockScreenPwdScreenPreview() {
    WKSecurityComposeTheme {
    }
}
