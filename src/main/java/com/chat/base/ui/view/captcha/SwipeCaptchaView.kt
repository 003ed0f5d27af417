/*
 * Stacks a puzzle canvas above a slider and turns one drag of the slider into a pass or fail
 * result for a listener. Slider progress moves the puzzle piece, and while a drag is active each
 * user progress change is stored as a timed sample. On release, the puzzle's own position check
 * runs first. Only if it passes are the samples screened for drags that are too fast, too sparse,
 * jumpy or too evenly paced. A failure is reported and then everything resets, while a success
 * locks the slider until refresh is called.
 */
package com.chat.base.ui.view.captcha

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlin.math.abs
import kotlin.math.sqrt

class SwipeCaptchaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    data class Result(
        val success: Boolean,
        val offsetPx: Float,
        val durationMs: Long,
        val failureReason: String? = null
    )

    data class DragSample(
        val progress: Float,
        val timeMs: Long
    )

    data class BehaviorCheck(
        val passed: Boolean,
        val reason: String? = null
    )

    private companion object {
        const val MIN_DRAG_DURATION_MS = 450L
        const val MIN_DRAG_SAMPLE_COUNT = 8
        /**
         * Progress is a 0..1 fraction, so one sample step may cover at most 32% of the track.
         */
        const val MAX_PROGRESS_JUMP = 0.32f
        /**
         * Limit for velocity standard deviation divided by mean; anything lower counts as overly
         * uniform motion.
         */
        const val MIN_VELOCITY_VARIATION = 0.035
        const val MIN_VELOCITY_SAMPLE_COUNT = 6
        const val MIN_UNIFORM_CHECK_RANGE = 0.35f
        const val MAX_UNIFORM_DRAG_DURATION_MS = 1800L
    }

    private val puzzleView = PuzzleCaptchaCanvasView(context)
    private val sliderView = CaptchaSliderView(context)
    private var listener: ((Result) -> Unit)? = null
    /**
     * Zero means no drag is in progress, and onProgressChanged records samples only while it is
     * positive.
     */
    private var startedAt = 0L
    /**
     * Set after a successful verification so later touches are ignored until refresh.
     */
    private var isSolved = false
    private val dragSamples = mutableListOf<DragSample>()

    init {
        orientation = VERTICAL
        clipToPadding = false
        clipChildren = false
        setPadding(0, 0, 0, 0)

        addView(
            puzzleView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = dp(14)
            }
        )
        addView(sliderView, LayoutParams(LayoutParams.MATCH_PARENT, dp(48)))

        sliderView.setListener(object : CaptchaSliderView.Listener {
            override fun onProgressChanged(progress: Float, fromUser: Boolean) {
                val safeProgress = progress.coerceIn(0f, 1f)
                puzzleView.setSlideProgress(safeProgress)
                if (fromUser && startedAt > 0L) {
                    recordDragSample(safeProgress)
                }
            }

            override fun onStartTrackingTouch(progress: Float) {
                if (isSolved) return
                startedAt = System.currentTimeMillis()
                // Each drag starts a fresh trail, so samples from earlier attempts never reach the
                // analysis.
                dragSamples.clear()
                recordDragSample(progress)
            }

            override fun onStopTrackingTouch(progress: Float) {
                if (isSolved) return
                val durationMs = System.currentTimeMillis() - startedAt
                recordDragSample(progress)
                val puzzleResult = puzzleView.verify(durationMs)
                // Behaviour is analysed only when the piece landed correctly; a wrong position
                // already fails with the puzzle's own reason.
                val behaviorCheck = if (puzzleResult.success) {
                    analyzeDragBehavior(durationMs)
                } else {
                    BehaviorCheck(passed = true)
                }
                val result = if (behaviorCheck.passed) {
                    puzzleResult
                } else {
                    puzzleResult.copy(
                        success = false,
                        failureReason = behaviorCheck.reason
                    )
                }
                if (result.success) {
                    isSolved = true
                    sliderView.isEnabled = false
                    sliderView.markSuccess()
                    // On success the listener is notified only from the success animation's
                    // callback.
                    puzzleView.showSuccessCheck(result.durationMs) {
                        listener?.invoke(result)
                    }
                } else {
                    listener?.invoke(result)
                    // On failure the listener is notified first, then the slider and puzzle reset
                    // for a new attempt.
                    refresh()
                }
                startedAt = 0L
            }
        })
    }

    fun refresh() {
        isSolved = false
        sliderView.isEnabled = true
        sliderView.reset()
        dragSamples.clear()
        startedAt = 0L
        puzzleView.refresh()
    }

    fun setOnCaptchaResultListener(listener: (Result) -> Unit) {
        this.listener = listener
    }

    private fun dp(value: Int): Int {
        // Rounds to the nearest pixel; for example, 14 at density 2.75 gives 38.5 + 0.5, truncated
        // to 39.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * A sample is dropped only when it shares the previous timestamp and moved by at most 0.002; a
     * later timestamp always adds one.
     */
    private fun recordDragSample(progress: Float) {
        val now = System.currentTimeMillis()
        val lastSample = dragSamples.lastOrNull()
        // Skip only samples taken at the same time with a negligible change in progress
        if (lastSample == null || now > lastSample.timeMs || abs(progress - lastSample.progress) > 0.002f) {
            dragSamples.add(DragSample(progress.coerceIn(0f, 1f), now))
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins: duration, sample count, largest
     * single jump, then uniform speed.
     */
    private fun analyzeDragBehavior(durationMs: Long): BehaviorCheck {
        if (durationMs < MIN_DRAG_DURATION_MS) {
            return BehaviorCheck(false, "拖动过快，请正常拖动滑块")
        }
        if (dragSamples.size < MIN_DRAG_SAMPLE_COUNT) {
            return BehaviorCheck(false, "拖动轨迹过少，请按住滑块拖动")
        }

        val progressJumps = dragSamples
            .zipWithNext { previous, current -> abs(current.progress - previous.progress) }
        if (progressJumps.any { it > MAX_PROGRESS_JUMP }) {
            return BehaviorCheck(false, "拖动轨迹跳跃过大，请重试")
        }

        // Speeds are in progress per millisecond; near-stationary steps are excluded, and zero
        // time gaps count as 1 ms to avoid dividing by zero.
        val velocities = dragSamples
            .zipWithNext { previous, current ->
                val deltaTimeMs = (current.timeMs - previous.timeMs).coerceAtLeast(1L)
                val deltaProgress = abs(current.progress - previous.progress)
                if (deltaProgress < 0.002f) null else deltaProgress / deltaTimeMs.toFloat()
            }
            .filterNotNull()

        // With fewer than six moving steps the uniformity test is skipped and the drag passes.
        if (velocities.size >= MIN_VELOCITY_SAMPLE_COUNT) {
            val averageVelocity = velocities.average()
            val variance = velocities.sumOf { velocity ->
                val delta = velocity - averageVelocity
                delta * delta
            } / velocities.size
            // Coefficient of variation of the drag velocity
            val velocityVariation = if (averageVelocity == 0.0) {
                0.0
            } else {
                sqrt(variance) / averageVelocity
            }
            val progressRange = abs(dragSamples.last().progress - dragSamples.first().progress)
            // Example: a drag covering 0.8 of the track in 1000 ms with every speed at 0.0008 per
            // ms has variation 0 and fails, while a drag lasting 1800 ms or more is never judged
            // uniform.
            if (progressRange > MIN_UNIFORM_CHECK_RANGE &&
                durationMs < MAX_UNIFORM_DRAG_DURATION_MS &&
                velocityVariation < MIN_VELOCITY_VARIATION
            ) {
                return BehaviorCheck(false, "拖动轨迹过于匀速，请重试")
            }
        }

        return BehaviorCheck(true)
    }

}
