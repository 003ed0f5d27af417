/*
 * Draws the invite-and-share page in Compose and connects it to ShareAppViewModel. ShareAppRoute
 * collects the view model's state and one-shot events, turns events into messages, and passes the
 * state plus callbacks down to the stateless ShareAppScreen. ShareAppScreen lays out a single
 * invite card showing the user's invite code, an optional reward line, the inviter section in one
 * of three forms, and buttons for the invite record and rules. The rules sheet is shown while a
 * saveable flag in the route is true, and that flag is cleared only after the sheet's hide
 * animation finishes.
 */
package com.chat.uikit.user

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.chat.compose.components.pageTopBar
import com.chat.uikit.R
import com.chat.uikit.user.viewmodel.InviteRuleUiState
import com.chat.uikit.user.viewmodel.InviterUiState
import com.chat.uikit.user.viewmodel.ShareAppEvent
import com.chat.uikit.user.viewmodel.ShareAppUiState
import com.chat.uikit.user.viewmodel.ShareAppViewModel
import androidx.compose.material3.ExperimentalMaterial3Api
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Hides the sheet first if it is visible, then calls the callback held in this State. Reading
 * value after the suspension gets the latest lambda rather than one captured earlier.
 */
@OptIn(ExperimentalMaterial3Api::class)
private suspend fun androidx.compose.runtime.State<() -> Unit>.dismissWithAnimation(
    sheetState: SheetState,
) {
    if (sheetState.isVisible) {
        sheetState.hide()
    }
    value()
}

/**
 * Shared corner shapes: 12dp for the invite card, 8dp for the code and inviter panels, 10dp for
 * the code input and 24dp for the pill buttons.
 */
private val CardShape = RoundedCornerShape(12.dp)

private val PanelShape = RoundedCornerShape(8.dp)

private val InputShape = RoundedCornerShape(10.dp)

private val PillShape = RoundedCornerShape(24.dp)

/**
 * Left-to-right two-color fill shared by PrimaryActionButton and RuleConfirmButton.
 */
private val PrimaryGradient = Brush.horizontalGradient(
    colors = listOf(
        Color(0xFF1689FF),
        Color(0xFF006DEF),
    ),
)

/**
 * Stateless layout: it takes the whole UI state and reports every user action through callbacks,
 * so it can be previewed with fixed data.
 */
@Composable
private fun ShareAppScreen(
    state: ShareAppUiState,
    onBack: () -> Unit,
    onBindCodeChange: (String) -> Unit,
    onBindClick: () -> Unit,
    onCopy: () -> Unit,
    onInviteRecord: () -> Unit,
    onInviterClick: (String) -> Unit,
    onRuleClick: () -> Unit,
) {
    // The background sits in the outer Box with no inset padding, so it fills the area behind the
    // system bars. The Column below keeps the title bar and card inside the safe drawing area.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        ShareAppBackground()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing),
        ) {
            ShareAppTitleBar(onBack = onBack)
            // A lazy list with a single item gives the card scrolling. The 80dp bottom padding
            // leaves space below the card when it is scrolled to the end.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 80.dp),
            ) {
                // The stable key "invite_card" keeps the item's identity, and its remembered
                // state, across list updates.
                item(key = "invite_card") {
                    InviteCard(
                        state = state,
                        onBindCodeChange = onBindCodeChange,
                        onBindClick = onBindClick,
                        onCopy = onCopy,
                        onInviteRecord = onInviteRecord,
                        onInviterClick = onInviterClick,
                        onRuleClick = onRuleClick,
                    )
                }
            }
        }
    }
}

@Composable
private fun ShareAppTitleBar(onBack: () -> Unit) {
    // Back is the top bar's leading click. The title uses the on-primary color because it is drawn
    // over ShareAppBackground.
    pageTopBar(
        title = stringResource(R.string.shareanddown),
        subtitle = stringResource(R.string.share_app_invite_record_back),
        onLeadingClick = onBack,
        modifier = Modifier,
        titleColor = colorResource(R.color.share_app_on_primary),
    )
}

/**
 * Builds the whole card from top to bottom: title, invite code panel, optional reward, divider,
 * inviter section, and the record and rule buttons.
 */
@Composable
private fun InviteCard(
    state: ShareAppUiState,
    onBindCodeChange: (String) -> Unit,
    onBindClick: () -> Unit,
    onCopy: () -> Unit,
    onInviteRecord: () -> Unit,
    onInviterClick: (String) -> Unit,
    onRuleClick: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = CardShape,
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.share_app_surface)),
        elevation = CardDefaults.cardElevation(defaultElevation = 5.dp),
    ) {
        Column(
            modifier = Modifier.padding(start = 14.dp, top = 22.dp, end = 14.dp, bottom = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SectionTitle(text = stringResource(R.string.share_app_my_invitation))
            Spacer(modifier = Modifier.height(18.dp))
            InviteCodePanel(
                inviteCode = state.inviteCode,
                loading = state.isLoading,
                onCopy = onCopy,
            )
            // The reward line is left out entirely when the reward text is blank, so no empty 18dp
            // gap appears.
            if (state.reward.isNotBlank()) {
                Text(
                    text = state.reward,
                    modifier = Modifier.padding(top = 18.dp),
                    color = colorResource(R.color.share_app_text_secondary),
                    fontSize = 14.sp,
                )
            }
            // A 1dp Spacer with a background acts as the divider. The top padding comes before
            // height and background, so it adds 18dp of space and the color fills only the final
            // 1dp.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 18.dp)
                    .height(1.dp)
                    .background(colorResource(R.color.share_app_divider)),
            )
            SectionTitle(
                text = stringResource(R.string.share_app_who_invited_me),
                modifier = Modifier.padding(top = 14.dp),
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Picks one of three inviter views. A known inviter shows its panel; no inviter with
            // hasBoundInviter true shows the pending panel; otherwise the bind form is shown. The
            // elvis branch runs only when inviter is null, because let returns Unit there, not
            // null.
            state.inviter?.let { inviterInfo ->
                BoundInviterPanel(
                    state = inviterInfo,
                    onClick = { onInviterClick(inviterInfo.uid) },
                )
            } ?: if (state.hasBoundInviter) {
                BoundInviterPendingPanel()
            } else {
                BindInviterPanel(
                    code = state.bindInviteCode,
                    errorMessage = state.bindErrorMessage,
                    loading = state.isBinding,
                    onCodeChange = onBindCodeChange,
                    onBindClick = onBindClick,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.padding(horizontal = 30.dp),
                horizontalArrangement = Arrangement.spacedBy(18.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The record label is formatted with inviteCount; e.g. 2 fills the string's
                // placeholder with 2.
                PrimaryActionButton(
                    text = stringResource(R.string.share_app_invite_record, state.inviteCount),
                    onClick = onInviteRecord,
                    modifier = Modifier.weight(1f),
                )
                // Disabled while the rule list is empty, so the rules sheet can't be opened from
                // here when there is nothing to show.
                OutlineActionButton(
                    text = stringResource(R.string.share_app_invite_rule),
                    onClick = onRuleClick,
                    modifier = Modifier.weight(1f),
                    enabled = state.rules.isNotEmpty(),
                )
            }
        }
    }
}

/**
 * Shows the user's invite code next to a copy button, inside an outlined panel at least 72dp tall.
 */
@Composable
private fun InviteCodePanel(
    inviteCode: String,
    loading: Boolean,
    onCopy: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 72.dp)
            .clip(PanelShape)
            .background(colorResource(R.color.share_app_panel))
            .border(BorderStroke(1.dp, colorResource(R.color.share_app_panel_stroke)), PanelShape)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.share_app_my_invite_code),
                color = colorResource(R.color.share_app_text_secondary),
                fontSize = 16.sp,
            )
            Spacer(modifier = Modifier.height(7.dp))
            // "--" is the placeholder shown before the invite code has loaded
            if (loading && inviteCode == "--") {
                // The spinner appears only while loading and no real code exists yet. Once a code
                // is known, later loads keep showing that code.
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = colorResource(R.color.blue_3F74FC),
                    strokeWidth = 2.dp,
                )
            } else {
                Text(
                    text = inviteCode,
                    color = colorResource(R.color.share_app_text_primary),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        // Copy stays disabled for a blank code and for the placeholder, so this button never
        // passes either to onCopy.
        PrimaryActionButton(
            text = stringResource(R.string.share_app_copy_invite_code),
            onClick = onCopy,
            modifier = Modifier.width(112.dp),
            enabled = inviteCode.isNotBlank() && inviteCode != "--",
        )
    }
}

/**
 * Bind form: an input, a bind button and one line of tips or error text below them.
 */
@Composable
private fun BindInviterPanel(
    code: String,
    errorMessage: String?,
    loading: Boolean,
    onCodeChange: (String) -> Unit,
    onBindClick: () -> Unit,
) {
    // A null errorMessage shows the normal tips in the tertiary color. A blank error falls back to
    // the generic error text, and any other error text is shown as given. Both error cases are
    // drawn in red, because the color check below tests only for null.
    val tips = when {
        errorMessage == null -> stringResource(R.string.share_app_bind_inviter_tips)
        errorMessage.isBlank() -> stringResource(R.string.share_app_bind_inviter_error)
        else -> errorMessage
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            InviteCodeInput(
                value = code,
                onValueChange = onCodeChange,
                modifier = Modifier.weight(1f),
            )
            // Enabled only with a non-blank code and no bind running, so repeated taps during a
            // bind are ignored.
            PrimaryActionButton(
                text = stringResource(R.string.share_app_bind_inviter_button),
                onClick = onBindClick,
                modifier = Modifier.width(112.dp),
                enabled = code.isNotBlank() && !loading,
            )
        }
        Text(
            text = tips,
            modifier = Modifier.padding(start = 6.dp, top = 10.dp),
            color = colorResource(
                if (errorMessage == null) R.color.share_app_text_tertiary else R.color.red_FA5151,
            ),
            fontSize = 13.sp,
        )
    }
}

@Composable
private fun InviteCodeInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Every edit is uppercased with Locale.ROOT before it reaches onValueChange, so typing "ab1"
    // stores "AB1" whatever the device locale. The keyboard capitalization option is only a hint;
    // this mapping is what makes the stored text uppercase.
    BasicTextField(
        value = value,
        onValueChange = { onValueChange(it.uppercase(Locale.ROOT)) },
        modifier = modifier.height(48.dp),
        textStyle = TextStyle(color = colorResource(R.color.share_app_text_primary), fontSize = 15.sp),
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Characters,
            autoCorrectEnabled = false,
        ),
        singleLine = true,
        cursorBrush = SolidColor(colorResource(R.color.blue_3F74FC)),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(InputShape)
                    .background(colorResource(R.color.share_app_input))
                    .border(1.dp, colorResource(R.color.share_app_input_stroke), InputShape)
                    .padding(horizontal = 14.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The hint shows only while the text is empty. It is drawn before the inner text
                // field in the same Box, so the cursor appears on top of it.
                if (value.isEmpty()) {
                    Text(
                        text = stringResource(R.string.share_app_bind_inviter_hint),
                        color = colorResource(R.color.share_app_text_hint),
                        fontSize = 15.sp,
                    )
                }
                innerTextField()
            }
        },
    )
}

/**
 * Row for a known inviter: avatar, name, short number and a forward arrow. Tapping the row reports
 * the inviter through onClick.
 */
@Composable
private fun BoundInviterPanel(
    state: InviterUiState,
    onClick: () -> Unit,
) {
    // The row is clickable only when the uid is not blank, so this panel never calls
    // onInviterClick with an empty uid.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 72.dp)
            .clip(PanelShape)
            .background(colorResource(R.color.share_app_panel))
            .border(BorderStroke(1.dp, colorResource(R.color.share_app_panel_stroke)), PanelShape)
            .clickable(enabled = state.uid.isNotBlank(), role = Role.Button, onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        InviteUserAvatar(
            uid = state.uid,
            modifier = Modifier.size(44.dp),
        )
        Column(
            modifier = Modifier
                .padding(start = 12.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = state.name,
                color = colorResource(R.color.share_app_text_primary),
                fontSize = 15.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = stringResource(R.string.share_app_invite_record_user_id, state.shortNo),
                modifier = Modifier.padding(top = 6.dp),
                color = colorResource(R.color.share_app_text_tertiary),
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The arrow has no content description, so screen readers skip it as decoration.
        Image(
            painter = painterResource(R.drawable.baseline_arrow_forward_ios_16),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
    }
}

/**
 * Shown when an inviter is bound but its details are not loaded: a default avatar and fixed
 * pending text, with no click action.
 */
@Composable
private fun BoundInviterPendingPanel() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 72.dp)
            .clip(PanelShape)
            .background(colorResource(R.color.share_app_panel))
            .border(BorderStroke(1.dp, colorResource(R.color.share_app_panel_stroke)), PanelShape)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.mipmap.ic_default_avatar_circle),
            contentDescription = null,
            modifier = Modifier.size(44.dp),
        )
        Text(
            text = stringResource(R.string.share_app_inviter_bound_pending),
            modifier = Modifier.padding(start = 12.dp),
            color = colorResource(R.color.share_app_text_primary),
            fontSize = 15.sp,
        )
    }
}

/**
 * Gradient pill button. When disabled it fades to 45% opacity and ignores clicks, since both alpha
 * and clickable read enabled.
 */
@Composable
private fun PrimaryActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Clip comes before background and clickable, so both the fill and the touch ripple follow the
    // pill outline. Padding is applied last, so it only insets the label.
    Box(
        modifier = modifier
            .height(48.dp)
            .alpha(if (enabled) 1f else 0.45f)
            .clip(PillShape)
            .background(PrimaryGradient)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = colorResource(R.color.share_app_on_primary),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Outlined counterpart of PrimaryActionButton: same height, fade and click rules, but with a
 * border and blue text instead of the gradient.
 */
@Composable
private fun OutlineActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    Box(
        modifier = modifier
            .height(48.dp)
            .alpha(if (enabled) 1f else 0.45f)
            .clip(PillShape)
            .border(1.dp, colorResource(R.color.blue_3F74FC), PillShape)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = colorResource(R.color.blue_3F74FC),
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Rules sheet that opens fully expanded. Both an outside dismiss and the confirm button hide it
 * with animation before telling the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun InviteRuleBottomSheet(
    ruleList: List<InviteRuleUiState>,
    onDismiss: () -> Unit,
) {
    // skipPartiallyExpanded makes the sheet go straight to fully expanded, with no half-height
    // stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Coroutines from this scope end when the sheet leaves composition, which cancels any hide
    // still running.
    val scope = rememberCoroutineScope()
    // Holds the newest onDismiss, so a coroutine started earlier still calls the current callback
    // once the animation ends.
    val onDismissState = rememberUpdatedState(onDismiss)
    // Reset when the hide ends or is cancelled; a reopened sheet also remembers a fresh false.
    var dismissing by remember { mutableStateOf(false) }

    // Ignores further dismiss requests while the hide animation is running
    fun dismissWithAnimation() {
        if (dismissing) return
        dismissing = true
        // If hide throws, including on cancellation, the finally block clears the flag and the
        // exception skips onDismiss, so the caller is not told to remove the sheet.
        scope.launch {
            try {
                sheetState.hide()
            } finally {
                dismissing = false
            }
            // Called only after hide returns normally, so the caller removes the sheet once it is
            // already off screen.
            onDismissState.value()
        }
    }

    // Outside taps and back presses reach the same guarded function as the confirm button. No drag
    // handle is drawn.
    ModalBottomSheet(
        onDismissRequest = ::dismissWithAnimation,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp),
        containerColor = colorResource(R.color.share_app_surface),
        contentColor = colorResource(R.color.share_app_text_primary),
        scrimColor = Color.Black.copy(alpha = 0.55f),
        dragHandle = null,
    ) {
        // The content scrolls vertically, so long rule lists stay reachable inside the sheet.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(top = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.share_app_invite_rule),
                modifier = Modifier.semantics { heading() },
                color = colorResource(R.color.share_app_text_primary),
                fontSize = 18.sp,
                fontWeight = FontWeight.Black,
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .height(1.dp)
                    .background(colorResource(R.color.share_app_divider)),
            )
            // With an empty list nothing is drawn here, and the two dividers sit 12dp apart.
            if (ruleList.isNotEmpty()) {
                ruleList.forEach { item ->
                    RuleSection(title = item.title, body = item.content)
                }
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .height(1.dp)
                    .background(colorResource(R.color.share_app_divider)),
            )
            Text(
                text = stringResource(R.string.share_app_rule_official),
                modifier = Modifier.padding(top = 12.dp),
                color = colorResource(R.color.share_app_text_tertiary),
                fontSize = 15.sp,
            )
            // The confirm button uses the same guarded dismiss, so tapping it again during the
            // hide does nothing more.
            RuleConfirmButton(
                text = stringResource(R.string.share_app_rule_confirm),
                onClick = ::dismissWithAnimation,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 22.dp, end = 12.dp, bottom = 12.dp),
            )
        }
    }
}

/**
 * One rule: a blue dot and a bold title, then the body indented 25dp on both sides with a 21sp
 * line height.
 */
@Composable
private fun RuleSection(
    title: String,
    body: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(colorResource(R.color.blue_3F74FC), CircleShape),
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = title,
                color = colorResource(R.color.share_app_text_primary),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Text(
            text = body,
            modifier = Modifier.padding(start = 25.dp, top = 3.dp, end = 25.dp),
            color = colorResource(R.color.share_app_text_secondary),
            fontSize = 14.sp,
            lineHeight = 21.sp,
        )
    }
}

/**
 * A taller, always-enabled gradient pill whose only use here is closing the rules sheet.
 */
@Composable
private fun RuleConfirmButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .height(52.dp)
            .clip(PillShape)
            .background(PrimaryGradient)
            .clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = colorResource(R.color.share_app_on_primary),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Bold 16sp title marked as a heading for accessibility services. The caller's modifier is applied
 * before the semantics.
 */
@Composable
private fun SectionTitle(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier.semantics { heading() },
        color = colorResource(R.color.share_app_text_primary),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Full-page backdrop. In dark theme it is a vertical gradient with stops at 0, 0.2 and 1, so the
 * color changes fastest in the top fifth. In light theme it is a bitmap stretched with FillBounds,
 * which may change its aspect ratio to fill the page.
 */
@Composable
private fun ShareAppBackground() {
    if (isSystemInDarkTheme()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color(0xFF315FAE),
                        0.2f to Color(0xFF1B2D54),
                        1f to Color(0xFF0E1015),
                    ),
                ),
        )
    } else {
        Image(
            painter = painterResource(R.mipmap.shareapp_bg),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Preview with an inviter and hasBoundInviter both set, so the bound-inviter panel is shown. Two
 * rules are included, so the rule button is enabled.
 */
@Preview(showBackground = true)
@Composable
private fun ShareAppScreenPreview() {
    UIKitComposeTheme {
        ShareAppScreen(
            state = ShareAppUiState(
                inviteCode = "PSL9",
                reward = "25",
                hasBoundInviter = true,
                inviter = InviterUiState(
                    uid = "u_001",
                    name = "用户",
                    shortNo = "30000",
                    avatar = "",
                ),
                inviteCount = 2,
                rules = listOf(
                    InviteRuleUiState("规则说明", "邀请方式：通过应用内分享邀请，通过他人填写你的邀请码后自动绑定邀请关系。"),
                    InviteRuleUiState("生效时间", "邀请奖励会在被邀请用户完成首次登录并绑定邀请码后统一计算。"),
                ),
            ),
            onBack = {},
            onBindCodeChange = {},
            onBindClick = {},
            onCopy = {},
            onInviteRecord = {},
            onInviterClick = {},
            onRuleClick = {},
        )
    }
}

/**
 * Public entry point: connects ShareAppViewModel to ShareAppScreen and owns the rules-sheet flag.
 * The host supplies platform actions such as copying and showing messages.
 */
@Composable
fun ShareAppRoute(
    viewModel: ShareAppViewModel,
    onBack: () -> Unit,
    onCopy: (String) -> Unit,
    onInviteRecord: () -> Unit,
    onInviterClick: (String) -> Unit,
    onMessage: (String) -> Unit,
) {
    // Collects state only while the lifecycle is at least started, so no updates are processed in
    // the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // rememberSaveable keeps the sheet open across recreation, such as a rotation.
    var ruleSheetVisible by rememberSaveable { mutableStateOf(false) }
    // Resolved during composition because stringResource can't be called inside the coroutine
    // below.
    val bindSuccessMessage = stringResource(R.string.share_app_bind_inviter_success)
    // Collection restarts only when viewModel changes, and it keeps the onMessage and success text
    // captured when it started. A LoadFailed message is passed on even when it is blank.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                is ShareAppEvent.LoadFailed -> onMessage(event.message)
                ShareAppEvent.BindInviterSucceeded -> onMessage(bindSuccessMessage)
            }
        }
    }
    val uiState = state
    // onCopy reads state when tapped, through the delegate, so it copies the code current at the
    // tap, not the one from composition. The invite-record action refreshes the view model first
    // and then opens the record screen.
    ShareAppScreen(
        state = uiState,
        onBack = onBack,
        onBindCodeChange = viewModel::updateBindInviteCode,
        onBindClick = viewModel::bindInviter,
        onCopy = { onCopy(state.inviteCode) },
        onInviteRecord = {
            viewModel.refresh()
            onInviteRecord()
        },
        onInviterClick = onInviterClick,
        onRuleClick = { ruleSheetVisible = true },
    )
    // The sheet is in composition only while the flag is true. Its onDismiss clears the flag after
    // the hide animation ends, which removes the sheet.
    if (ruleSheetVisible) {
        InviteRuleBottomSheet(
            ruleList = state.rules,
            onDismiss = { ruleSheetVisible = false },
        )
    }
}
