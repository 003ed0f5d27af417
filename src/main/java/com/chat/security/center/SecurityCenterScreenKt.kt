/*
 * Draws every page of a security center from one read-only SecurityUiState and sends what the user
 * does back as SecurityAction values: typed input as plain actions and taps as
 * SecurityAction.Click values. SecurityPageContent picks the page body from state.page, and each
 * body is built from shared pieces: Group cards, Intro headers, SecurityField inputs, the submit
 * button, ErrorText and Caption. Nothing here changes the state itself. The only local state is
 * whether a password field's text is shown, and it is remembered per field. Several preview
 * functions render cards and pages from sample states with no-op callbacks.
 */
package com.chat.security.center

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.security.R
import com.chat.security.ui.WKSecurityComposeTheme
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.runtime.key
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectableGroup
import com.chat.compose.components.WKVerificationCodeField
import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.WKSubmitButtonState
import android.content.res.Configuration
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import android.text.InputType
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.ui.semantics.Role

/**
 * Renders the setup prompt at 320dp width and 1.3x font scale with no-op callbacks, so long
 * strings can be seen wrapping in a narrow layout with enlarged text.
 */
@Preview(fontScale = 1.3f, showBackground = true, widthDp = 320)
@Composable
fun PromptPreview() {
    WKSecurityComposeTheme { SecuritySetupPromptContent(
        onLater = {},
        onGoSetup = {},
    ) }
}

/**
 * Renders the contact verification card on the Bind page for the Phone method, editable, with an
 * otherwise default state.
 */
@Preview(showBackground = true, widthDp = 390)
@Composable
fun PhoneVerificationCardPreview() {
    WKSecurityComposeTheme { ContactVerificationCard(
        state = SecurityUiState(page = SecurityPage.Bind, target = VerificationMethod.Phone),
        onAction = {},
        onClick = {},
        editable = true,
    ) }
}

/**
 * A small secondary-colored label. It is marked as a heading in semantics so accessibility
 * services can move between sections by heading.
 */
@Composable
fun SectionLabel(@StringRes text: Int) {
    Text(
        text = stringResource(text),
        modifier = Modifier.padding(start = 14.dp, top = 8.dp).semantics { heading() },
        color = colorResource(R.color.sc_secondary),
        fontSize = 12.sp,
    )
}

/**
 * The when has no else branch, so a new VerificationMethod value does not compile until it is
 * given a description here.
 */
@StringRes
fun VerificationMethod.getMethodDescriptionRes(): Int =
    when (this) {
        VerificationMethod.Phone -> R.string.sc_phone_desc
        VerificationMethod.Email -> R.string.sc_email_desc
        VerificationMethod.Pin -> R.string.sc_pin_desc
    }

/**
 * Pin uses the same sc_key drawable as the password entry in the operations list.
 */
@DrawableRes
fun VerificationMethod.getMethodIconRes(): Int =
    when (this) {
        VerificationMethod.Phone -> R.drawable.sc_phone
        VerificationMethod.Email -> R.drawable.sc_mail
        VerificationMethod.Pin -> R.drawable.sc_key
    }

// Each entry: title, description, icon
private val operationCards = listOf(
    Triple(R.string.sc_risk_password, R.string.sc_risk_password_desc, R.drawable.sc_key),
    Triple(R.string.sc_risk_phone, R.string.sc_risk_phone_desc, R.drawable.sc_phone),
    Triple(R.string.sc_risk_email, R.string.sc_risk_email_desc, R.drawable.sc_mail),
    Triple(R.string.sc_risk_cancel, R.string.sc_risk_cancel_desc, R.drawable.sc_person),
    Triple(R.string.sc_risk_disband_group, R.string.sc_risk_disband_group_desc, R.drawable.sc_users),
    Triple(R.string.sc_risk_transfer_group, R.string.sc_risk_transfer_group_desc, R.drawable.sc_transfer),
    Triple(R.string.sc_risk_disband_circle, R.string.sc_risk_disband_circle_desc, R.drawable.sc_circle),
    Triple(R.string.sc_risk_transfer_circle, R.string.sc_risk_transfer_circle_desc, R.drawable.sc_transfer),
    Triple(R.string.sc_risk_leave_group, R.string.sc_risk_leave_group_desc, R.drawable.sc_exit),
)

/**
 * One entry of the operations card: icon, title, then caption, stacked with 8dp spacing and at
 * least 90dp tall. The icon has no content description, so only the title and caption are read
 * aloud.
 */
@Composable
private fun OperationItem(@StringRes title: Int, @StringRes desc: Int, @DrawableRes icon: Int) {
    Column(
        modifier = Modifier
            .padding(14.dp)
            .heightIn(min = 90.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(23.dp),
            tint = colorResource(R.color.sc_blue),
        )
        Text(
            text = stringResource(title),
            color = colorResource(R.color.sc_text),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
        Caption(desc)
    }
}

/**
 * Label on the left and value right-aligned on the right. Both texts take weight 1f, so each gets
 * half the row and a long value wraps inside its half instead of crowding the label.
 */
@Composable
fun Summary(@StringRes label: Int, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(15.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = stringResource(label),
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.sc_secondary),
            fontSize = 14.sp,
        )
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.sc_text),
            fontSize = 14.sp,
            textAlign = TextAlign.End,
        )
    }
}


// Content of one security center page, chosen by the state's current page and keyed on
// that page and its target method.
@Composable
internal fun SecurityPageContent(
    page: SecurityPage,
    method: VerificationMethod,
    onAction: (SecurityAction) -> Unit,
    manager: FocusManager,
    scope: AnimatedContentScope,
    state: SecurityUiState,
) {
    // The key block drops everything remembered below it whenever the page or target method
    // changes. That resets the scroll position and each field's password visibility for the new
    // page.
    key(state.page, state.target) {
        // Every action from the page goes through dispatchIfCurrent, together with the state and
        // the page and method this content was given. Input changes therefore take the same path
        // as clicks.
        val dispatch: (SecurityAction) -> Unit = { action ->
            dispatchIfCurrent(state, page, method, onAction, action)
        }
        // Clicks go to clearFocusAndDispatch with the focus manager and the dispatch wrapper
        // above, so they end up on the same path as other actions.
        val dispatchClick: (SecurityAction.Click) -> Unit = { click ->
            clearFocusAndDispatch(manager, dispatch, click)
        }
        // Scrollable column with 16dp between page parts; padding is 20dp start, 7dp top, 20dp end
        // and 28dp bottom.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(20.dp, 7.dp, 20.dp, 28.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The body is chosen by state.page, not by the page parameter; that parameter only
            // reaches the dispatch wrapper.
            when (state.page) {
                SecurityPage.Center -> CenterContent(state, dispatch, dispatchClick)
                // Intro page: two info cards, a start button that sends the start-password click,
                // and a "later" link that sends the Center click.
                SecurityPage.Intro -> {
                    Intro(R.string.sc_intro_title, R.string.sc_intro_desc, R.drawable.sc_shield)
                    InfoCard(R.string.sc_intro_prefer, R.string.sc_intro_prefer_desc, R.drawable.sc_phone)
                    InfoCard(R.string.sc_intro_protect, R.string.sc_intro_protect_desc, R.drawable.sc_lock)
                    submit(R.string.sc_start, state, { onStartPasswordClick(dispatchClick) })
                    Link(R.string.sc_later) { onCenterClick(dispatchClick) }
                }
                SecurityPage.Password -> {
                    // The step bar appears only while the operation is Setup; in other operations
                    // the password page has no step indicator.
                    if (state.operation == SecurityOperation.Setup) Steps(1)
                    Intro(R.string.sc_password_heading, R.string.sc_password_desc, R.drawable.sc_lock)
                    // Each edit is sent as an Input action through dispatch, and the field is
                    // disabled while the state is loading.
                    SecurityField(
                        state.inputValue,
                        {
                            onInputChanged(dispatch, it)
                        },
                        R.string.sc_password,
                        R.string.sc_password_placeholder,
                        isPassword = true,
                        enabled = !state.isLoading,
                        error = state.errorState,
                        errorText = state.errorMessage,
                    )
                    // Continue needs non-blank input and zero cooldown. For example, input "abc"
                    // with 30 seconds remaining keeps the button disabled while the retry line
                    // below shows 30.
                    submit(
                        R.string.sc_continue,
                        state,
                        { onSubmitPasswordClicked(dispatchClick) },
                        state.inputValue.isNotBlank() && state.remainingCooldownSeconds == 0L,
                    )
                    // The retry message is shown only while the cooldown is positive, so it
                    // disappears at the same moment the button can enable again.
                    if (state.remainingCooldownSeconds > 0L) {
                        Text(
                            stringResource(R.string.sc_password_retry, state.remainingCooldownSeconds),
                            Modifier.testTag("sc_password_retry"),
                            color = colorResource(R.color.sc_red),
                        )
                    }
                }
                // Choose is step 2 of the three-segment bar; the list marks already configured
                // methods as set.
                SecurityPage.Choose -> {
                    Steps(2)
                    Intro(R.string.sc_choose_heading, R.string.sc_choose_desc)
                    Group { MethodSetupList(state, dispatch) }
                    // Exactly one method must be selected, and it must not be bound already.
                    submit(
                        R.string.sc_continue,
                        state,
                        { onChooseNextClicked(dispatchClick) },
                        state.selectedMethods.size == 1 && state.selectedMethods.none { it in state.configuration.availableMethods },
                    )
                    // The hint sits under the button on this page only.
                    Caption(R.string.sc_choose_hint)
                }
                // The Bind page has its own composable because its layout differs between PIN and
                // contact methods.
                SecurityPage.Bind -> BindingContent(state, dispatch, dispatchClick)
                // Defaults is step 3 only during Setup. The button reads "finish setup" during
                // Setup and "save" otherwise, and stays disabled until a default method is picked.
                SecurityPage.Defaults -> {
                    if (state.operation == SecurityOperation.Setup) Steps(3)
                    Intro(R.string.sc_default_heading, R.string.sc_default_desc)
                    Group { SelectedMethodList(state, dispatch) }
                    submit(
                        if (state.operation == SecurityOperation.Setup) R.string.sc_finish_setup else R.string.sc_save,
                        state,
                        { saveDefault(dispatchClick) },
                        state.defaultMethod != null,
                    )
                    ErrorText(state.errorState, state.errorMessage)
                    Caption(R.string.sc_default_hint)
                }
                // All three Intro arguments use the same test: loaded status with no error gives
                // the success title, description and check icon. Otherwise the page shows the
                // pending title, the check hint and the info icon. During Setup the success title
                // is sc_protected, otherwise sc_done_manage.
                SecurityPage.Done -> {
                    Intro(
                        if (state.isStatusLoaded && state.errorState == null) {
                            if (state.operation == SecurityOperation.Setup) R.string.sc_protected else R.string.sc_done_manage
                        } else {
                            R.string.sc_status_pending
                        },
                        if (state.isStatusLoaded && state.errorState == null) {
                            R.string.sc_done_desc
                        } else {
                            R.string.sc_status_check_hint
                        },
                        if (state.isStatusLoaded && state.errorState == null) {
                            R.drawable.sc_check
                        } else {
                            R.drawable.sc_info
                        },
                        centered = true,
                    )
                    // The method summary is drawn only after the status has loaded, so no rows
                    // from an unloaded configuration are shown.
                    if (state.isStatusLoaded) {
                        Group { MethodSummary(state, this) }
                    }
                    submit(R.string.sc_return_center, state, { onCenterClick(dispatchClick) })
                }
                // Detail page for the target method: a header with its label and icon, the status
                // rows, the set-default and edit rows, then the remove button and two captions.
                SecurityPage.Detail -> {
                    Intro(
                        getMethodLabelResId(state.target),
                        R.string.sc_detail_desc,
                        state.target.getMethodIconRes(),
                    )
                    Group { CurrentStatusRows(state) }
                    Group { SetDefaultRow(state, dispatch, dispatchClick) }
                    // Remove sends Click.Remove and is enabled only when the state is not loading
                    // and the status has loaded.
                    TextButton(
                        { dispatchClick(SecurityAction.Click.Remove) },
                        Modifier
                            .fillMaxWidth()
                            .testTag("sc_remove"),
                        enabled = !state.isLoading && state.isStatusLoaded,
                    ) {
                        Text(stringResource(R.string.sc_remove), color = colorResource(R.color.sc_red))
                    }
                    Caption(R.string.sc_remove_desc)
                    Caption(R.string.sc_no_rebind)
                }
                // Operations shows the static list of risk operations, with no actions.
                SecurityPage.Operations -> operationsContent()
                // Help has a single row, and tapping it sends Click.Operations.
                SecurityPage.Help -> HelpOperationsRow { dispatchClick(SecurityAction.Click.Operations) }
            }
            // On Center, Detail, Done and Choose, an error line and a refresh link follow the page
            // body. The refresh link appears when there is an error or the status has not loaded.
            // For example, loaded status with no error shows neither, while an unloaded status
            // with no error shows only the link.
            if (state.page in setOf(
                    SecurityPage.Center,
                    SecurityPage.Detail,
                    SecurityPage.Done,
                    SecurityPage.Choose,
                )
            ) {
                ErrorText(state.errorState, state.errorMessage)
                if (state.errorState != null || !state.isStatusLoaded) {
                    Link(R.string.sc_refresh) { onRefreshClicked(dispatchClick) }
                }
            }
            // The spinner appears only on Center; on other pages loading shows through the submit
            // button's Loading state.
            if (state.isLoading && state.page == SecurityPage.Center) {
                CircularProgressIndicator(
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(24.dp),
                    color = colorResource(R.color.sc_blue),
                )
            }
        }
    }
}

/**
 * Center page: title, tappable status card, the methods section, and an optional manage row. The
 * two-argument CenterContent call inside Group is a separate overload taking only the state and
 * onAction.
 */
@Composable
internal fun CenterContent(state: SecurityUiState, onAction: (SecurityAction)->Unit, onClick: (SecurityAction.Click)->Unit) {
    Text(stringResource(R.string.sc_center), color = colorResource(R.color.sc_text), fontSize = 32.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp, bottom = 6.dp).semantics { heading() })
    // The whole status card is one clickable column that sends Click.Center.
    Surface(shape = RoundedCornerShape(20.dp), color = colorResource(R.color.sc_card)) {
        Column(Modifier.clickable { onClick(SecurityAction.Click.Center) }) { CurrentStatusRows(state) }
    }
    SectionLabel(R.string.sc_methods)
    Group { CenterContent(state, onAction) }
    // The manage row appears only once the status has loaded and at least one method is available.
    if (state.isStatusLoaded && state.configuration.availableMethods.isNotEmpty()) {
        Group { ActionRow(R.string.sc_manage_centers, null, R.drawable.sc_grid) { onClick(SecurityAction.Click.Operations) } }
    }
    Caption(R.string.sc_methods_hint, centered = false)
    Caption(R.string.sc_privacy_note, centered = true)
}

/**
 * The status row always shows the "set" string whatever the configuration holds. The contact row
 * is built by methodSummary for the target, and the default row is empty when no method is
 * selected.
 */
@Composable
fun ColumnScope.CurrentStatusRows(state: SecurityUiState) {
    Summary(R.string.sc_current_status, stringResource(R.string.sc_set))
    Summary(R.string.sc_current_contact, methodSummary(state.configuration, state.target))
    Summary(R.string.sc_default_title, state.configuration.selectedMethod?.let { method -> stringResource(getMethodLabelResId(method)) }.orEmpty())
}

/**
 * The text fills the width, which is what lets centered = true center it across the column instead
 * of within the text's own width.
 */
@Composable
fun Caption(@StringRes textRes: Int, centered: Boolean = false) {
    Text(stringResource(textRes), Modifier.fillMaxWidth(), color = colorResource(R.color.sc_secondary), fontSize = 12.sp,
        textAlign = if (centered) TextAlign.Center else TextAlign.Start, lineHeight = 20.sp)
}

/**
 * Bind page body. The PIN branch shows two masked 6-digit fields; other methods show the contact
 * card and code input. Setup shows step 3 in both cases.
 */
@Composable
internal fun BindingContent(state: SecurityUiState, onAction: (SecurityAction)->Unit, onClick: (SecurityAction.Click)->Unit) {
    if (state.operation == SecurityOperation.Setup) Steps(3)
    if (state.target == VerificationMethod.Pin) {
        Intro(if (state.operation == SecurityOperation.Edit) R.string.sc_update_pin else R.string.sc_pin_heading, R.string.sc_pin_hint, R.drawable.sc_key)
        // A PIN mismatch is reported under the confirmation field, every other error under the PIN field
        SecurityField(state.inputValue, { onAction(SecurityAction.Input(it)) }, R.string.sc_pin_short, R.string.sc_pin_placeholder, isPassword = true, isNumeric = true, maxLength = 6, enabled = !state.isLoading,
            error = state.errorState.takeUnless { it == SecurityError.PinMismatch },
            errorText = state.errorMessage)
        // The confirmation field shows an error only for PinMismatch and passes no errorText.
        // ErrorText therefore falls back to the resource string for PinMismatch.
        SecurityField(state.confirmationText, { onAction(SecurityAction.Confirmation(it)) }, R.string.sc_pin_confirm, R.string.sc_pin_confirm_placeholder, isPassword = true, isNumeric = true, maxLength = 6, enabled = !state.isLoading,
            error = state.errorState.takeIf { it == SecurityError.PinMismatch })
    } else {
        // Contact branch: icon tile, a heading that includes the method's short name, and a
        // caption. Edit and bind wording differ by operation.
        HeroIcon(state.target.getMethodIconRes())
        Heading(stringResource(if (state.operation == SecurityOperation.Edit) R.string.sc_edit_heading else R.string.sc_bind_heading, stringResource(getMethodShortResId(state.target))))
        Caption(if (state.operation == SecurityOperation.Edit) R.string.sc_edit_desc else R.string.sc_bind_desc)
        // True when the configuration holds no address for the target. It controls both the zone
        // field and whether the card is editable.
        val addressBlank = state.configuration.getAddressFor(state.target).isBlank()
        if (state.target == VerificationMethod.Phone && addressBlank) {
            // The zone field appears only for Phone with no stored address; it accepts digits
            // only.
            SecurityField(state.zone, { onAction(SecurityAction.Zone(it)) }, R.string.sc_zone, R.string.sc_zone_hint, isNumeric = true, enabled = !state.isLoading)
        }
        // addressBlank is passed as the editable flag, so a contact can be typed only when none is
        // stored.
        ContactVerificationCard(state, onAction, onClick, addressBlank)
        Caption(R.string.sc_code_validity_hint)
    }
    // For PIN, the button needs a valid PIN and a non-empty confirmation; whether the two match is
    // not checked here. Other methods need SecurityRules.isValidCode to accept the input for the
    // target.
    submit(if (state.operation == SecurityOperation.Edit) R.string.sc_verify_save else R.string.sc_confirm_setup, state,
        { onClick(SecurityAction.Click.SubmitBinding) },
        enabled = if (state.target == VerificationMethod.Pin) SecurityRules.isValidPin(state.inputValue) && state.confirmationText.isNotEmpty()
        else SecurityRules.isValidCode(state.inputValue, state.target))
}

/**
 * The set-default row is hidden when the target already is the selected method. Its tap sends
 * Default(target) before Click.SaveDefault, so the choice is in the action stream before the save
 * click. The second row edits: "update PIN" for Pin and "reauthenticate" otherwise, each with its
 * own requirement subtitle, and it sends Click.Edit.
 */
@Composable
internal fun ColumnScope.SetDefaultRow(state: SecurityUiState, onAction: (SecurityAction) -> Unit, onClick: (SecurityAction.Click)->Unit) {
    if (state.target != state.configuration.selectedMethod) {
        ActionRow(R.string.sc_set_default, iconRes = R.drawable.sc_check, onClick = { onAction(SecurityAction.Default(state.target)); onClick(SecurityAction.Click.SaveDefault) })
    }
    ActionRow(if (state.target == VerificationMethod.Pin) R.string.sc_update_pin else R.string.sc_reauthenticate,
        if (state.target == VerificationMethod.Pin) R.string.sc_risk_management_requirement else R.string.sc_edit_requirement,
        state.target.getMethodIconRes()) { onClick(SecurityAction.Click.Edit) }
}

/**
 * Sends Select, which the Choose list uses to toggle a method into or out of the selection.
 */
internal fun onVerificationMethodSelected(onAction: (SecurityAction) -> Unit, method: VerificationMethod) {
    onAction(SecurityAction.Select(method))
}

// Every verification method; methods that are already configured are shown as set and disabled.
@Composable
private fun MethodSetupList(
    state: SecurityUiState,
    onAction: (SecurityAction) -> Unit,
) {
    // selectableGroup groups the radio rows so accessibility services treat them as one set of
    // choices.
    Column(modifier = Modifier.selectableGroup()) {
        // Methods appear in enum declaration order. A configured method shows "set" and is
        // disabled. Others show their description and are enabled only when the state is not
        // loading. Passing a non-null selected makes each row a radio row, and only Pin carries
        // the recommended badge.
        VerificationMethod.entries.forEach { method ->
            val label = if (method in state.configuration.availableMethods) {
                stringResource(R.string.sc_set)
            } else {
                stringResource(method.getMethodDescriptionRes())
            }
            MethodRow(
                method = method,
                description = label,
                selected = method in state.selectedMethods,
                badgeRes = if (method == VerificationMethod.Pin) R.string.sc_recommended else null,
                enabled = !state.isLoading && method !in state.configuration.availableMethods,
                onClick = { onVerificationMethodSelected(onAction, method) },
            )
        }
    }
}

/**
 * Lists only configured methods, in enum order, as radio rows. The selected row is
 * state.defaultMethod, and a tap goes through selectDefault.
 */
@Composable
private fun SelectedMethodList(
    state: SecurityUiState,
    onAction: (SecurityAction) -> Unit,
) {
    val selectedMethods = VerificationMethod.entries.filter {
        it in state.configuration.availableMethods
    }
    selectedMethods.forEach { method ->
        MethodRow(
            method = method,
            description = methodSummary(state.configuration, method),
            selected = method == state.defaultMethod,
            enabled = !state.isLoading,
            onClick = { selectDefault(onAction, method) },
        )
    }
}

/**
 * Opens the operations list; the info icon and subtitle come from fixed resources.
 */
@Composable
private fun HelpOperationsRow(onClick: () -> Unit) {
    ActionRow(
        title = R.string.sc_operations,
        subtitle = R.string.sc_operations_desc,
        iconRes = R.drawable.sc_info,
        onClick = onClick,
    )
}

/**
 * widthIn comes before fillMaxWidth, so the prompt fills the width up to 350dp and stays at 350dp
 * on wider screens, inside 30dp side padding.
 */
@Composable
private fun SetupPromptBody(onSetup: () -> Unit, onDismiss: () -> Unit) {
    SecuritySetupPromptContent(
        onGoSetup = onSetup,
        onLater = onDismiss,
        modifier = Modifier
            .padding(horizontal = 30.dp)
            .widthIn(max = 350.dp)
            .fillMaxWidth(),
    )
}

/**
 * Code field used on the Bind page. Email targets get their own placeholder, and the field label
 * is dropped inside the card. The resend label shows the countdown while targetCooldownSeconds is
 * positive (for example 42 is formatted into sc_resend) and the send label otherwise. Whether
 * resend can be tapped comes only from state.canSendCode.
 */
@Composable
internal fun CodeInput(
    state: SecurityUiState,
    onAction: (SecurityAction) -> Unit,
    onClick: (SecurityAction.Click) -> Unit,
    error: SecurityError?,
    inCard: Boolean = false,
) {
    WKVerificationCodeField(
        value = state.inputValue,
        onValueChange = { onInputChanged(onAction, it) },
        placeholder = stringResource(
            if (state.target == VerificationMethod.Email) {
                R.string.sc_email_code_placeholder
            } else {
                R.string.sc_code_placeholder
            }
        ),
        label = if (inCard) null else stringResource(R.string.sc_code),
        resendLabel = if (state.targetCooldownSeconds > 0L) {
            stringResource(R.string.sc_resend, state.targetCooldownSeconds)
        } else {
            stringResource(R.string.sc_send)
        },
        onResendClick = { sendCode(onClick) },
        modifier = Modifier.fillMaxWidth().testTag("sc_code"),
        enabled = !state.isLoading,
        resendEnabled = state.canSendCode,
        isError = error != null,
        placeholderColor = colorResource(R.color.sc_placeholder),
        colors = if (inCard) verificationCardFieldColors() else securityFieldColors(),
        shape = RoundedCornerShape(13.dp),
    )
    // Inside the card the error line gets 16dp side padding; outside it has none.
    Column(modifier = if (inCard) Modifier.padding(horizontal = 16.dp) else Modifier) {
        // A format error is shown with the message that fits the target method.
        ErrorText(
            if (error == SecurityError.CodeFormat) SecurityRules.getFormatError(state.target) else error,
            state.errorMessage,
        )
    }
}

/**
 * Thin wrapper; the submit-password click goes through the same callback as other clicks.
 */
internal fun onSubmitPasswordClicked(onAction: (SecurityAction.Click) -> Unit) {
    onAction(SecurityAction.Click.SubmitPassword)
}

internal fun onRefreshClicked(onAction: (SecurityAction.Click) -> Unit) {
    onAction(SecurityAction.Click.Refresh)
}

/**
 * Takes a general action callback but always sends a Click value.
 */
internal fun onSetupClicked(onAction: (SecurityAction) -> Unit) {
    onAction(SecurityAction.Click.Setup)
}

internal fun onDefaultsClicked(onAction: (SecurityAction) -> Unit) {
    onAction(SecurityAction.Click.Defaults)
}

internal fun onChooseNextClicked(onAction: (SecurityAction.Click) -> Unit) {
    onAction(SecurityAction.Click.ChooseNext)
}

/**
 * Sends the same Input action as onInputChanged below.
 */
internal fun onCodeChanged(onAction: (SecurityAction) -> Unit, value: String) {
    onAction(SecurityAction.Input(value))
}

/**
 * Sends Method, which is a different action from the Select sent by onVerificationMethodSelected.
 */
internal fun onMethodSelected(onAction: (SecurityAction) -> Unit, method: VerificationMethod) {
    onAction(SecurityAction.Method(method))
}

internal fun onInputChanged(onAction: (SecurityAction) -> Unit, value: String) {
    onAction(SecurityAction.Input(value))
}

/**
 * Center page with Pin and Phone configured and Pin as default. The email address is filled in,
 * but Email is not in the available methods.
 */
@Preview(showBackground = true, widthDp = 390, heightDp = 844)
@Composable
fun CenterPreview() {
    WKSecurityComposeTheme {
        SecurityCenterContent(
            state = SecurityUiState().copy(
                page = SecurityPage.Center,
                configuration = SecurityConfiguration(
                    phoneNumber = "+1 555 0100",
                    emailAddress = "person@example.com",
                    availableMethods = setOf(VerificationMethod.Pin, VerificationMethod.Phone),
                ),
                defaultMethod = VerificationMethod.Pin,
            ),
            onAction = {},
            modifier = Modifier,
        )
    }
}

/**
 * Bind page for the PIN target in night mode at 360dp width.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 800, uiMode = UI_MODE_NIGHT_YES)
@Composable
fun CenterDarkPreview() {
    WKSecurityComposeTheme {
        SecurityCenterContent(
            state = SecurityUiState().copy(
                page = SecurityPage.Bind,
                target = VerificationMethod.Pin,
            ),
            onAction = {},
            modifier = Modifier,
        )
    }
}

/**
 * Placeholder text of the contact verification card, naming the verification method.
 */
@Composable
internal fun ContactPlaceholderText(state: SecurityUiState) {
    // The short method name is resolved first, then formatted into the placeholder string.
    val methodText = stringResource(getMethodShortResId(state.target))
    Text(text = stringResource(R.string.sc_contact_placeholder, methodText))
}

/**
 * Labeled text field with the label drawn above the box. Password fields get a show/hide toggle
 * whose state is remembered per field, and an error line sits below. The caller owns the value;
 * this field only filters and caps what it forwards.
 */
@Composable
fun SecurityField(
    value: String,
    onValueChange: (String) -> Unit,
    @StringRes labelResId: Int,
    @StringRes hintResId: Int,
    isPassword: Boolean = false,
    isNumeric: Boolean = false,
    maxLength: Int = Int.MAX_VALUE,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    error: SecurityError? = null,
    errorText: String? = null,
) {
    var passwordVisible by remember { mutableStateOf(false) }
    val labelText = stringResource(labelResId)

    val labelStyle = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp, letterSpacing = 0.sp)

    // Text is masked only for password fields while the toggle is off.
    val visualTransformation =
        if (isPassword && !passwordVisible) {
            PasswordVisualTransformation()
        } else {
            VisualTransformation.None
        }

    // The first match wins: numeric beats password, which beats the given keyboardType. A PIN
    // field passing both flags gets NumberPassword.
    val effectiveKeyboardType =
        when {
            isNumeric -> KeyboardType.NumberPassword
            isPassword -> KeyboardType.Password
            else -> keyboardType
        }

    val fieldColors = securityFieldColors()

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = labelText,
            modifier = Modifier.padding(start = 2.dp, bottom = 8.dp),
            color = colorResource(R.color.sc_secondary),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
        )

        // Numeric fields drop non-digits (Char.isDigit also accepts non-ASCII digits), then the
        // text is cut to maxLength. For example, pasting "12a3456789" into a 6-long numeric field
        // gives "123456789" after filtering and sends "123456".
        OutlinedTextField(
            value = value,
            onValueChange = { newValue ->
                val filtered = if (isNumeric) newValue.filter(Char::isDigit) else newValue
                onValueChange(if (filtered.length > maxLength) filtered.take(maxLength) else filtered)
            },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 56.dp)
                    .semantics(mergeDescendants = false) { contentDescription = labelText }
                    .testTag(
                        when {
                            // The test tag comes from the label: the PIN confirmation field is
                            // sc_confirmation, other password fields (including the PIN field) are
                            // sc_password, and everything else, such as the zone field, is
                            // sc_contact.
                            labelResId == R.string.sc_pin_confirm -> "sc_confirmation"
                            isPassword -> "sc_password"
                            else -> "sc_contact"
                        },
                    ),
            enabled = enabled,
            readOnly = readOnly,
            textStyle = labelStyle,
            placeholder = { SecurityFieldLabel(labelRes = hintResId, contactRes = labelResId) },
            // Only password fields get the visibility toggle
            trailingIcon =
                if (isPassword) {
                    {
                        // The toggle flips only this field's remembered flag; the value and caller
                        // state are untouched.
                        VisibilityToggle(enabled = enabled, isPasswordVisible = passwordVisible, onToggle = { passwordVisible = it })
                    }
                } else {
                    null
                },
            isError = error != null,
            visualTransformation = visualTransformation,
            keyboardOptions = KeyboardOptions(keyboardType = effectiveKeyboardType),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = fieldColors,
        )
        // Nothing is drawn here when error is null, even if errorText is set.
        ErrorText(error = error, errorText = errorText)
    }
}

/**
 * Red error line under an input. A given errorText wins over the message mapped from the error;
 * without an error nothing renders at all.
 */
@Composable
fun ErrorText(
    error: SecurityError?,
    errorText: String? = null,
) {
    if (error == null) return
    val text = errorText ?: stringResource(getErrorMessageResId(error))
    Text(
        text = text,
        modifier =
            Modifier
                .padding(top = 8.dp)
                .testTag("sc_error"),
        color = colorResource(R.color.sc_red),
        fontSize = 12.sp,
    )
}

/**
 * Two previews of the email card: default width, and a narrow night-mode version at 1.3x font
 * scale. The sample code input contains a space.
 */
@Preview(showBackground = true, widthDp = 390)
@Preview(
    showBackground = true,
    widthDp = 320,
    fontScale = 1.3f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
fun EmailVerificationCardPreview() {
    WKSecurityComposeTheme {
        ContactVerificationCard(
            SecurityUiState(
                page = SecurityPage.Bind,
                target = VerificationMethod.Email,
                contactValue = "user@example.com",
                inputValue = "12 0",
            ),
            onAction = {},
            onClick = {},
            editable = true,
        )
    }
}

/**
 * Full-width rounded card. Its content runs in a Column, which gives callers a ColumnScope.
 */
@Composable
private fun Group(content: @Composable ColumnScope.() -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(13.dp),
        color = colorResource(R.color.sc_card),
        content = { Column(content = content) },
    )
}

/**
 * Large page title marked as a heading for accessibility; centered is optional.
 */
@Composable
internal fun Heading(text: String, centered: Boolean = false) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .semantics { heading() },
        color = colorResource(R.color.sc_text),
        fontSize = 27.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = if (centered) TextAlign.Center else TextAlign.Start,
        lineHeight = 35.sp,
    )
}

/**
 * 68dp rounded tile with a 36dp icon centered in it. The icon has no content description, so it is
 * decorative.
 */
@Composable
fun HeroIcon(
    @DrawableRes iconRes: Int,
    tintRes: Int = R.color.sc_blue,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(68.dp)
            .background(colorResource(R.color.sc_blue_tile), RoundedCornerShape(21.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(36.dp),
            tint = colorResource(tintRes),
        )
    }
}

/**
 * Second SecurityField with no default arguments. It takes an InputType constant instead of a
 * KeyboardType, digitsOnly instead of isNumeric, a multiline switch, and helper text, and its
 * label sits inside the field instead of above it.
 */
@Composable
private fun SecurityField(
    value: String,
    onValueChange: (String) -> Unit,
    @StringRes labelRes: Int,
    @StringRes hintRes: Int,
    isPassword: Boolean,
    isEnabled: Boolean,
    maxLength: Int,
    digitsOnly: Boolean,
    multiline: Boolean,
    keyboardType: Int,
    error: SecurityError?,
    helperText: String?
) {
    val visiblePassword = remember { mutableStateOf(false) }
    val label = stringResource(labelRes)
    // First match wins. With TYPE_CLASS_PHONE and digitsOnly, the first branch is skipped, but the
    // third still gives NumberPassword unless isPassword is set. Only a phone type without
    // digitsOnly and not a password reaches Phone.
    val keyboardOptions = KeyboardOptions(
        keyboardType = when {
            keyboardType != InputType.TYPE_CLASS_PHONE && digitsOnly -> KeyboardType.NumberPassword
            isPassword -> KeyboardType.Password
            keyboardType == InputType.TYPE_CLASS_NUMBER || digitsOnly -> KeyboardType.NumberPassword
            keyboardType == InputType.TYPE_CLASS_PHONE -> KeyboardType.Phone
            else -> KeyboardType.Text
        },
        autoCorrect = false,
        imeAction = ImeAction.Done,
    )

    Box {
        OutlinedTextField(
            value = value,
            onValueChange = { newValue ->
                // Keep only ASCII digits when requested, then cap the length
                var cleaned = newValue
                if (digitsOnly) {
                    // Only ASCII '0'..'9' pass here, unlike the isDigit filter in the other
                    // SecurityField; maxLength is then applied in every case.
                    cleaned = cleaned.filter { it in '0'..'9' }
                }
                onValueChange(cleaned.take(maxLength))
            },
            modifier = Modifier
                .fillMaxWidth()
                .semantics { contentDescription = label },
            enabled = isEnabled,
            singleLine = !multiline,
            maxLines = if (multiline) 2 else 1,
            minLines = if (multiline) 2 else 1,
            label = { Text(text = stringResource(labelRes)) },
            supportingText = when {
                // An error takes precedence over helper text, and its text always comes from the
                // error's resource, never from helperText.
                error != null -> {
                    { Text(stringResource(getErrorMessageResId(error))) }
                }
                helperText != null -> {
                    { Text(text = helperText) }
                }
                else -> null
            },
            visualTransformation = when {
                isPassword && !visiblePassword.value -> PasswordVisualTransformation()
                else -> VisualTransformation.None
            },
            trailingIcon = if (isPassword) {
                {
                    // The button flips the remembered flag; the icon and its spoken description
                    // both follow the current value.
                    IconButton(
                        onClick = {
                            visiblePassword.value = !visiblePassword.value
                        },
                        enabled = isEnabled,
                    ) {
                        Icon(
                            painter = painterResource(
                                if (visiblePassword.value) com.chat.base.R.mipmap.icon_see
                                else com.chat.base.R.mipmap.icon_browse_off,
                            ),
                            tint = colorResource(R.color.sc_secondary),
                            modifier = Modifier.size(20.dp),
                            contentDescription = if (visiblePassword.value) {
                                stringResource(R.string.hide_password)
                            } else {
                                stringResource(R.string.show_password)
                            }
                        )
                    }
                }
            } else null,
            shape = RoundedCornerShape(12.dp),
            colors = when (error) {
                // Without an error, the border, cursor and focused label are blue. With an error,
                // all three turn red while the container color stays the same.
                null -> OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = colorResource(R.color.sc_blue),
                    unfocusedBorderColor = colorResource(R.color.sc_border),
                    focusedContainerColor = colorResource(R.color.sc_input),
                    unfocusedContainerColor = colorResource(R.color.sc_input),
                    cursorColor = colorResource(R.color.sc_blue),
                    focusedLabelColor = colorResource(R.color.sc_blue),
                    unfocusedLabelColor = colorResource(R.color.sc_secondary),
                )
                else -> OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = colorResource(R.color.sc_red),
                    unfocusedBorderColor = colorResource(R.color.sc_red),
                    focusedContainerColor = colorResource(R.color.sc_input),
                    unfocusedContainerColor = colorResource(R.color.sc_input),
                    cursorColor = colorResource(R.color.sc_red),
                    focusedLabelColor = colorResource(R.color.sc_red),
                    unfocusedLabelColor = colorResource(R.color.sc_secondary),
                )
            },
            keyboardOptions = keyboardOptions,
        )
    }
}

// A row with a radio button when [selected] is given, otherwise a clickable row with an arrow.
@Composable
fun MethodRow(
    method: VerificationMethod,
    description: String,
    selected: Boolean? = null,
    hint: String? = null,
    @StringRes badgeRes: Int? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val base = Modifier.fillMaxWidth()
    // A null selected gives a clickable row with the Button role; otherwise a selectable row with
    // the RadioButton role. Padding comes after the click modifier, so the padded area responds to
    // taps too.
    val rowModifier = (if (selected == null) base.clickable(enabled = enabled, role = Role.Button, onClick = onClick) else base.selectable(selected = selected, enabled = enabled, role = Role.RadioButton, onClick = onClick))
        .padding(horizontal = 14.dp, vertical = 14.dp)
        .heightIn(min = 42.dp)
    // Each method has its own icon color and matching tile color; both whens have no else, so new
    // methods must be added here.
    val iconColor = when (method) {
        VerificationMethod.Phone -> R.color.sc_green
        VerificationMethod.Pin -> R.color.sc_blue
        VerificationMethod.Email -> R.color.sc_purple
    }
    val tileColor = when (method) {
        VerificationMethod.Phone -> R.color.sc_green_tile
        VerificationMethod.Pin -> R.color.sc_blue_tile
        VerificationMethod.Email -> R.color.sc_purple_tile
    }
    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconTile(iconRes = method.getMethodIconRes(), tintRes = iconColor, tileRes = tileColor)
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, fill = false) lets a long label shrink so the badge stays visible,
                // without a short label taking extra space.
                Text(stringResource(getMethodLabelResId(method)), Modifier.weight(1f, fill = false), color = colorResource(R.color.sc_text), fontSize = 16.sp)
                badgeRes?.let { Text(stringResource(it), Modifier.background(colorResource(R.color.sc_blue_tile), RoundedCornerShape(4.dp)).padding(3.dp), color = colorResource(R.color.sc_blue), fontSize = 10.sp) }
            }
            Text(description, color = colorResource(R.color.sc_secondary), fontSize = 12.sp, lineHeight = 18.sp)
        }
        // The radio button has no click handler of its own because the row's selectable modifier
        // handles the tap. Rows without selected show an optional hint and an arrow instead.
        if (selected != null) {
            RadioButton(selected = selected, onClick = null, colors = RadioButtonDefaults.colors(selectedColor = colorResource(R.color.sc_blue)))
        } else {
            hint?.let { Text(it, color = colorResource(R.color.sc_secondary), fontSize = 12.sp) }
            Arrow()
        }
    }
    // The divider is drawn under every row, including the last in a group, and starts 57dp in from
    // the row's start.
    HorizontalDivider(Modifier.padding(start = 57.dp), thickness = 0.5.dp, color = colorResource(R.color.sc_line))
}

// Step label plus a three-segment progress bar; the first [completed] segments are highlighted.
@Composable
fun Steps(completed: Int) {
    Column(Modifier.padding(top = 10.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        // The step number shown is the completed count itself.
        Text(stringResource(R.string.sc_step, completed), color = colorResource(R.color.sc_secondary), fontSize = 12.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.Top) {
            // Always three segments; index below completed is blue. For example, Steps(2) colors
            // segments 0 and 1 blue and segment 2 in the line color, while Steps(3) colors all
            // three blue.
            repeat(3) { index ->
                Box(Modifier.weight(1f).height(3.dp).background(colorResource(if (index < completed) R.color.sc_blue else R.color.sc_line), CircleShape))
            }
        }
    }
}

// Full-width submit button of a security page; it shows loading while the state is busy and
// takes taps only when enabled and idle.
@Composable
internal fun submit(
    @StringRes textRes: Int,
    state: SecurityUiState,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    // Loading both shows the loading state and disables taps, even when enabled is true; an idle
    // state still needs enabled to be true.
    WKSubmitButton(
        text = stringResource(textRes),
        state = if (state.isLoading) WKSubmitButtonState.Loading else WKSubmitButtonState.Idle,
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().testTag("sc_submit"),
        enabled = enabled && !state.isLoading,
        color = colorResource(R.color.sc_blue),
    )
}

// The operations page: one card listing every risk operation that asks for verification.
@Composable
internal fun operationsContent() {
    Group {
        // Each Triple is split into title, description and icon, and the entries appear in list
        // order.
        operationCards.forEach { (title, desc, icon) -> OperationItem(title, desc, icon) }
    }
}

// Eye button that shows or hides a password field; it reports the opposite of the current state.
@Composable
internal fun VisibilityToggle(
    enabled: Boolean,
    isPasswordVisible: Boolean,
    onToggle: (Boolean) -> Unit,
) {
    // The new value is the opposite of isPasswordVisible; the caller stores it, since this button
    // holds no state.
    IconButton(onClick = { onToggle(!isPasswordVisible) }, enabled = enabled) {
        Icon(
            painter = painterResource(
                if (isPasswordVisible) com.chat.base.R.mipmap.icon_see else com.chat.base.R.mipmap.icon_browse_off,
            ),
            contentDescription = stringResource(if (isPasswordVisible) R.string.hide_password else R.string.show_password),
            modifier = Modifier.size(20.dp),
            tint = colorResource(R.color.sc_secondary),
        )
    }
}

// The bound contact of the target method, with its send-code and set-default actions.
@Composable
internal fun ContactVerificationContent(
    state: SecurityUiState,
    enabled: Boolean,
    onSendCode: (String) -> Unit,
    onSaveDefault: (Int) -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Shows the masked contactValue, or the configured address for the target when
        // contactValue is blank.
        Text(
            text = SecurityRules.maskContact(state.contactValue.ifBlank { state.configuration.getAddressFor(state.target) }),
            style = MaterialTheme.typography.bodyLarge,
            color = colorResource(R.color.sc_text),
        )
        // Send passes state.contactValue as it stands, not the fallback address shown above. It
        // also needs both enabled and canSendCode.
        TextButton(onClick = { onSendCode(state.contactValue) }, enabled = enabled && state.canSendCode) {
            Text(stringResource(R.string.sc_send))
        }
        // The default is sent as target.ordinal, its position in VerificationMethod's declaration
        // order, so reordering the enum changes the number sent.
        TextButton(onClick = { onSaveDefault(state.target.ordinal) }, enabled = enabled) {
            Text(stringResource(R.string.sc_set_default))
        }
    }
}
