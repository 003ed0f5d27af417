/*
 * Draws the screen where a user sees and changes the phone number and email bound to the account,
 * plus a separate summary card. AccountBindingScreen only reads an AccountBindingUiState and hands
 * button taps back through callbacks, so all loading and binding state lives with the caller.
 * While the state reports itself incomplete, a centred spinner replaces the whole list; otherwise
 * a lazy list shows a heading, one card each for phone and email, and a tip. Each card decides
 * "bound" from whether its value is blank, and that one flag picks the chip, the value text colour
 * and the button style and label. The state's pendingAction is shared by both cards, so a tap on
 * either locks both until it clears.
 */
package com.chat.security.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.compose.components.pageTopBar
import com.chat.security.R

/**
 * Test tags: each card tag goes on a card's outer Surface through its modifier, and each action
 * tag goes on that card's button, so tests can find a card and its button separately.
 */
internal const val ACCOUNT_BINDING_PHONE_TAG = "account_binding_phone"
internal const val ACCOUNT_BINDING_PHONE_ACTION_TAG = "account_binding_phone_action"
internal const val ACCOUNT_BINDING_EMAIL_TAG = "account_binding_email"
internal const val ACCOUNT_BINDING_EMAIL_ACTION_TAG = "account_binding_email_action"

/**
 * A fixed summary card with a decorative icon tile and three lines of text. It takes no state or
 * callbacks, and AccountBindingScreen does not place it, so any screen that wants it has to add it
 * itself.
 */
@Composable
fun AccountBindingOverviewCard(
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorResource(id = R.color.security_account_hero_background),
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Modifier order sets the layering: the shadow is drawn first, then the translucent
            // white fill, then the 1dp near-opaque border on the same 12dp shape. The
            // padding(1.dp) after the border pulls the content in so the dots never overlap the
            // border line.
            Box(
                modifier = Modifier
                    .size(42.dp)
                    .shadow(
                        elevation = 10.dp,
                        shape = RoundedCornerShape(12.dp),
                        ambientColor = Color.White.copy(alpha = 0.18f),
                        spotColor = Color.Black.copy(alpha = 0.08f),
                    )
                    .background(
                        color = Color.White.copy(alpha = 0.22f),
                        shape = RoundedCornerShape(12.dp),
                    )
                    .border(
                        width = 1.dp,
                        color = Color.White.copy(alpha = 0.96f),
                        shape = RoundedCornerShape(12.dp),
                    )
                    .padding(1.dp)
                    .background(
                        color = Color.Transparent,
                        shape = RoundedCornerShape(11.dp),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(3.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Three 5dp dots with 3dp gaps make a row 21dp wide (3×5 + 2×3), centred in
                    // the 42dp tile. They take the card-background colour so they stand out
                    // against the hero fill.
                    repeat(3) {
                        Box(
                            modifier = Modifier
                                .size(5.dp)
                                .background(
                                    color = colorResource(id = R.color.security_account_card_background),
                                    shape = CircleShape,
                                ),
                        )
                    }
                }
            }

            // weight(1f) gives the text column all the width left after the 42dp tile and the 14dp
            // gap, so long strings wrap instead of pushing the tile off the card.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(7.dp),
            ) {
                Text(
                    text = stringResource(id = R.string.account_binding_title),
                    style = MaterialTheme.typography.bodyMedium,
                    color = colorResource(id = R.color.security_account_hero_eyebrow),
                )
                Text(
                    text = stringResource(id = R.string.account_binding_hero_desc),
                    style = MaterialTheme.typography.titleMedium,
                    color = colorResource(id = R.color.security_account_card_background),
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = stringResource(id = R.string.account_binding_subtitle),
                    style = MaterialTheme.typography.bodySmall,
                    color = colorResource(id = R.color.security_account_hero_muted_text),
                )
            }
        }
    }
}

/**
 * The full binding screen: a top bar, then either a spinner or the list of cards. onPhoneAction
 * and onEmailAction are passed straight to the matching card buttons, and they fire only while
 * state.pendingAction is null, because that is when the buttons are enabled.
 */
@Composable
internal fun AccountBindingScreen(
    state: AccountBindingUiState,
    onBack: () -> Unit,
    onPhoneAction: () -> Unit,
    onEmailAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // background comes before windowInsetsPadding, so the screen colour also fills behind the
    // system bars and cutouts while the top bar and content stay inside the safe area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.security_account_background))
            .windowInsetsPadding(WindowInsets.safeDrawing),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // The top bar sits outside the loading branch, so back navigation stays available while
        // the data is incomplete.
        AccountBindingTitleBar(onBack = onBack)

        if (state.isIncomplete) {
            // In a Column, fillMaxSize here only gets the height left under the top bar, so the
            // spinner is centred in the content area and not on the whole screen.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    strokeWidth = 2.dp,
                    color = colorResource(id = com.chat.base.R.color.color_main),
                )
            }
        } else {
            // The bottom padding is twice the other sides, which leaves space under the last item,
            // the tip, when the list is scrolled to the end. Items are 14dp apart.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 32.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                item {
                    Text(
                        text = stringResource(id = R.string.account_binding_title),
                        color = colorResource(id = R.color.security_account_text_tertiary),
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // loading and enabled both come from pendingAction. If it is Phone, the phone
                // button shows a spinner and both buttons are disabled. If it is Email, the same
                // happens on the email side. If it is null, neither button spins and both accept
                // taps, so at most one action can be started at a time.
                item {
                    BindingAccountCard(
                        title = stringResource(id = R.string.telephone),
                        value = state.phone,
                        unboundText = stringResource(id = R.string.account_binding_phone_unbound),
                        desc = stringResource(id = R.string.account_binding_phone_desc),
                        loading = state.pendingAction == AccountBindingAction.Phone,
                        enabled = state.pendingAction == null,
                        onAction = onPhoneAction,
                        actionTag = ACCOUNT_BINDING_PHONE_ACTION_TAG,
                        modifier = Modifier.testTag(ACCOUNT_BINDING_PHONE_TAG),
                    )
                }
                // Same wiring as the phone card, but the title string comes from the base module's
                // resources, not from this module's R.
                item {
                    BindingAccountCard(
                        title = stringResource(id = com.chat.base.R.string.email),
                        value = state.email,
                        unboundText = stringResource(id = R.string.account_binding_email_unbound),
                        desc = stringResource(id = R.string.account_binding_email_desc),
                        loading = state.pendingAction == AccountBindingAction.Email,
                        enabled = state.pendingAction == null,
                        onAction = onEmailAction,
                        actionTag = ACCOUNT_BINDING_EMAIL_ACTION_TAG,
                        modifier = Modifier.testTag(ACCOUNT_BINDING_EMAIL_TAG),
                    )
                }
                item {
                    Text(
                        text = stringResource(id = R.string.account_binding_security_tip),
                        color = colorResource(id = R.color.security_account_text_tertiary),
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }
}

/**
 * The preview fills in the phone and leaves the email blank, so if the state counts as complete,
 * one bound card and one unbound card render side by side.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun AccountBindingScreenPreview() {
    WKSecurityComposeTheme {
        AccountBindingScreen(
            state = AccountBindingUiState(
                phoneLoaded = true,
                phone = "13800000000",
                emailLoaded = true,
                email = "",
            ),
            onBack = {},
            onPhoneAction = {},
            onEmailAction = {},
        )
    }
}

/**
 * A thin wrapper that fills in this screen's title and the back button's content description for
 * the shared pageTopBar.
 */
@Composable
private fun AccountBindingTitleBar(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    pageTopBar(
        title = stringResource(id = R.string.account_binding),
        backContentDescription = stringResource(id = R.string.account_binding_back),
        onBack = onBack,
        modifier = modifier,
    )
}

/**
 * One account row. The caller gives the raw value and display strings, and the card works out the
 * bound state itself. loading and enabled are passed to the button unchanged.
 */
@Composable
private fun BindingAccountCard(
    title: String,
    value: String,
    unboundText: String,
    desc: String,
    loading: Boolean,
    enabled: Boolean,
    onAction: () -> Unit,
    actionTag: String,
    modifier: Modifier = Modifier,
) {
    // The check is blank, not empty, so a value such as "  " counts as unbound. The value line
    // below uses ifBlank with the same rule, so the chip, the text and the button always agree.
    val bound = value.isNotBlank()
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = colorResource(id = R.color.security_account_card_background),
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(
                        text = title,
                        color = colorResource(id = R.color.security_account_text_primary),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    BindingStatusChip(bound = bound)
                }
                Text(
                    text = value.ifBlank { unboundText },
                    color = if (bound) {
                        colorResource(id = R.color.security_account_text_primary)
                    } else {
                        colorResource(id = R.color.security_account_text_secondary)
                    },
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    text = desc,
                    color = colorResource(id = R.color.security_account_text_secondary),
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // The text column is weighted and the button is not, so the button keeps its natural
            // width and this fixed 12dp gap stops long text from running into it.
            Spacer(modifier = Modifier.width(12.dp))

            BindingActionButton(
                bound = bound,
                loading = loading,
                enabled = enabled,
                onClick = onAction,
                modifier = Modifier.testTag(actionTag),
            )
        }
    }
}

/**
 * A pill-shaped label: RoundedCornerShape(50) is a percentage, so the corner radius is half the
 * height at any text size. The background, the string and the text colour all switch on the same
 * bound flag.
 */
@Composable
private fun BindingStatusChip(
    bound: Boolean,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(50),
        color = colorResource(
            id = if (bound) {
                R.color.account_binding_bound_background
            } else {
                R.color.account_binding_unbound_background
            },
        ),
    ) {
        Text(
            text = stringResource(
                id = if (bound) {
                    R.string.account_binding_bound
                } else {
                    R.string.account_binding_unbound
                },
            ),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            color = if (bound) {
                colorResource(id = com.chat.base.R.color.color_main)
            } else {
                colorResource(id = R.color.security_account_text_secondary)
            },
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Picks the button by bound state: a filled Button labelled with the rebinding string when bound,
 * and an OutlinedButton in the main colour labelled with the binding string when unbound. loading
 * only swaps the label and does not disable the button by itself, because disabling comes from
 * enabled. From AccountBindingScreen a loading card is also disabled, since pendingAction is
 * non-null then.
 */
@Composable
private fun BindingActionButton(
    bound: Boolean,
    loading: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The label is built once as a composable lambda and called in both branches, so the spinner
    // and the text look the same whichever button type is shown. The 16dp spinner keeps the button
    // close to its text height while loading.
    val label = @Composable {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                text = stringResource(
                    id = if (bound) R.string.rebinding else R.string.binding,
                ),
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }

    if (bound) {
        Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            shape = RoundedCornerShape(50),
            contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp),
            content = { label() },
        )
    } else {
        // Only the content colour is overridden, so the outlined button's text and the spinner
        // take the main colour. The disabled look still comes from the outlined button defaults.
        OutlinedButton(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = colorResource(id = com.chat.base.R.color.color_main),
            ),
            contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp),
            content = { label() },
        )
    }
}
