/*
 * Provides shared Jetpack Compose building blocks for app pages: top-bar actions, a page top bar
 * with a centered title, a search field, a verification-code field, a full verification-code page,
 * and a settings row with a styled switch. WKPageTopBar places its children with a custom Layout.
 * Its title is an inflated Android TextView, so the title's look follows a view layout and a
 * dimension resource. WKVerificationCodePage stacks the top bar, text, WKVerificationCodeField and
 * WKSubmitButton, and passes its values and callbacks straight down. Apart from focus handles,
 * none of these components keep state, so callers own every value and must react to the callbacks.
 */
package com.chat.compose.components

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.unit.dp
import com.chat.compose.R
import com.chat.base.R as BaseR

/**
 * Icon button for a top bar with a 48dp touch target around a 24dp icon. When enabled is false,
 * the tint is drawn at 38% alpha, so a fully opaque tint becomes 0.38 alpha. IconButton also
 * ignores clicks in that state.
 */
@Composable
fun WKTopBarIconAction(
    iconRes: Int,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    tint: Color = LocalContentColor.current,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier.size(48.dp),
        enabled = enabled,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            modifier = Modifier.size(24.dp),
            tint = if (enabled) tint else tint.copy(alpha = 0.38f),
        )
    }
}

/**
 * Text button for a top bar that is at least 48dp wide and exactly 48dp tall. While loading, the
 * button is disabled and its label is replaced by a 20dp spinner. The spinner carries
 * contentDescription, which defaults to the label text, so the action can still be announced.
 */
@Composable
fun WKTopBarTextAction(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    color: Color = LocalContentColor.current,
    contentDescription: String = text,
) {
    TextButton(
        onClick = onClick,
        enabled = enabled && !loading,
        modifier = modifier
            .defaultMinSize(minWidth = 48.dp)
            .height(48.dp),
    ) {
        // loading overrides enabled: even when enabled is true, a loading button is disabled and
        // shows only the spinner.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(20.dp)
                    .semantics(mergeDescendants = false) {
                        // The spinner has no text of its own, so this description is the only
                        // thing accessibility services can read while loading.
                        this.contentDescription = contentDescription
                    },
                color = color,
                strokeWidth = 2.dp,
            )
        } else {
            // The dimmed color here follows enabled only, because this branch runs only when
            // loading is false.
            Text(
                text = text,
                color = if (enabled) color else color.copy(alpha = 0.38f),
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

/**
 * Fixed 48dp-tall bar with a back button, a caller-supplied actions row and a title. The Layout
 * below picks children by index, so the order must stay as written: back button, then actions,
 * then title box. The title is drawn by a TextView whose text, color and pixel size are pushed in
 * on each update.
 */
@Composable
fun WKPageTopBar(
    title: String,
    backContentDescription: String,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = Color.Transparent,
    contentColor: Color = colorResource(id = BaseR.color.colorDark),
    titleModifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = {},
) {
    val context = LocalContext.current
    // The dimension resource is read raw, and its number is taken as sp whatever unit it declares,
    // because complexToFloat drops the unit. For example, a value of 18 at density 2.0 and font
    // scale 1.0 gives 18 × 1.0 × 2.0 = 36 px.
    val titleTextSizePx = with(LocalDensity.current) {
        TypedValue().also { value ->
            context.resources.getValue(BaseR.dimen.page_title_text_size, value, true)
        }.let { value ->
            TypedValue.complexToFloat(value.data).sp.toPx()
        }
    }
    // A custom Layout is used so the title can be centered over the full bar width even though
    // both other children sit at the start edge.
    Layout(
        content = {
            IconButton(
                onClick = onBackClick,
                modifier = Modifier.size(48.dp),
            ) {
                // The back icon gets contentColor directly because it sits outside the
                // CompositionLocalProvider that follows.
                Icon(
                    painter = painterResource(id = BaseR.mipmap.ic_ab_back),
                    contentDescription = backContentDescription,
                    modifier = Modifier.size(24.dp),
                    tint = contentColor,
                )
            }
            CompositionLocalProvider(LocalContentColor provides contentColor) {
                // Actions receive contentColor through LocalContentColor, so the default colors of
                // WKTopBarIconAction and WKTopBarTextAction pick it up. The 48dp minimum width
                // means even an empty actions lambda takes space, which makes contentStart at
                // least 96dp.
                Row(
                    modifier = Modifier.defaultMinSize(minWidth = 48.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    content = actions,
                )
            }
            Box(contentAlignment = Alignment.Center) {
                // The Box is emitted even for a blank title, so the measure policy always finds a
                // third measurable at index 2. Only the AndroidView inside it is skipped.
                if (title.isNotBlank()) {
                    // The factory creates the view once. Text, color and size are applied in
                    // update, so later changes to title, contentColor or the density reach the
                    // existing view.
                    AndroidView(
                        factory = { viewContext ->
                            (LayoutInflater.from(viewContext)
                                .inflate(BaseR.layout.wk_page_title_text, null) as TextView)
                                .apply {
                                    // The TextView is hidden from accessibility; the Compose
                                    // semantics below stand in for it, so the title is read once,
                                    // as a heading.
                                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                                }
                        },
                        modifier = titleModifier
                            .fillMaxWidth()
                            .clearAndSetSemantics {
                                // clearAndSetSemantics drops any semantics coming from
                                // titleModifier or the child view and exposes only this text.
                                text = AnnotatedString(title)
                                heading()
                            },
                        update = {
                            if (it.text.toString() != title) {
                                // Comparing first skips resetting identical text on every update
                                // pass.
                                it.text = title
                            }
                            it.setTextColor(contentColor.toArgb())
                            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSizePx)
                        },
                    )
                }
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(containerColor),
        // Back button and actions are measured first; the title box gets the width left between them.
        measurePolicy = { measurables, constraints ->
            val navigationConstraints = Constraints(maxWidth = constraints.maxWidth)
            val navigationPlaceables = measurables.subList(0, 2).map { measurable ->
                measurable.measure(navigationConstraints)
            }
            val contentStart = navigationPlaceables[0].width + navigationPlaceables[1].width
            val contentEnd = constraints.maxWidth - contentStart
            val containerPlaceable = measurables[2].measure(
                constraints.copy(
                    minWidth = 0,
                    maxWidth = (constraints.maxWidth - contentStart * 2).coerceAtLeast(0),
                ),
            )
            layout(constraints.maxWidth, constraints.maxHeight) {
                // The back button and actions are placed one after another from the start edge,
                // each centered vertically. The title is then centered on the whole width. For
                // example, with maxWidth 360, back 48 and actions 48: contentStart is 96,
                // contentEnd is 264 and the title may be at most 168 wide. A title 100 wide lands
                // at x = 96 + (264 − 96 − 100) / 2 = 130, spanning 130..230 around the midpoint
                // 180.
                var start = 0
                navigationPlaceables.forEach { placeable ->
                    placeable.placeRelative(
                        x = start,
                        y = (constraints.maxHeight - placeable.height) / 2,
                    )
                    start += placeable.width
                }
                // If the start children take more than half the width, the title's maximum width
                // is clamped to 0 and x works out to about maxWidth / 2. For example, with
                // contentStart 200 and maxWidth 360, x = 200 + (160 − 200 − 0) / 2 = 180.
                // placeRelative mirrors all positions in right-to-left layouts.
                containerPlaceable.placeRelative(
                    x = contentStart + (contentEnd - contentStart - containerPlaceable.width) / 2,
                    y = (constraints.maxHeight - containerPlaceable.height) / 2,
                )
            }
        },
    )
}

/**
 * Single-line search field on a surface, with a leading search icon and a placeholder shown while
 * value is empty. The IME action is Search: pressing it calls onSearch, then clears focus and
 * hides the keyboard. With autoFocus, focus and the keyboard are requested when the field enters
 * composition.
 */
@Composable
fun WKSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    onSearch: () -> Unit = {},
    autoFocus: Boolean = false,
    shape: Shape = RoundedCornerShape(8.dp),
    height: Dp = 44.dp,
    iconSize: Dp = 20.dp,
    contentColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
) {
    // remember keeps one FocusRequester across recompositions, because the effect and the text
    // field modifier must share the same instance.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    if (autoFocus) {
        // Keyed on Unit, the effect runs once each time this branch enters composition, not on
        // every recomposition. If autoFocus later changes from false to true, the effect starts at
        // that point.
        LaunchedEffect(Unit) {
            // requestFocus needs the focusRequester modifier to be attached. That modifier is
            // attached only when autoFocus is true, the same condition that guards this effect.
            focusRequester.requestFocus()
            // keyboardController can be null, in which case showing the keyboard is skipped.
            keyboardController?.show()
        }
    }
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(height),
        shape = shape,
        color = MaterialTheme.colorScheme.surface,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = BaseR.mipmap.ic_ab_search),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = contentColor,
            )
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives the text all the row width left after the icon, the 8dp spacer and
            // the 14dp side padding.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .weight(1f)
                    .then(if (autoFocus) Modifier.focusRequester(focusRequester) else Modifier),
                textStyle = MaterialTheme.typography.bodyMedium.copy(
                    color = MaterialTheme.colorScheme.onSurface,
                ),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(
                    onSearch = {
                        onSearch()
                        focusManager.clearFocus()
                        keyboardController?.hide()
                    },
                ),
                singleLine = true,
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The placeholder sits under the inner text field in the same Box and
                        // appears only for an empty value. A value of only spaces still hides it.
                        if (value.isEmpty()) {
                            Text(
                                text = placeholder,
                                color = contentColor,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                        // innerTextField is drawn after the placeholder, so typed text and the
                        // cursor are layered on top of it.
                        innerTextField()
                    }
                },
            )
        }
    }
}

/**
 * Outlined single-line code input with a resend text button as its trailing icon. label and
 * placeholder exclude each other: when a label is given, the placeholder text is never shown. The
 * resend button shows an 18dp spinner while resendLoading is true, but its enabled state follows
 * resendEnabled alone.
 */
@Composable
fun WKVerificationCodeField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    label: String? = null,
    resendLabel: String,
    onResendClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    resendEnabled: Boolean = true,
    resendLoading: Boolean = false,
    isError: Boolean = false,
    supportingText: @Composable (() -> Unit)? = null,
    keyboardType: KeyboardType = KeyboardType.Number,
    placeholderColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    colors: TextFieldColors = OutlinedTextFieldDefaults.colors(),
    shape: Shape = RoundedCornerShape(6.dp),
    onDone: () -> Unit = {},
) {
    // The Done IME action calls onDone. The keyboard type defaults to numeric, but any
    // KeyboardType can be passed in.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        readOnly = false,
        label = if (label != null) ({ Text(text = label) }) else null,
        placeholder = if (label == null) ({ Text(text = placeholder, color = placeholderColor) }) else null,
        trailingIcon = {
            TextButton(
                onClick = onResendClick,
                enabled = resendEnabled,
            ) {
                // The spinner replaces the resend label only; it does not change whether the
                // button accepts clicks.
                if (resendLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(
                        text = resendLabel,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        },
        supportingText = supportingText,
        isError = isError,
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(onDone = { onDone() }),
        singleLine = true,
        shape = shape,
        colors = colors,
    )
}

/**
 * Full verification screen: a top bar, headline, description, an optional account line, the code
 * field, a submit button and optional caller content below. The page holds no state. The caller
 * updates code through onCodeChange and drives submitState and the resend and error flags.
 */
@Composable
fun WKVerificationCodePage(
    title: String,
    backContentDescription: String,
    headline: String,
    description: String,
    account: String,
    code: String,
    onCodeChange: (String) -> Unit,
    codePlaceholder: String,
    resendLabel: String,
    onResendClick: () -> Unit,
    submitText: String,
    submitState: WKSubmitButtonState,
    onSubmitClick: () -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    codeFieldEnabled: Boolean = true,
    resendEnabled: Boolean = true,
    resendLoading: Boolean = false,
    submitEnabled: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Number,
    backgroundColor: Color = MaterialTheme.colorScheme.background,
    titleColor: Color = MaterialTheme.colorScheme.onBackground,
    descriptionColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    placeholderColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    codeFieldModifier: Modifier = Modifier,
    codeFieldColors: TextFieldColors = OutlinedTextFieldDefaults.colors(),
    isError: Boolean = false,
    supportingText: @Composable (() -> Unit)? = null,
    submitButtonModifier: Modifier = Modifier,
    onDone: () -> Unit = {},
    onSubmitDisabledClick: () -> Unit = {},
    bottomContent: @Composable (ColumnScope.() -> Unit)? = null,
    onSubmitFinished: () -> Unit = {},
) {
    // safeDrawing insets already include the IME. The later imePadding only adds insets that were
    // not yet consumed, so the keyboard height is not padded twice.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .imePadding(),
    ) {
        // The top bar uses its own defaults, a transparent container and the base dark content
        // color, not titleColor or backgroundColor.
        WKPageTopBar(
            title = title,
            backContentDescription = backContentDescription,
            onBackClick = onBackClick,
        )
        // weight(1f) gives the body all the height left below the 48dp top bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 20.dp),
        ) {
            Spacer(modifier = Modifier.height(34.dp))
            Text(
                text = headline,
                color = titleColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
            )
            Text(
                text = description,
                modifier = Modifier.padding(top = 10.dp),
                color = descriptionColor,
                style = MaterialTheme.typography.bodyMedium,
            )
            // A blank account skips both the line and its 8dp top padding.
            if (account.isNotBlank()) {
                Text(
                    text = account,
                    modifier = Modifier.padding(top = 8.dp),
                    color = titleColor,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // The 28dp top padding is appended after the caller's codeFieldModifier. No label is
            // passed, so the field always shows codePlaceholder when empty.
            WKVerificationCodeField(
                value = code,
                onValueChange = onCodeChange,
                placeholder = codePlaceholder,
                resendLabel = resendLabel,
                onResendClick = onResendClick,
                modifier = codeFieldModifier.padding(top = 28.dp),
                enabled = codeFieldEnabled,
                resendEnabled = resendEnabled,
                resendLoading = resendLoading,
                isError = isError,
                supportingText = supportingText,
                keyboardType = keyboardType,
                placeholderColor = placeholderColor,
                colors = codeFieldColors,
                onDone = onDone,
            )
            // The first five arguments are positional, so they bind by WKSubmitButton's parameter
            // order. A change to that order would silently shift them.
            WKSubmitButton(
                submitText,
                submitState,
                onSubmitClick,
                submitButtonModifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
                submitEnabled,
                onDisabledClick = onSubmitDisabledClick,
                onAnimationFinished = onSubmitFinished,
            )
            // bottomContent runs in this ColumnScope, so it can use weight or alignment. When it
            // is null, nothing is added.
            bottomContent?.invoke(this)
        }
    }
}

/**
 * Settings card with a title, a subtitle and a switch, where the whole row is the toggle target
 * with the Switch role. The inner switch gets no click handler and empty semantics. Taps on it
 * therefore reach the row, and accessibility reads the row as one switch.
 */
@Composable
fun WKSettingSwitchCard(
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    titleColor: Color = MaterialTheme.colorScheme.onSurface,
    subtitleColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = containerColor,
    ) {
        // toggleable comes before padding, so the padded area is also tappable. A tap calls
        // onCheckedChange with the opposite of checked.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 76.dp)
                .toggleable(
                    value = checked,
                    enabled = enabled,
                    role = Role.Switch,
                    onValueChange = onCheckedChange,
                )
                .padding(horizontal = 16.dp, vertical = 13.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the text take the free width, which pushes the switch to the end
            // edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = titleColor,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Text(
                    text = subtitle,
                    color = subtitleColor,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
            // With a null onCheckedChange, the Material switch is not clickable on its own, so the
            // row's toggleable handles every tap.
            WKSwitch(
                checked = checked,
                onCheckedChange = null,
                modifier = Modifier.clearAndSetSemantics { },
                enabled = enabled,
            )
        }
    }
}

/**
 * Material 3 Switch with app colors. A non-null thumbContent keeps the thumb at its full size in
 * the unchecked state too, and the 0dp spacer draws nothing inside it.
 */
@Composable
fun WKSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Borders are transparent in every state. Disabled states fade the colors: the thumb to 75%
    // alpha, the checked track to 50% and the unchecked track to 65%.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        thumbContent = { Spacer(modifier = Modifier.size(0.dp)) },
        colors = SwitchDefaults.colors(
            checkedThumbColor = colorResource(id = R.color.wk_switch_thumb),
            checkedTrackColor = MaterialTheme.colorScheme.primary,
            checkedBorderColor = Color.Transparent,
            uncheckedThumbColor = colorResource(id = R.color.wk_switch_thumb),
            uncheckedTrackColor = colorResource(id = R.color.wk_switch_unchecked_track),
            uncheckedBorderColor = Color.Transparent,
            disabledCheckedThumbColor = colorResource(id = R.color.wk_switch_thumb).copy(alpha = 0.75f),
            disabledCheckedTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
            disabledCheckedBorderColor = Color.Transparent,
            disabledUncheckedThumbColor = colorResource(id = R.color.wk_switch_thumb).copy(alpha = 0.75f),
            disabledUncheckedTrackColor = colorResource(id = R.color.wk_switch_unchecked_track).copy(alpha = 0.65f),
            disabledUncheckedBorderColor = Color.Transparent,
        ),
    )
}

/**
 * Design-time preview of the top bar, search field and switch card stacked in a column, with all
 * callbacks as no-ops.
 */
@Preview(showBackground = true)
@Composable
fun WKPageComponentsPreview() {
    MaterialTheme {
        Column {
            WKPageTopBar(
                title = "Title",
                backContentDescription = "Back",
                onBackClick = {},
            )
            WKSearchField(
                value = "",
                onValueChange = {},
                placeholder = "Search",
                modifier = Modifier.padding(16.dp),
            )
            WKSettingSwitchCard(
                title = "Setting",
                subtitle = "Description",
                checked = true,
                onCheckedChange = {},
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }
    }
}

/**
 * Preview of the verification page at 360 by 800 dp with an empty code and no-op callbacks.
 */
@Preview(heightDp = 800, showBackground = true, widthDp = 360)
@Composable
fun WKVerificationCodePagePreview() {
    MaterialTheme {
        // submitState takes the first declared constant of WKSubmitButtonState, whichever that is.
        WKVerificationCodePage(
            title = "Verification",
            backContentDescription = "Back",
            headline = "Enter code",
            description = "A verification code has been sent",
            account = "Account",
            code = "",
            onCodeChange = {},
            codePlaceholder = "Code",
            resendLabel = "Resend",
            onResendClick = {},
            submitText = "Submit",
            submitState = WKSubmitButtonState.values().first(),
            onSubmitClick = {},
            onBackClick = {},
        )
    }
}
