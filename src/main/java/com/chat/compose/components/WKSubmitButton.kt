/*
 * Renders a submit button that changes its shape and content to match a four-value status. The
 * caller's state goes into a coordinator effect that keeps a separate displayed state. That
 * displayed state holds Loading for a minimum time, measured with elapsedRealtime, before it moves
 * to the next state. The resulting visual state drives two things: a Boolean transition that
 * animates width and corner radius between full width and a circle, and a cross-fade among the
 * label, a spinner and a drawn checkmark. The checkmark animates a single progress value across
 * two line segments, waits, and then calls the finish callback.
 */
package com.chat.compose.components

import android.os.SystemClock
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.chat.compose.R
import com.chat.base.R as BaseR

/** Default minimum visible loading duration used by [WKSubmitButton]. */
const val DEFAULT_MINIMUM_LOADING_DURATION_MILLIS: Long = 600L

/**
 * Used by both the width and corner morph and the checkmark stroke, so the two motions share the
 * same acceleration curve.
 */
private val EmphasizedEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)
private val BUTTON_SIZE = 48.dp
private val BUTTON_CORNER_RADIUS = 6.dp
/**
 * Applied only when the visible state is interactive but enabled is false; every other case
 * renders the container at full alpha.
 */
private const val DISABLED_CONTAINER_ALPHA = 0.20f
private const val MOTION_DURATION_SHORT = 150
private const val MOTION_DURATION_MEDIUM = 300
private val SUCCESS_ICON_SIZE = 24.dp
private val SUCCESS_STROKE_WIDTH = 3.dp
/**
 * Share of overall check progress spent on the short stroke. With 320 ms in total, the first
 * stroke takes about 134 ms and the long stroke takes the remaining 186 ms.
 */
private const val FIRST_CHECK_SEGMENT_END = 0.42f
private const val SUCCESS_CHECK_DURATION = 320
/**
 * Together with the stroke time, the finish callback runs about 560 ms (320 + 240) after the
 * checkmark appears.
 */
private const val SUCCESS_HOLD_DURATION = 240

/**
 * Submit button that morphs between a full-width label and a compact circle.
 *
 * Idle and failure states show the provided [text]. Loading shows a compact progress indicator,
 * which stays visible for at least [minimumLoadingDuration] before the next state is shown.
 * Success shows an animated checkmark and then invokes [onAnimationFinished].
 *
 * @param minimumLoadingDuration Minimum time, in milliseconds, that the loading indicator stays
 * visible.
 * @param onAnimationFinished Called after the success checkmark has been drawn and held.
 * @param onDisabledClick Called when the button is tapped while [enabled] is false.
 */
@Composable
fun WKSubmitButton(
    text: String,
    state: WKSubmitButtonState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    color: Color = colorResource(BaseR.color.color_main),
    contentColor: Color = colorResource(BaseR.color.white_abs),
    minimumLoadingDuration: Long = DEFAULT_MINIMUM_LOADING_DURATION_MILLIS,
    onAnimationFinished: () -> Unit = {},
    onDisabledClick: () -> Unit = {},
) {
    // Differs from state only while a finished Loading period is still being held for its minimum
    // duration.
    var displayedState by remember { mutableStateOf(state) }
    // Seeded with the current time when the first composition is already Loading, so the minimum
    // still applies from the start. The zero seed is never read, because the branch that reads
    // this value requires displayedState to be Loading.
    var loadingStartedAtMillis by remember {
        mutableLongStateOf(if (state == WKSubmitButtonState.Loading) SystemClock.elapsedRealtime() else 0L)
    }
    // Negative durations are treated as zero.
    val minimumLoadingDuration = minimumLoadingDuration.coerceAtLeast(0L)

    // Display transitions are state-driven: changing [state] restarts this coordinator.
    LaunchedEffect(state, minimumLoadingDuration) {
        if (state == WKSubmitButtonState.Loading) {
            // The clock restarts only on entry into Loading. A rerun caused by a new
            // minimumLoadingDuration while already loading keeps the original start time.
            if (displayedState != WKSubmitButtonState.Loading) {
                loadingStartedAtMillis = SystemClock.elapsedRealtime()
            }
            displayedState = WKSubmitButtonState.Loading
        } else if (displayedState != WKSubmitButtonState.Loading) {
            // Nothing is being held, so non-Loading states are applied without delay.
            displayedState = state
        } else {
            // Example: with a 600 ms minimum and Loading shown 250 ms ago, this waits 350 ms. If
            // state changes during the wait, the effect is cancelled and restarts, and it
            // recomputes from the same start time because displayedState is still Loading.
            val remainingLoadingDuration =
                (minimumLoadingDuration - (SystemClock.elapsedRealtime() - loadingStartedAtMillis)).coerceAtLeast(0L)
            if (remainingLoadingDuration > 0L) delay(remainingLoadingDuration)
            displayedState = state
        }
    }

    // Loading is shown at once; other states follow the displayed state, which may still be
    // Loading while the minimum loading duration runs.
    val visualState = if (state == WKSubmitButtonState.Loading) WKSubmitButtonState.Loading else displayedState
    // Both the requested and the shown state must be interactive. This keeps the button inert
    // during the loading hold even when state has already moved on.
    val isClickable = enabled && state.isInteractive && visualState.isInteractive
    val containerAlpha by animateFloatAsState(
        targetValue = if (visualState.isInteractive && !enabled) DISABLED_CONTAINER_ALPHA else 1f,
        animationSpec = tween(MOTION_DURATION_SHORT),
        label = "wk_submit_button_container_alpha",
    )
    // Resolved here because stringResource is composable and cannot be called inside the semantics
    // block below.
    val stateDescription = stringResource(visualState.getStateLabelRes())

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(BUTTON_SIZE),
        contentAlignment = Alignment.Center,
    ) {
        // Expanded width is never smaller than the circle, so the morph never grows when it
        // collapses.
        val expandedWidth = maxWidth.coerceAtLeast(BUTTON_SIZE)
        val compactWidth = BUTTON_SIZE
        // Keyed on compactness alone, so only changes between compact and expanded states animate
        // the shape; other state changes leave the width untouched.
        val transition = updateTransition(targetState = visualState.isCompact, label = "wk_submit_button_shape")

        val widthSpec: @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Dp> =
            { tween(durationMillis = MOTION_DURATION_MEDIUM, easing = EmphasizedEasing) }
        val cornerSpec: @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Dp> =
            { tween(durationMillis = MOTION_DURATION_MEDIUM, easing = EmphasizedEasing) }
        val width by transition
            .animateDp(widthSpec, label = "wk_submit_button_width") { compact ->
                if (compact) compactWidth else expandedWidth
            }
        // In compact mode the radius is half of 48 dp, which is 24 dp, turning the square into a
        // full circle.
        val cornerRadius by transition
            .animateDp(cornerSpec, label = "wk_submit_button_corner_radius") { compact ->
                if (compact) compactWidth / 2 else BUTTON_CORNER_RADIUS
            }
        val buttonShape = RoundedCornerShape(cornerRadius)

        // The clickable stays enabled for disabled-but-interactive states, so those taps reach
        // onDisabledClick. In non-interactive states it is disabled and neither callback fires.
        Box(
            modifier = Modifier
                .width(width)
                .height(BUTTON_SIZE)
                .clip(buttonShape)
                .background(color.copy(alpha = containerAlpha))
                .clickable(
                    enabled = isClickable || (!enabled && state.isInteractive && visualState.isInteractive),
                    role = Role.Button,
                    onClick = { if (isClickable) onClick() else onDisabledClick() },
                )
                .clearAndSetSemantics {
                    // clearAndSetSemantics replaces the semantics of the child text and progress
                    // indicator with this single button node.
                    role = Role.Button
                    contentDescription = text
                    this.stateDescription = stateDescription
                    if (visualState == WKSubmitButtonState.Success || visualState == WKSubmitButtonState.Failure) {
                        // Announce temporary confirmation/failure states but deliberately avoid
                        // announcing every intermediate loading state through a live region.
                        liveRegion = LiveRegionMode.Polite
                    }
                    // Accessibility actions trigger onClick only. When the button is not
                    // clickable, the node is marked disabled instead, and onDisabledClick is not
                    // exposed as an action.
                    if (isClickable) onClick { onClick(); true } else disabled()
                },
            contentAlignment = Alignment.Center,
        ) {
            // Keyed on the reduced visual state. Idle and Failure both map to Label, so switching
            // between them does not cross-fade, and only the text updates in place. The lambda
            // parameter shadows the outer visualState and is the reduced value.
            AnimatedContent(
                targetState = visualState.toVisualState(),
                transitionSpec = {
                    fadeIn(animationSpec = tween(durationMillis = MOTION_DURATION_SHORT)) togetherWith
                        fadeOut(
                            animationSpec = tween(durationMillis = MOTION_DURATION_SHORT),
                        )
                },
                label = "wk_submit_button_content",
            ) { visualState ->
                when (visualState) {
                    SubmitButtonVisualState.Loading -> CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = contentColor,
                        strokeWidth = 2.dp,
                    )

                    // A new checkmark is composed each time the content enters Success, so its
                    // animation and callback run once per entry.
                    SubmitButtonVisualState.Success -> SuccessCheckmark(
                        color = contentColor,
                        onAnimationFinished = onAnimationFinished,
                    )

                    SubmitButtonVisualState.Label -> Text(
                        text = text,
                        color = contentColor,
                        style = MaterialTheme.typography.labelLarge.copy(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                        ),
                    )
                }
            }
        }
    }
}

/**
 * Supplies the stateDescription string announced alongside the button's text.
 */
private fun WKSubmitButtonState.getStateLabelRes(): Int = when (this) {
    WKSubmitButtonState.Idle -> R.string.wk_submit_button_idle
    WKSubmitButtonState.Loading -> R.string.wk_submit_button_loading
    WKSubmitButtonState.Success -> R.string.wk_submit_button_success
    WKSubmitButtonState.Failure -> R.string.wk_submit_button_failure
}

/**
 * Collapses the four states into three kinds of content. This mapping is what lets Idle and
 * Failure share the label slot.
 */
private fun WKSubmitButtonState.toVisualState(): SubmitButtonVisualState = when (this) {
    WKSubmitButtonState.Idle, WKSubmitButtonState.Failure -> SubmitButtonVisualState.Label
    WKSubmitButtonState.Loading -> SubmitButtonVisualState.Loading
    WKSubmitButtonState.Success -> SubmitButtonVisualState.Success
}

@Composable
private fun SuccessCheckmark(
    color: Color,
    onAnimationFinished: () -> Unit,
) {
    // Remembered progress starts at 0 and moves toward 1. Each drawn segment is derived from this
    // one value.
    val progress = remember { Animatable(0f) }
    // Lets the running effect call the newest callback without restarting the animation when the
    // caller passes a new lambda.
    val currentOnAnimationFinished by rememberUpdatedState(onAnimationFinished)

    // Runs once while this checkmark stays composed. If the checkmark leaves composition first,
    // the coroutine is cancelled and the callback is never called.
    LaunchedEffect(Unit) {
        // Draw the check stroke, hold the completed mark briefly, and then finalize.
        progress.animateTo(
            1f,
            animationSpec = tween(
                durationMillis = SUCCESS_CHECK_DURATION,
                easing = EmphasizedEasing,
            ),
        )
        kotlinx.coroutines.delay(SUCCESS_HOLD_DURATION.toLong())

        currentOnAnimationFinished()
    }

    Canvas(modifier = Modifier.size(SUCCESS_ICON_SIZE)) {
        // Check path points, as fractions of the icon size.
        val firstStart = Offset(size.width * 0.18f, size.height * 0.52f)
        val firstEnd = Offset(size.width * 0.42f, size.height * 0.73f)
        val secondEnd = Offset(size.width * 0.82f, size.height * 0.3f)
        // Example: progress 0.21 gives a first stroke that is half drawn and a second stroke at 0.
        // Progress 0.71 gives a full first stroke and a second stroke at (0.71 − 0.42) / 0.58,
        // which is 0.5.
        val firstProgress = (progress.value / FIRST_CHECK_SEGMENT_END).coerceIn(0f, 1f)
        val secondProgress =
            ((progress.value - FIRST_CHECK_SEGMENT_END) / (1f - FIRST_CHECK_SEGMENT_END)).coerceIn(0f, 1f)
        // Converts dp to pixels with the draw scope's density, so stroke thickness matches on
        // every screen.
        val strokeWidth = SUCCESS_STROKE_WIDTH.toPx()

        // Compose lines are stroked from [start, end], so each segment extends linearly from the
        // previous endpoint to its current progress point.
        if (firstProgress > 0f) {
            drawLine(
                color = color,
                start = firstStart,
                end = lerp(firstStart, firstEnd, firstProgress),
                strokeWidth = strokeWidth,
                cap = StrokeCap.Round,
            )
        }
        // The second stroke starts at firstEnd, so the two rounded caps meet at the check's
        // corner.
        if (secondProgress > 0f) {
            drawLine(
                color = color,
                start = firstEnd,
                end = lerp(firstEnd, secondEnd, secondProgress),
                strokeWidth = strokeWidth,
                cap = StrokeCap.Round,
            )
        }
    }
}

@Composable
@Preview(showBackground = true, widthDp = 360)
private fun WKSubmitButtonPreview() {
    MaterialTheme {
        // Local state stands in for the caller's state so the preview can cycle through every
        // state.
        var state by remember { mutableStateOf(WKSubmitButtonState.Idle) }
        val coroutineScope = rememberCoroutineScope()
        val textsByState = mapOf(
            WKSubmitButtonState.Idle to "Review input",
            WKSubmitButtonState.Loading to "Saving",
            WKSubmitButtonState.Success to "Saved",
            WKSubmitButtonState.Failure to "Saving failed",
        )
        // The map has entries for all four states, so getValue always finds a label.
        WKSubmitButton(
            text = textsByState.getValue(state),
            state = state,
            minimumLoadingDuration = 1_000L,
            onClick = {
                if (state != WKSubmitButtonState.Loading) {
                    // A new sequence can start only when the button is not Loading, so repeated
                    // taps during loading start nothing.
                    coroutineScope.launch {
                        state = WKSubmitButtonState.Loading
                        // Simulated work lasts 1,200 ms, longer than the 1,000 ms minimum, so the
                        // next state appears without extra loading hold.
                        kotlinx.coroutines.delay(if (state == WKSubmitButtonState.Loading) 1_200L else 700L)
                        // Example branch: reaching Loading demonstrates success; otherwise it demonstrates failure.
                        state = if (state == WKSubmitButtonState.Loading) {
                            WKSubmitButtonState.Success
                        } else {
                            WKSubmitButtonState.Failure
                        }
                        // Leaves 1.5 s for the result, enough for the roughly 560 ms checkmark
                        // sequence to finish before the reset.
                        kotlinx.coroutines.delay(1_500L)
                        // Returning to Idle maps back to the label, which expands the circle back
                        // to full width.
                        state = WKSubmitButtonState.Idle
                    }
                }
            },
            onAnimationFinished = {},
        )
    }
}
