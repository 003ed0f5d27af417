/*
 * Draws a user-search page: a top bar with a back button, a single-line query field and a search
 * button, a thin divider, and below it either a loading indicator or a no-result message. All data
 * comes in through SearchUserUiState and every user action goes out through callbacks, so the
 * query text lives with the caller. Submitting from the keyboard or from the button hides the
 * keyboard and then calls the primary action, and both paths run only when isReadyToSearch is
 * true. The previews go through SearchUserScreenContent, which passes empty callbacks and turns
 * off initial focus.
 */
package com.chat.uikit.search

import androidx.compose.ui.res.painterResource
import androidx.compose.material3.Icon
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
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKPageLoading
import com.chat.uikit.R
import com.chat.uikit.user.UIKitComposeTheme

/**
 * The field shows state.queryText, so the caller must feed each value from onUserQueryChange back
 * into the state, or typed characters never appear. The back button is wired to
 * onUserSecondaryAction.
 */
@Composable
internal fun SearchUserScreen(
    state: SearchUserUiState,
    onUserQueryChange: (String) -> Unit,
    onUserPrimaryAction: () -> Unit,
    onUserSecondaryAction: () -> Unit,
    modifier: Modifier = Modifier,
    requestInitialFocus: Boolean = true
) {
    // remember keeps one FocusRequester across recompositions, so the requester attached to the
    // field is the same one that LaunchedEffect asks for focus.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on requestInitialFocus, the effect runs when the screen enters composition and again
    // only if the flag changes. Switching it to false later does not clear focus that was already
    // given.
    LaunchedEffect(requestInitialFocus) {
        if (requestInitialFocus) {
            focusRequester.requestFocus()
        }
    }

    // Only the horizontal and bottom safe-drawing insets are applied here. The top inset is left
    // to the inner column so the bar's surface colour can extend behind the status bar.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Surface(
            color = MaterialTheme.colorScheme.surface
        ) {
            // Padding by the status-bar inset moves the bar's content below the status bar, while
            // the enclosing Surface still paints that area.
            Column(
                modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The 48dp row height matches the 48dp back button. The end padding keeps the
                // search button away from the screen edge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(end = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(
                        onClick = onUserSecondaryAction,
                        modifier = Modifier.size(48.dp)
                    ) {
                        BackIcon()
                    }

                    // weight(1f) gives the field all the width left after the 48dp back button and
                    // the search button have been measured.
                    Surface(
                        modifier = Modifier
                            .weight(1f)
                            .height(38.dp),
                        shape = RoundedCornerShape(5.dp),
                        color = MaterialTheme.colorScheme.background
                    ) {
                        // The IME search key cannot be disabled the way the TextButton can, so
                        // onSearch checks isReadyToSearch itself. When the state is not ready,
                        // pressing search does nothing and the keyboard stays open.
                        BasicTextField(
                            value = state.queryText,
                            onValueChange = onUserQueryChange,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 10.dp, vertical = 9.dp)
                                .focusRequester(focusRequester)
                                .testTag("search_user_input"),
                            singleLine = true,
                            textStyle = MaterialTheme.typography.bodyMedium.copy(
                                color = MaterialTheme.colorScheme.onSurface
                            ),
                            cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                            keyboardActions = KeyboardActions(
                                onSearch = {
                                    if (state.isReadyToSearch) {
                                        // The keyboard is hidden before the action runs.
                                        // keyboardController can be null, and in that case the
                                        // action still runs.
                                        keyboardController?.hide()
                                        onUserPrimaryAction()
                                    }
                                }
                            ),
                            decorationBox = { innerTextField ->
                                Box(contentAlignment = Alignment.CenterStart) {
                                    // Hint is shown while the query is empty
                                    if (state.queryText.isEmpty()) {
                                        // The hint sits in the same Box as innerTextField, so both
                                        // start at CenterStart and the hint shows where text will
                                        // appear. It goes away as soon as queryText is non-empty.
                                        Text(
                                            text = stringResource(R.string.hint_search),
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                            style = MaterialTheme.typography.bodyMedium
                                        )
                                    }
                                    // innerTextField must be called on every composition. If it is
                                    // skipped, the field shows no text and no cursor.
                                    innerTextField()
                                }
                            }
                        )
                    }

                    // enabled blocks clicks when the state is not ready. The label alpha gives a
                    // matching visual cue: 1f when ready, 0.66f otherwise.
                    TextButton(
                        onClick = {
                            keyboardController?.hide()
                            onUserPrimaryAction()
                        },
                        modifier = Modifier.testTag("search_user_submit"),
                        enabled = state.isReadyToSearch
                    ) {
                        Text(
                            text = stringResource(R.string.str_search),
                            color = MaterialTheme.colorScheme.primary.copy(
                                alpha = if (state.isReadyToSearch) {
                                    1f
                                } else {
                                    .66f
                                }
                            )
                        )
                    }
                }

                // A 0.5dp-high full-width spacer filled with the outline colour acts as the
                // divider under the bar.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(.5.dp)
                        .background(MaterialTheme.colorScheme.outline)
                )
            }
        }
        // isSearching is checked first, so if both flags are true only the loading indicator
        // shows. If both are false, nothing is drawn under the bar.
        if (state.isSearching) {
            WKPageLoading(modifier = Modifier.testTag("search_user_loading"))
        } else if (state.isShowNoResult) {
            // The 48dp bottom padding shifts the empty-state content upward within the remaining
            // space.
            WKEmptyState(
                message = stringResource(R.string.no_search_result),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 48.dp)
                    .testTag("search_user_no_result")
            )
        }
    }
}

/**
 * Both preview annotations render the same default state, one in the light theme and one in night
 * mode.
 */
@Preview(name = "Light", showBackground = true)
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true)
@Composable
internal fun SearchUserScreenPreview() {
    UIKitComposeTheme {
        SearchUserScreenContent()
    }
}

/**
 * The no-result message appears in this preview only if isShowNoResult is true for a state built
 * with queryText "alice90".
 */
@Preview(name = "No result", showBackground = true)
@Composable
internal fun SearchUserNoResultPreview() {
    UIKitComposeTheme {
        SearchUserScreenContent(
            state = SearchUserUiState(queryText = "alice90"),
            modifier = Modifier.fillMaxSize()
        )
    }
}

/** The back arrow of the search bar, tinted like the text on the surface. */
@Composable
internal fun BackIcon() {
    // The onSurface tint replaces the colours of the mipmap drawable. The string resource gives
    // the icon an accessibility label.
    Icon(
        painter = painterResource(R.mipmap.ic_ab_back),
        contentDescription = stringResource(R.string.setting_back),
        tint = MaterialTheme.colorScheme.onSurface,
    )
}

/** The search screen with a given state and no-op actions, as the previews show it. */
@Composable
internal fun SearchUserScreenContent(
    state: SearchUserUiState = SearchUserUiState(),
    modifier: Modifier = Modifier,
) {
    // requestInitialFocus is false so that rendering this content does not move focus into the
    // field.
    SearchUserScreen(
        state = state,
        onUserQueryChange = {},
        onUserPrimaryAction = {},
        onUserSecondaryAction = {},
        modifier = modifier,
        requestInitialFocus = false,
    )
}
