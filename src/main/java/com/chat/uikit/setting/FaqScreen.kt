/*
 * Renders a full-screen FAQ page: a title bar with a back action above a lazy list of numbered,
 * expandable question-and-answer entries. FaqScreen builds the layout and passes its list scope to
 * addFaqItems, which emits one FaqItem per entry in content.items, with dividers between entries
 * and a trailing spacer. Each FaqItem keeps its own expanded flag and drives a single transition
 * from it, so the arrow rotation, the title padding and the answer's visibility all animate from
 * the same state.
 */
package com.chat.uikit.setting

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.chat.compose.components.pageTopBar
import com.chat.uikit.R

@Composable
fun FaqScreen(
    content: FaqContent,
    onBack: () -> Unit,
) {
    // The background is applied before the safeDrawing inset padding, so the surface color fills
    // the area behind the system bars while the title and list stay inside the safe area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.share_app_surface))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        FaqTitleBar(
            title = content.title,
            onBack = onBack,
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
        ) {
            // addFaqItems is a plain function rather than a LazyListScope extension, so the list
            // scope has to be passed in explicitly as this.
            addFaqItems(
                content = content,
                listScope = this,
            )
        }
    }
}

/**
 * Registers one lazy item per FAQ entry, keyed by the entry id, followed by a fixed spacer item.
 * Lazy list keys must be unique, so duplicate ids, or an id equal to "bottom_spacing", break the
 * list. The key also ties each item's saved expanded state to its entry rather than to its
 * position.
 */
private fun addFaqItems(
    content: FaqContent,
    listScope: LazyListScope,
) {
    // The key lambda and the item content both index into this same list, so one index always
    // refers to the same entry in both.
    val faqItems = content.items
    listScope.items(
        count = faqItems.size,
        key = { index -> faqItems[index].id },
        contentType = { "faq_item" },
    ) { index ->
        val item = faqItems[index]
        // Shown numbering starts at 1, so the entry at index 0 is labelled "1.".
        FaqItem(
            index = index + 1,
            question = item.question,
            answer = item.answer,
        )
        // Dividers go only between entries: with three items lastIndex is 2, so indices 0 and 1
        // get a divider and the last one does not. An empty list produces no entries and only the
        // bottom spacer.
        if (index < content.items.lastIndex) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                color = colorResource(R.color.share_app_divider),
            )
        }
    }
    listScope.item(
        key = "bottom_spacing",
    ) {
        Spacer(
            modifier = Modifier.height(24.dp),
        )
    }
}

@Composable
private fun FaqTitleBar(
    title: String,
    onBack: () -> Unit,
) {
    // Uses the same surface color as the screen, so the bar blends into the page, and gives the
    // back button a localized content description.
    pageTopBar(title = title, backContentDescription = stringResource(R.string.faq_back), onBack = onBack, modifier = Modifier.background(colorResource(R.color.share_app_surface)))
}

/**
 * One collapsible FAQ entry: tapping the question row flips the expanded flag, and the shared
 * transition animates the arrow, the question's bottom padding and the answer text together.
 */
@Composable
private fun FaqItem(
    index: Int,
    question: String,
    answer: String,
    modifier: Modifier = Modifier,
) {
    // rememberSaveable lets the flag survive configuration changes and an item scrolling out of
    // the lazy list and back; each entry starts collapsed.
    var expanded by rememberSaveable { mutableStateOf(false) }
    // A remembered source keeps the same instance across recompositions; with indication set to
    // null, a tap shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val transition = updateTransition(
        targetState = expanded,
        label = "faq_expansion",
    )
    // Turns the drop-down arrow 180 degrees so it points up while the entry is expanded, over 400
    // ms.
    val arrowRotation by transition.animateFloat(
        transitionSpec = { createArrowAnimationSpec() },
        label = "faq_arrow_rotation",
    ) { isExpanded ->
        if (isExpanded) {
            180f
        } else {
            0f
        }
    }
    // The gap under the question shrinks from 16dp to 6dp on expand, over 480 ms, the same length
    // as the answer's enter and exit animations, so both move together.
    val titleBottomPadding by transition.animateDp(
        transitionSpec = { createAnswerAnimationSpec() },
        label = "faq_title_bottom_padding",
    ) { isExpanded ->
        if (isExpanded) {
            6.dp
        } else {
            16.dp
        }
    }
    // The strings are read here because stringResource can only be called in composition, not
    // inside the semantics block below.
    val expandedText = stringResource(R.string.faq_expanded)
    val collapsedText = stringResource(R.string.faq_collapsed)

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.Button,
                ) {
                    expanded = !expanded
                }
                .semantics(mergeDescendants = false) {
                    // Lets accessibility services announce whether the entry is currently expanded
                    // or collapsed on the Button-role row.
                    stateDescription = if (expanded) {
                        expandedText
                    } else {
                        collapsedText
                    }
                }
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 8.dp,
                    bottom = titleBottomPadding,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = "$index.",
                color = colorResource(R.color.blue_3F74FC),
                fontSize = 16.sp,
                lineHeight = 23.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(
                modifier = Modifier.width(6.dp),
            )
            // weight(1f) gives the question all the width left over after the number and arrow, so
            // long questions wrap and the arrow stays at the end of the row.
            Text(
                text = question,
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.share_app_text_primary),
                fontSize = 16.sp,
                lineHeight = 23.sp,
                fontWeight = FontWeight.Bold,
            )
            Icon(
                painter = painterResource(com.chat.basekt.R.drawable.faq_arrow_drop_down_24px),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .rotate(arrowRotation),
                tint = colorResource(R.color.share_app_text_tertiary),
            )
        }
        // This visibility follows the shared transition rather than separate state; the visible
        // lambda maps the Boolean target directly, so it expands and fades in together with the
        // arrow and padding animations.
        transition.AnimatedVisibility(
            visible = { isExpanded -> isExpanded },
            enter = expandVertically(
                animationSpec = tween(
                    durationMillis = 480,
                    easing = FastOutSlowInEasing,
                ),
                expandFrom = Alignment.Top,
            ) + fadeIn(
                animationSpec = tween(
                    durationMillis = 480,
                    easing = FastOutSlowInEasing,
                ),
                initialAlpha = 0f,
            ),
            exit = shrinkVertically(
                animationSpec = tween(
                    durationMillis = 480,
                    easing = FastOutSlowInEasing,
                ),
                shrinkTowards = Alignment.Top,
            ) + fadeOut(
                animationSpec = tween(
                    durationMillis = 480,
                    easing = FastOutSlowInEasing,
                ),
                targetAlpha = 0f,
            ),
        ) {
            Text(
                text = answer,
                modifier = Modifier.padding(
                    start = 35.dp,
                    top = 0.dp,
                    end = 24.dp,
                    bottom = 18.dp,
                ),
                color = colorResource(R.color.share_app_text_secondary),
                fontSize = 15.sp,
                lineHeight = 23.sp,
            )
        }
    }
}

/**
 * The arrow runs 400 ms against 480 ms for the padding, so the arrow settles slightly before the
 * content finishes moving.
 */
private const val ARROW_ANIMATION_DURATION_MILLIS = 400
private const val ANSWER_ANIMATION_DURATION_MILLIS = 480

/**
 * Generic in T so one helper can serve the Float rotation; tween yields a finite spec of any
 * animatable type.
 */
private fun <T> createArrowAnimationSpec(): FiniteAnimationSpec<T> {
    return tween(
        durationMillis = ARROW_ANIMATION_DURATION_MILLIS,
        easing = FastOutSlowInEasing,
    )
}

/**
 * Used for the Dp padding animation, matching the answer's 480 ms duration.
 */
private fun <T> createAnswerAnimationSpec(): FiniteAnimationSpec<T> {
    return tween(
        durationMillis = ANSWER_ANIMATION_DURATION_MILLIS,
        easing = FastOutSlowInEasing,
    )
}
