/*
 * Builds the Compose UI for a security-center flow: a top bar, an animated page area, and shared
 * pieces such as field colour sets, rows, cards and a setup prompt dialog. State comes in as a
 * SecurityUiState, and user intent goes out through an onAction callback that takes SecurityAction
 * values. Clicks routed through the screen clear keyboard focus before they are forwarded.
 * SecurityCenterScreen renders a display state derived from the live state and drops actions
 * whenever the displayed page or target differs from the live one. Helper functions map
 * verification methods and SecurityError values to string resources, and small wrappers turn
 * clicks into specific SecurityAction values.
 */
package com.chat.security.center

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.chat.compose.components.pageTopBar
import com.chat.security.R
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextFieldColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.tooling.preview.Preview
import com.chat.security.ui.WKSecurityComposeTheme
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Root layout of the screen: a full-size column with the screen background, padded for
 * safe-drawing insets and for the on-screen keyboard through imePadding. It holds the top bar,
 * then the animated page area, which takes all remaining height through weight(1f).
 */
@Composable
internal fun SecurityCenterContent(
    state: SecurityUiState,
    onAction: (SecurityAction) -> Unit,
    modifier: Modifier
) {
    // The local value is a FocusManager, not a keyboard controller. Clearing its focus takes focus
    // off any text field before a click action runs.
    val keyboardController = LocalFocusManager.current
    // Keyed on the focus manager and onAction, so the same lambda instance is kept across
    // recompositions and is rebuilt only when either changes. The goBack and clickHelp lambdas
    // below are remembered with this lambda as their key, so they stay stable too.
    val interact = remember(keyboardController, onAction) {
        { action: SecurityAction.Click ->
            keyboardController.clearFocus()
            onAction(action)
        }
    }
    // The when covers every SecurityPage. Bind is the only page whose title also depends on the
    // target, and for Pin also on the operation. For example, Bind with target Pin and operation
    // Edit gives sc_update_pin, while Bind with Pin and any other operation gives sc_pin_heading.
    // The Detail page is titled with the full label of the target method.
    val titleRes = when (state.page) {
        SecurityPage.Center -> R.string.sc_center
        SecurityPage.Intro -> R.string.sc_setup
        SecurityPage.Password -> R.string.sc_password_title
        SecurityPage.Choose -> R.string.sc_choose_title
        SecurityPage.Bind -> when (state.target) {
            VerificationMethod.Phone -> R.string.sc_verify_phone_title
            VerificationMethod.Email -> R.string.sc_verify_email_title
            VerificationMethod.Pin -> if (state.operation == SecurityOperation.Edit) R.string.sc_update_pin else R.string.sc_pin_heading
        }

        SecurityPage.Defaults -> R.string.sc_default_title
        SecurityPage.Done -> R.string.sc_finish_setup
        SecurityPage.Detail -> getMethodLabelResId(state.target)
        SecurityPage.Operations -> R.string.sc_operations
        SecurityPage.Help -> R.string.sc_help
    }
    val page = state.page
    val method = state.target
    Column(
        modifier
            .fillMaxSize()
            .background(colorResource(R.color.sc_background))
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Center page shows an empty title even though titleRes resolves to sc_center for it.
        // Every other page shows its resolved title string.
        val centerTitle = if (state.page == SecurityPage.Center) "" else stringResource(titleRes)
        val backText = stringResource(R.string.sc_back)
        // Back goes through interact like the other clicks, so focus is cleared before Click.Back
        // is dispatched.
        val goBack = remember(interact) { { interact(SecurityAction.Click.Back) } }
        pageTopBar(centerTitle, backText, goBack) {
            // Only the center page offers the help action in the top bar.
            if (state.page == SecurityPage.Center) {
                val clickHelp = remember(interact) { { interact(SecurityAction.Click.Help) } }
                TextButton(clickHelp) { Text(stringResource(R.string.sc_help), maxLines = 1) }
            }
        }
        // The content key is the (page, target) pair from contentKeyOf, so a slide runs only when
        // the page or the target changes. Any other state change recomposes the current page in
        // place. With returning false, forward is 1: new content enters from +width (the right)
        // and old content leaves to -width (the left). With returning true, both directions flip.
        // Both slides take 280 ms. "using null" turns off size animation, and clipToBounds keeps
        // the sliding content inside this area.
        AnimatedContent(
            state,
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .clipToBounds(),
            {
                // Slide the other way when navigating back.
                val forward = if (targetState.returning) -1 else 1
                (slideInHorizontally(tween(280)) { size -> forward * size } togetherWith
                        slideOutHorizontally(tween(280)) { size -> -forward * size }) using null
            },
            label = "security_page",
            contentKey = { state -> contentKeyOf(state) }
        ) { state ->
            SecurityPageContent(page, method, onAction, keyboardController, this@AnimatedContent, state)
        }
    }
}

/**
 * Outlined-field colours used on the card background. Text and container colours are the same in
 * every field state. The focused border is sc_blue with 0.5 alpha, the first argument of
 * Color.copy. Border and label switch to sc_red only in the error state.
 */
@Composable
internal fun securityFieldColors() = OutlinedTextFieldDefaults.colors(
    focusedTextColor = colorResource(R.color.sc_text),
    unfocusedTextColor = colorResource(R.color.sc_text),
    disabledTextColor = colorResource(R.color.sc_text),
    errorTextColor = colorResource(R.color.sc_text),
    focusedContainerColor = colorResource(R.color.sc_card),
    unfocusedContainerColor = colorResource(R.color.sc_card),
    disabledContainerColor = colorResource(R.color.sc_card),
    errorContainerColor = colorResource(R.color.sc_card),
    focusedBorderColor = colorResource(R.color.sc_blue).copy(.5f),
    unfocusedBorderColor = colorResource(R.color.sc_line),
    disabledBorderColor = colorResource(R.color.sc_line),
    errorBorderColor = colorResource(R.color.sc_red),
    focusedLabelColor = colorResource(R.color.sc_blue),
    unfocusedLabelColor = colorResource(R.color.sc_secondary),
    disabledLabelColor = colorResource(R.color.sc_secondary),
    errorLabelColor = colorResource(R.color.sc_red),
    focusedPlaceholderColor = colorResource(R.color.sc_placeholder),
    unfocusedPlaceholderColor = colorResource(R.color.sc_placeholder),
    disabledPlaceholderColor = colorResource(R.color.sc_placeholder),
    errorPlaceholderColor = colorResource(R.color.sc_placeholder)
)

/**
 * Short labels for each verification method. The when is exhaustive, so adding a method requires a
 * branch here.
 */
internal fun getMethodShortResId(method: VerificationMethod) = when (method) {
    VerificationMethod.Phone -> R.string.sc_phone_short
    VerificationMethod.Email -> R.string.sc_email_short
    VerificationMethod.Pin -> R.string.sc_pin_short
}

/**
 * Full method labels. The Detail page title, the method summary rows and the default-method
 * summary all use them.
 */
fun getMethodLabelResId(method: VerificationMethod) = when (method) {
    VerificationMethod.Phone -> R.string.sc_phone
    VerificationMethod.Email -> R.string.sc_email
    VerificationMethod.Pin -> R.string.sc_pin
}

/**
 * Maps each SecurityError to its message resource. Because this when is an expression with no else
 * branch, a new SecurityError value will not compile until it is mapped here. Frozen reuses the
 * locked description text rather than an error-specific string.
 */
fun getErrorMessageResId(error: SecurityError) = when (error) {
    SecurityError.Unavailable -> R.string.sc_error_unavailable
    SecurityError.StatusIncomplete -> R.string.sc_status_incomplete
    SecurityError.StatusInvalid -> R.string.sc_status_invalid
    SecurityError.AuthNotConfirmed -> R.string.sc_auth_not_confirmed
    SecurityError.AccountMismatch -> R.string.sc_account_mismatch
    SecurityError.SessionExpired -> R.string.sc_session_expired
    SecurityError.Unsupported -> R.string.sc_unsupported
    SecurityError.PasswordRequired -> R.string.sc_password_required
    SecurityError.PasswordLimited -> R.string.sc_password_limited
    SecurityError.Password -> R.string.sc_error_password
    SecurityError.SendUnavailable -> R.string.sc_send_unavailable
    SecurityError.Contact -> R.string.sc_error_contact
    SecurityError.Cooldown -> R.string.sc_error_cooldown
    SecurityError.DailyLimit -> R.string.sc_error_limit
    SecurityError.EmailCodeFormat -> R.string.sc_error_email_format
    SecurityError.CodeFormat -> R.string.sc_error_format
    SecurityError.CodeMissing -> R.string.sc_error_missing
    SecurityError.CodeExpired -> R.string.sc_error_expired
    SecurityError.CodeUsed -> R.string.sc_error_used
    SecurityError.CodeWrong -> R.string.sc_error_code
    SecurityError.PinWrong -> R.string.sc_error_pin
    SecurityError.Frozen -> R.string.sc_locked_desc
    SecurityError.PinWeak -> R.string.sc_error_weak
    SecurityError.PinFormat -> R.string.sc_pin_format
    SecurityError.PinMismatch -> R.string.sc_error_mismatch
}

/**
 * For Pin, shows the "set" string and the PIN label joined by a middle dot. For Phone and Email,
 * passes the configured address for that method through SecurityRules.maskContact and shows the
 * result.
 */
@Composable
internal fun methodSummary(configuration: SecurityConfiguration, method: VerificationMethod) = if (method == VerificationMethod.Pin)
    "${stringResource(R.string.sc_set)} · ${stringResource(R.string.sc_pin)}"
else SecurityRules.maskContact(configuration.getAddressFor(method))


/**
 * Colours for fields inside the contact verification card. The container and every border,
 * including the error border, are transparent, so the field merges into the card surface. In this
 * card, an error is visible only through the separate error text.
 */
@Composable
fun verificationCardFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = colorResource(R.color.sc_secondary),
    unfocusedTextColor = colorResource(R.color.sc_secondary),
    disabledTextColor = colorResource(R.color.sc_secondary),
    errorTextColor = colorResource(R.color.sc_secondary),
    focusedContainerColor = Color.Transparent,
    unfocusedContainerColor = Color.Transparent,
    disabledContainerColor = Color.Transparent,
    errorContainerColor = Color.Transparent,
    cursorColor = colorResource(R.color.sc_blue),
    focusedBorderColor = Color.Transparent,
    unfocusedBorderColor = Color.Transparent,
    disabledBorderColor = Color.Transparent,
    errorBorderColor = Color.Transparent
)

/**
 * Private overload that sets a local MaterialTheme before drawing the card content. It replaces
 * only the primary colour, with sc_blue, and the bodyLarge size, with 18 sp. All other scheme and
 * typography values are copied from the enclosing theme.
 */
@Composable
private fun ContactVerificationCard(
    state: SecurityUiState,
    enabled: Boolean,
    onSendCode: (String) -> Unit,
    onSaveDefault: (Int) -> Unit
) {
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(primary = colorResource(R.color.sc_blue)),
        typography = MaterialTheme.typography.copy(
            bodyLarge = MaterialTheme.typography.bodyLarge.copy(fontSize = 18.sp)
        )
    ) {
        ContactVerificationContent(
            state = state,
            enabled = enabled,
            onSendCode = onSendCode,
            onSaveDefault = onSaveDefault
        )
    }
}

/**
 * Two CenterContent functions in this file each take a SecurityUiState and a one-argument function
 * type. Both erase to the same JVM signature, and JvmName gives this one a distinct JVM name.
 */
@Composable
@JvmName("CenterSetupContent")
private fun CenterContent(
    state: SecurityUiState,
    onSetup: (SecurityPage) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 22.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Shield tint shows whether any method is set up: green when configuration.hasMethods() is
        // true, blue otherwise.
        HeroIcon(
            iconRes = R.drawable.sc_shield,
            tintRes = if (state.configuration.hasMethods()) R.color.sc_green else R.color.sc_blue
        )
        // The status line reads pending until isStatusLoaded is true, then "set" or "not set". Its
        // colour follows hasMethods() alone, whether or not the status has loaded.
        Text(
            text = stringResource(
                when {
                    !state.isStatusLoaded -> R.string.sc_status_pending
                    state.configuration.hasMethods() -> R.string.sc_set
                    else -> R.string.sc_not_set
                }
            ),
            color = colorResource(if (state.configuration.hasMethods()) R.color.sc_green else R.color.sc_secondary),
            fontSize = 11.sp
        )
        Text(
            text = stringResource(if (state.configuration.hasMethods()) R.string.sc_protected else R.string.sc_hero_title),
            color = colorResource(R.color.sc_text),
            fontSize = 21.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        Caption(if (state.configuration.hasMethods()) R.string.sc_protected_desc else R.string.sc_hero_desc, true)
        // The setup button appears only once the status is loaded and no method is set up. If
        // availableMethods is empty, it reads sc_setup. If availableMethods has entries while
        // hasMethods() is still false, it reads sc_resume_setup. Either way, the click opens the
        // Intro page.
        if (state.isStatusLoaded && !state.configuration.hasMethods()) {
            val onClick = remember(onSetup) { { onSetup(SecurityPage.Intro) } }
            submit(
                textRes = if (state.configuration.availableMethods.isEmpty()) R.string.sc_setup else R.string.sc_resume_setup,
                state = state,
                onClick = onClick
            )
        }
    }
}

// Offset that scales a size by the given direction.
fun forwardOffset(direction: Int, size: Int): Int = direction * size

// Offset that scales a size by the opposite of the given direction.
fun backwardOffset(direction: Int, size: Int): Int = -direction * size

// Key that identifies the content shown for a state.
fun contentKeyOf(state: SecurityUiState): Any = state.page to state.target

// Forwards the action only while the same page and method are still shown.
internal fun dispatchIfCurrent(
    state: SecurityUiState,
    page: SecurityPage,
    method: VerificationMethod,
    onAction: (SecurityAction) -> Unit,
    action: SecurityAction,
) {
    // Both the page and the verification target must match. Differences in any other state field
    // do not block the action.
    if (state.page == page && state.target == method) {
        onAction(action)
    }
}

/**
 * Clears focus before dispatching the click, the same order that interact in SecurityCenterContent
 * uses.
 */
internal fun clearFocusAndDispatch(
    focusManager: FocusManager,
    onAction: (SecurityAction) -> Unit,
    click: SecurityAction.Click,
) {
    focusManager.clearFocus()
    onAction(click)
}

/**
 * Draws one MethodRow per VerificationMethod, in enum declaration order. An available method shows
 * its summary and no hint. A method that is not available shows its generic description with a
 * "not set" hint. Before the status loads, every row shows the "unknown" hint. The selected method
 * gets the default badge. Every row is disabled while loading or until the status has loaded.
 */
@Composable
internal fun CenterContent(
    state: SecurityUiState,
    onAction: (SecurityAction) -> Unit,
) = Column(modifier = Modifier.fillMaxWidth()) {
    VerificationMethod.entries.forEach { method ->
        MethodRow(
            method = method,
            description = if (state.configuration.availableMethods.contains(method)) {
                methodSummary(state.configuration, method)
            } else {
                stringResource(method.getMethodDescriptionRes())
            },
            hint = when {
                !state.isStatusLoaded -> stringResource(R.string.sc_status_unknown)
                state.configuration.availableMethods.contains(method) -> null
                else -> stringResource(R.string.sc_not_set)
            },
            badgeRes = if (method == state.configuration.selectedMethod) R.string.sc_default else null,
            enabled = !state.isLoading && state.isStatusLoaded,
            onClick = { onMethodSelected(onAction, method) },
        )
    }
}

/**
 * Settings row with an icon tile, a title, an optional subtitle and optional status text. The row
 * becomes clickable, with a Button role and a trailing arrow, only when onClick is not null.
 * clickable is applied before padding, so the padding is part of the touch area.
 */
@Composable
internal fun ActionRow(
    @StringRes title: Int,
    @StringRes subtitle: Int? = null,
    @DrawableRes iconRes: Int,
    statusText: String? = null,
    onClick: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier)
            .padding(14.dp)
            .heightIn(min = 36.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        IconTile(iconRes = iconRes)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            Text(
                text = stringResource(title),
                color = colorResource(R.color.sc_text),
                fontSize = 16.sp,
            )
            subtitle?.let {
                Text(
                    text = stringResource(it),
                    color = colorResource(R.color.sc_secondary),
                    fontSize = 12.sp,
                    lineHeight = 18.sp,
                )
            }
        }
        // Status text is capped at 96 dp wide, so long values wrap instead of squeezing the title
        // column.
        statusText?.let {
            Text(
                text = it,
                modifier = Modifier.widthIn(max = 96.dp),
                color = colorResource(R.color.sc_secondary),
                fontSize = 12.sp,
            )
        }
        if (onClick != null) Arrow()
    }
    // The 57 dp start inset is 14 dp row padding, plus the 31 dp icon tile, plus 12 dp spacing.
    // This lines the divider up with the start of the text column.
    HorizontalDivider(
        modifier = Modifier.padding(start = 57.dp),
        thickness = 0.5.dp,
        color = colorResource(R.color.sc_line),
    )
}

@Composable
internal fun Arrow() {
    // Decorative chevron from the shared base module resources. It has a null content description,
    // so accessibility services skip it.
    Icon(
        painter = painterResource(com.chat.base.R.mipmap.ic_arrow_right),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = colorResource(R.color.sc_secondary),
    )
}

/**
 * Sends the StartPassword click through the given click handler.
 */
internal fun onStartPasswordClick(raw: (SecurityAction.Click) -> Unit) {
    raw(SecurityAction.Click.StartPassword)
}

/**
 * Sends the Center click through the given click handler.
 */
internal fun onCenterClick(raw: (SecurityAction.Click) -> Unit) {
    raw(SecurityAction.Click.Center)
}

/**
 * Public entry point of the screen. It renders a display state derived from the live state. Each
 * action goes through the four-argument dispatchIfCurrent and reaches onAction only while the
 * displayed page and target equal the live ones.
 */
@Composable
internal fun SecurityCenterScreen(
    state: SecurityUiState,
    onAction: (SecurityAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val displayState = rememberSecurityDisplayState(state)
    SecurityCenterContent(
        state = displayState,
        onAction = { action -> dispatchIfCurrent(displayState, state, action, onAction) },
        modifier = modifier
    )
}

/**
 * Card container with 14 dp corners and the card colour. Its children are stacked in a column.
 */
@Composable
private fun Group(content: @Composable ColumnScope.() -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = colorResource(R.color.sc_card)
    ) {
        Column(content = content)
    }
}

// Forwards the action only while the displayed state still shows the live page and target.
internal fun dispatchIfCurrent(
    current: SecurityUiState,
    live: SecurityUiState,
    action: SecurityAction,
    onAction: (SecurityAction) -> Unit
) {
    // An action is dropped when either the page or the target differs between the displayed and
    // live states.
    if (current.page == live.page && current.target == live.target) onAction(action)
}

/**
 * Two summary rows. The first shows the selected method's label, or an empty string when no method
 * is selected. The second lists the labels of the available methods in enum order, joined by " /
 * ", whatever order availableMethods holds them in. For example, with Pin and Phone available it
 * shows the Phone label, " / ", then the Pin label. It is empty when no method is available.
 */
@Composable
internal fun MethodSummary(state: SecurityUiState, scope: ColumnScope) = with(scope) {
    Summary(
        R.string.sc_default_title,
        state.configuration.selectedMethod?.let { stringResource(getMethodLabelResId(it)) }.orEmpty()
    )
    Summary(
        R.string.sc_bound_methods,
        VerificationMethod.entries
            .filter { it in state.configuration.availableMethods }
            .map { stringResource(getMethodLabelResId(it)) }
            .joinToString(" / ")
    )
}

/**
 * Wraps the chosen method in a Default action.
 */
internal fun selectDefault(onAction: (SecurityAction) -> Unit, method: VerificationMethod) {
    onAction(SecurityAction.Default(method))
}

/**
 * Sends the SaveDefault click.
 */
internal fun saveDefault(onClick: (SecurityAction.Click) -> Unit) {
    onClick(SecurityAction.Click.SaveDefault)
}

/**
 * Sends the whole new field text as a Contact action on each edit. The field shows
 * state.contactValue, so typed text appears only after the state carries it back.
 */
private fun contactChanged(onAction: (SecurityAction) -> Unit, value: String) {
    onAction(SecurityAction.Contact(value))
}

/**
 * Sends the SendCode click.
 */
internal fun sendCode(onClick: (SecurityAction.Click) -> Unit) {
    onClick(SecurityAction.Click.SendCode)
}

/**
 * Card with two sections, contact and code. The header reads "bound phone" only for the Phone
 * target and "bound email" for any other target. While loading, the contact field is disabled.
 * When editable is false, the field is read-only but still shown.
 */
@Composable
internal fun ContactVerificationCard(
    state: SecurityUiState,
    onAction: (SecurityAction) -> Unit,
    onClick: (SecurityAction.Click) -> Unit,
    editable: Boolean
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("sc_contact_code_card"),
        shape = RoundedCornerShape(14.dp),
        color = colorResource(R.color.sc_card)
    ) {
        Column {
            Text(
                text = stringResource(
                    if (state.target == VerificationMethod.Phone) R.string.sc_bound_phone
                    else R.string.sc_bound_email
                ),
                modifier = Modifier.padding(16.dp, 14.dp, 16.dp, 0.dp),
                color = colorResource(R.color.sc_secondary),
                fontSize = 14.sp
            )
            // Only the Contact error marks the contact field. Every other error is handed to the
            // code input below, so each error appears in exactly one place.
            val contactErrorShown = state.errorState == SecurityError.Contact
            OutlinedTextField(
                value = state.contactValue,
                onValueChange = { value -> contactChanged(onAction, value) },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("sc_contact"),
                enabled = !state.isLoading,
                readOnly = !editable,
                placeholder = { ContactPlaceholderText(state) },
                isError = contactErrorShown,
                keyboardOptions = KeyboardOptions(
                    keyboardType = if (state.target == VerificationMethod.Phone) KeyboardType.Phone else KeyboardType.Email
                ),
                singleLine = true,
                colors = verificationCardFieldColors()
            )
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                // Passes null unless the current error is Contact, so this error text stays empty
                // for code-related errors.
                ErrorText(state.errorState?.takeIf { it == SecurityError.Contact }, state.errorMessage)
            }
            HorizontalDivider(thickness = 0.5.dp, color = colorResource(R.color.sc_line))
            Text(
                text = stringResource(R.string.sc_code),
                modifier = Modifier.padding(16.dp, 14.dp, 16.dp, 0.dp),
                color = colorResource(R.color.sc_secondary),
                fontSize = 14.sp
            )
            // takeUnless passes every error except Contact, or null when there is no error. inCard
            // tells CodeInput it sits inside this card.
            CodeInput(
                state = state,
                onAction = onAction,
                onClick = onClick,
                error = state.errorState?.takeUnless { it == SecurityError.Contact },
                inCard = true
            )
        }
    }
}

// Small rounded tile with a centred icon.
@Composable
fun IconTile(
    @DrawableRes iconRes: Int,
    tintRes: Int = R.color.sc_blue,
    tileRes: Int = R.color.sc_blue_tile
) {
    // The 31 dp tile with 8 dp corners leaves 5.5 dp on each side of the 20 dp icon. The default
    // colours are sc_blue on sc_blue_tile.
    Box(
        modifier = Modifier
            .size(31.dp)
            .background(colorResource(tileRes), RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colorResource(tintRes)
        )
    }
}

// Label of a security field; the contact placeholder is formatted with the contact's name.
@Composable
internal fun SecurityFieldLabel(@StringRes labelRes: Int, @StringRes contactRes: Int) {
    // Only sc_contact_placeholder is a format string filled with the contact name. Any other label
    // ignores contactRes.
    val text = if (labelRes == R.string.sc_contact_placeholder) {
        stringResource(labelRes, stringResource(contactRes))
    } else {
        stringResource(labelRes)
    }
    Text(text, fontSize = 15.sp)
}

@Composable
fun InfoCard(@StringRes titleRes: Int, @StringRes bodyRes: Int, @DrawableRes iconRes: Int) {
    // Info row. The icon is top-aligned, so it stays level with the title when the body wraps over
    // several lines.
    Row(
        modifier = Modifier.padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = colorResource(R.color.sc_blue)
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(titleRes),
                color = colorResource(R.color.sc_text),
                fontSize = 15.sp
            )
            Caption(bodyRes)
        }
    }
}

/**
 * Three preview set-ups: 360 dp wide, a narrow 320 dp width with 1.3 font scale, and night mode.
 */
@Preview(widthDp = 360, heightDp = 800, showBackground = true)
@Preview(widthDp = 320, heightDp = 800, showBackground = true, fontScale = 1.3f)
@Preview(widthDp = 360, heightDp = 800, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun SecurityPinFieldsPreview() {
    WKSecurityComposeTheme {
    }
}

/**
 * Intro block with an optional hero icon above a heading and body text. centered controls both the
 * column alignment and the text alignment, so the two always switch together.
 */
@Composable
fun Intro(
    @StringRes titleRes: Int,
    @StringRes bodyRes: Int,
    @DrawableRes iconRes: Int? = null,
    centered: Boolean = false
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp, bottom = 6.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = if (centered) Alignment.CenterHorizontally else Alignment.Start
    ) {
        if (iconRes != null) {
            HeroIcon(iconRes)
        }
        Heading(stringResource(titleRes), centered)
        Text(
            text = stringResource(bodyRes),
            color = colorResource(R.color.sc_secondary),
            fontSize = 14.sp,
            textAlign = if (centered) TextAlign.Center else TextAlign.Start,
            lineHeight = 24.sp
        )
    }
}

/**
 * Dismissing the dialog, for example with back or an outside tap, calls onLater, the same as the
 * Later button. usePlatformDefaultWidth is false, so the content sets its own width instead of the
 * platform dialog width.
 */
@Composable
internal fun SecuritySetupPrompt(
    onLater: () -> Unit,
    onGoSetup: () -> Unit,
) {
    Dialog(onDismissRequest = onLater, properties = DialogProperties(usePlatformDefaultWidth = false)) { SecuritySetupPromptContent(onLater, onGoSetup) }
}

/**
 * Dialog body, composable on its own without the Dialog window. The icon, title and body sit above
 * a list of action rows.
 */
@Composable
internal fun SecuritySetupPromptContent(
    onLater: () -> Unit,
    onGoSetup: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(modifier = modifier, shape = RoundedCornerShape(16.dp), color = colorResource(R.color.sc_dialog)) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Column(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 25.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier =
                        Modifier
                            .size(48.dp)
                            .background(colorResource(R.color.sc_blue_tile), RoundedCornerShape(14.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.sc_shield),
                        contentDescription = null,
                        modifier = Modifier.size(27.dp),
                        tint = colorResource(R.color.sc_blue),
                    )
                }
                Text(
                    text = stringResource(R.string.sc_prompt_title),
                    color = colorResource(R.color.sc_text),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = stringResource(R.string.sc_prompt_body),
                    color = colorResource(R.color.sc_text),
                    fontSize = 13.sp,
                    lineHeight = 21.sp,
                    textAlign = TextAlign.Center,
                )
            }
            // One divider-separated row per action; the second action is emphasized.
            listOf(R.string.sc_later to onLater, R.string.sc_go_setup to onGoSetup).forEachIndexed { index, (id, action) ->
                HorizontalDivider(thickness = 0.5.dp, color = colorResource(R.color.sc_line))
                // The whole row is the click target, with a minimum height of 48 dp. The action's
                // lambda from the list is used as onClick.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .heightIn(min = 48.dp)
                            .clickable(role = Role.Button, onClick = action)
                            .padding(12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Index 1 is the go-setup action, so it is the one shown in semibold.
                    Text(
                        stringResource(id),
                        color = colorResource(R.color.sc_blue),
                        fontSize = 16.sp,
                        fontWeight = if (index == 1) FontWeight.SemiBold else FontWeight.Normal,
                    )
                }
            }
        }
    }
}

/**
 * Full-width text button in sc_blue. strong switches the text to semibold.
 */
@Composable
internal fun Link(
    @StringRes textRes: Int,
    strong: Boolean = false,
    onClick: () -> Unit,
) {
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Text(
            stringResource(textRes),
            color = colorResource(R.color.sc_blue),
            fontSize = 16.sp,
            fontWeight = if (strong) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}
