/*
 * Renders a full-screen, single-line editor for one profile text value, with a title bar, an
 * optional label, a capped input field, a character counter, an optional footer and a save button.
 * The screen keeps no state of its own. It reads valueText, isSaving and canSave from the state it
 * is given, and it reports edits through onValueChange and save requests through onSave, so the
 * caller owns the committed text. ProfileTextInput keeps a local TextFieldValue for the cursor and
 * selection, cuts every edit to PROFILE_TEXT_MAX_LENGTH before passing it up, and takes the
 * caller's value again when that value changes from outside. On its first composition the field
 * asks for focus and shows the soft keyboard.
 */
package com.chat.uikit.user

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.WKSubmitButtonState
import com.chat.compose.components.pageTopBar
import com.chat.uikit.R

/**
 * Test tag on the input field, passed into ProfileTextInput through its tag parameter so UI tests
 * can find the field.
 */
const val PROFILE_TEXT_EDITOR_FIELD_TAG = "profile_text_editor_field"

/**
 * Test tag on the save button.
 */
const val PROFILE_TEXT_EDITOR_SAVE_TAG = "profile_text_editor_save"

// 最大长度：10字符
const val PROFILE_TEXT_MAX_LENGTH = 10

/**
 * Wraps pageTopBar and supplies the back button's content description from the base module's
 * strings, so every editor screen uses the same description.
 */
@Composable
fun ProfileEditorTitleBar(
    title: String,
    onBack: () -> Unit,
) {
    pageTopBar(
        title = title,
        backContentDescription = stringResource(com.chat.base.R.string.page_back),
        onBack = onBack,
        modifier = Modifier,
    )
}

/**
 * Everything here is driven by state: isSaving disables the input and switches the button to its
 * loading look, and canSave enables the button and decides whether the keyboard's Done key saves.
 */
@Composable
fun ProfileTextEditorScreen(
    title: String,
    label: String,
    hint: String,
    saveText: String,
    state: ProfileTextEditorUiState,
    onBack: () -> Unit,
    onValueChange: (String) -> Unit,
    onSave: () -> Unit,
    footer: String? = null,
    modifier: Modifier = Modifier,
) {
    // The safeDrawing insets padding keeps the content clear of the system bars and the on-screen
    // keyboard.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.homeColor))
            .windowInsetsPadding(WindowInsets.safeDrawing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ProfileEditorTitleBar(title = title, onBack = onBack)
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The label is left out when it is empty or only whitespace.
            if (label.isNotBlank()) {
                Text(
                    text = label,
                    modifier = Modifier.padding(horizontal = 4.dp),
                    color = colorResource(R.color.color999),
                    style = MaterialTheme.typography.labelLarge,
                )
            }

            // The Done action checks state.canSave before calling onSave, the same condition that
            // enables the button, so the keyboard cannot save while the button is disabled.
            ProfileTextInput(
                value = state.valueText,
                enabled = !state.isSaving,
                hint = hint,
                onValueChange = onValueChange,
                onDone = { if (state.canSave) onSave() },
                modifier = Modifier.fillMaxWidth(),
                tag = PROFILE_TEXT_EDITOR_FIELD_TAG,
            )

            // 字符计数（右对齐）
            Text(
                text = "${state.valueText.length}/${PROFILE_TEXT_MAX_LENGTH}",
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = 4.dp),
                color = colorResource(R.color.color999),
                style = MaterialTheme.typography.labelSmall,
            )

            // isNullOrBlank covers both the null default and a footer that is only whitespace.
            if (!footer.isNullOrBlank()) {
                Text(
                    text = footer,
                    modifier = Modifier.padding(horizontal = 4.dp),
                    color = colorResource(R.color.color999),
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // The click goes straight to onSave; the enabled flag, set from canSave, is what keeps
            // clicks from saving.
            WKSubmitButton(
                text = saveText,
                state = if (state.isSaving) WKSubmitButtonState.Loading else WKSubmitButtonState.Idle,
                onClick = onSave,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .testTag(PROFILE_TEXT_EDITOR_SAVE_TAG),
                enabled = state.canSave,
            )
        }
    }
}

/**
 * Gets its text from value, but keeps its own TextFieldValue so the cursor and selection survive
 * recomposition. Each edit is cut to the length limit before it is shown and sent on.
 */
@Composable
fun ProfileTextInput(
    value: String,
    enabled: Boolean,
    hint: String,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit,
    tag: String,
    modifier: Modifier = Modifier,
) {
    // remember keeps one FocusRequester across recompositions, so the request made in the launch
    // effect reaches the requester that is attached to the field.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Seeded only once, from value, with the cursor at the end. Later outside changes to value
    // reach this state through the LaunchedEffect(value) below.
    var textFieldValue by remember { mutableStateOf(value.toTextFieldValue()) }
    // Updated by onFocusChanged and read by the decoration box to choose the border colour.
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(12.dp)

    val primaryColor = MaterialTheme.colorScheme.primary
    val textColor = colorResource(R.color.colorDark)
    val hintColor = colorResource(R.color.color999)

    // Each edit is cut before it is stored, and the selection is clamped to the new length. For
    // example, a paste that brings the text to 14 characters, with the cursor at 14, becomes 10
    // characters with the cursor at 10. Local state is updated before onValueChange, so the field
    // shows the cut text even if the parent has not yet recomposed.
    BasicTextField(
        value = textFieldValue,
        onValueChange = { next ->
            // 截断到最大字符数
            val truncated = next.text.limitProfileText()
            val newValue = next.copy(
                text = truncated,
                selection = TextRange(
                    start = next.selection.start.coerceIn(0, truncated.length),
                    end = next.selection.end.coerceIn(0, truncated.length),
                ),
            )
            textFieldValue = newValue
            onValueChange(truncated)
        },
        modifier = modifier
            .focusRequester(focusRequester)
            .onFocusChanged { isFocused = it.isFocused }
            .testTag(tag),
        enabled = enabled,
        singleLine = true,
        textStyle = TextStyle(color = textColor, fontSize = 16.sp),
        cursorBrush = SolidColor(primaryColor),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(
            onDone = { onDone() },
        ),
        decorationBox = { innerTextField ->
            // 输入框外观：背景 + 圆角 + 边框
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 52.dp)
                    .background(
                        color = colorResource(R.color.layoutColor),
                        shape = shape,
                    )
                    .border(
                        width = 1.dp,
                        color = if (isFocused) MaterialTheme.colorScheme.primary else colorResource(R.color.line_color),
                        shape = shape,
                    )
                    .padding(horizontal = 15.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // Placeholder：显示提示文字
                if (textFieldValue.text.isEmpty()) {
                    Text(
                        text = hint,
                        color = hintColor,
                        fontSize = 16.sp,
                    )
                }
                // 输入文本
                innerTextField()
            }
        },
    )

    // The Unit key runs this once each time the field enters composition. keyboardController can
    // be null, hence the safe call.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    // Keyed on value, this replaces the local state only when the caller's text differs from the
    // field's text, for example after a reset or a load, and it puts the cursor at the end. When
    // value simply echoes the text the field just sent up, the two match and the user's cursor
    // position is kept.
    LaunchedEffect(value) {
        if (value != textFieldValue.text) {
            textFieldValue = value.toTextFieldValue()
        }
    }
}

/**
 * take counts String chars, the same length the counter shows. A 12-character string keeps its
 * first 10 characters, and "Nova" comes back unchanged.
 */
fun String.limitProfileText(): String {
    return take(PROFILE_TEXT_MAX_LENGTH)
}

/**
 * A collapsed range at length puts the cursor after the last character: "Nova" gives TextRange(4).
 */
fun String.toTextFieldValue(): TextFieldValue {
    return TextFieldValue(
        text = this,
        selection = TextRange(length),
    )
}

/**
 * Preview of the screen with a saved value equal to its original, wrapped in the module's Compose
 * theme.
 */
@Preview(showBackground = true)
@Composable
private fun ProfileTextEditorScreenPreview() {
    UIKitComposeTheme {
        ProfileTextEditorScreen(
            title = "昵称",
            label = "设置昵称",
            hint = "昵称",
            saveText = "保存",
            state = ProfileTextEditorUiState(
                valueText = "Nova",
                originalText = "Nova",
            ),
            onBack = {},
            onValueChange = {},
            onSave = {},
            footer = "最多9个字符",
        )
    }
}
