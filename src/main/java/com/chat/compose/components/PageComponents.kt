package com.chat.compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.chat.base.R as BaseR

/*
 * The page building blocks under the names the screens call them by. Each one is the matching
 * WK* component of WKPageComponents.kt; the screens name the same inputs in several ways, so every
 * name they use is accepted and the first one given wins.
 */

/**
 * The page's top bar ([WKPageTopBar]): back button, centred title and trailing actions. The back
 * button's action is the first of the back callbacks given; the description read for it is the
 * first of the back labels given. [subtitle], when given, is shown under the title.
 */
@Composable
fun pageTopBar(
    title: String,
    backContentDescription: String? = null,
    onBackClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    containerColor: Color = Color.Unspecified,
    backgroundColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    titleColor: Color = Color.Unspecified,
    titleModifier: Modifier = Modifier,
    subtitle: String? = null,
    backText: String? = null,
    description: String? = null,
    backDescription: String? = null,
    backLabel: String? = null,
    navigationLabel: String? = null,
    backTitle: String? = null,
    leftText: String? = null,
    backButtonContentDescription: String? = null,
    leftIcon: String? = null,
    leadingText: String? = null,
    backString: String? = null,
    itemClick: (() -> Unit)? = null,
    onLeadingClick: (() -> Unit)? = null,
    back: (() -> Unit)? = null,
    onNavigationClick: (() -> Unit)? = null,
    onLeftClick: (() -> Unit)? = null,
    canClickListener: (() -> Unit)? = null,
    clickOfBack: (() -> Unit)? = null,
    leadingClick: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    val backAction = onBackClick ?: onBack ?: itemClick ?: onLeadingClick ?: back ?: onNavigationClick
        ?: onLeftClick ?: canClickListener ?: clickOfBack ?: leadingClick ?: {}
    val backLabelText = backContentDescription ?: backText ?: description ?: backDescription ?: backLabel
        ?: navigationLabel ?: backTitle ?: leftText ?: backButtonContentDescription ?: leftIcon
        ?: leadingText ?: backString ?: ""
    val container = when {
        containerColor.isSpecified -> containerColor
        backgroundColor.isSpecified -> backgroundColor
        else -> Color.Transparent
    }
    val content = when {
        contentColor.isSpecified -> contentColor
        titleColor.isSpecified -> titleColor
        else -> colorResource(id = BaseR.color.colorDark)
    }
    if (subtitle.isNullOrEmpty()) {
        WKPageTopBar(
            title = title,
            backContentDescription = backLabelText,
            onBackClick = backAction,
            modifier = modifier,
            containerColor = container,
            contentColor = content,
            titleModifier = titleModifier,
            actions = actions,
        )
    } else {
        Column(modifier = modifier) {
            WKPageTopBar(
                title = title,
                backContentDescription = backLabelText,
                onBackClick = backAction,
                containerColor = container,
                contentColor = content,
                titleModifier = titleModifier,
                actions = actions,
            )
            Text(
                text = subtitle,
                color = content.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
        }
    }
}

/** An icon action of the top bar ([WKTopBarIconAction]). */
@Composable
fun topBarIconAction(
    icon: Int,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentColor: Color = Color.Unspecified,
) {
    if (contentColor.isSpecified) {
        WKTopBarIconAction(icon, contentDescription, onClick, modifier, enabled, contentColor)
    } else {
        WKTopBarIconAction(icon, contentDescription, onClick, modifier, enabled)
    }
}

/** A text action of the top bar ([WKTopBarTextAction]); a spinner replaces it while loading. */
@Composable
fun topBarTextAction(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    contentColor: Color = Color.Unspecified,
) {
    if (contentColor.isSpecified) {
        WKTopBarTextAction(text, onClick, modifier, enabled, isLoading, contentColor)
    } else {
        WKTopBarTextAction(text, onClick, modifier, enabled, isLoading)
    }
}

/** The app's switch ([WKSwitch]); a null callback makes it display-only. */
@Composable
fun switchControl(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String? = null,
    checkedChange: ((Boolean) -> Unit)? = null,
) {
    val described = if (contentDescription != null) {
        modifier.semantics { this.contentDescription = contentDescription }
    } else {
        modifier
    }
    WKSwitch(
        checked = checked,
        onCheckedChange = onCheckedChange ?: checkedChange,
        modifier = described,
        enabled = enabled,
    )
}

/** A settings card with a title, a description and a switch ([WKSettingSwitchCard]). */
@Composable
fun settingSwitchItem(
    title: String,
    description: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    switchEnabled: Boolean = true,
) {
    WKSettingSwitchCard(
        title = title,
        subtitle = description,
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = switchEnabled,
    )
}
