/*
 * Draws a row of filled circles that grow and shrink one after another as a loading indicator.
 * Each Circle has its own endlessly repeating animator, which writes a 0 to 1 to 0 progress into
 * that circle and triggers a redraw. onDraw then scales maxRadius by that progress. onSizeChanged
 * must set maxRadius and the centers before anything visible is drawn. The animators run only
 * while the view is attached to a window.
 */
package com.lorvevan.rtc.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var circleColor: Int = Color.WHITE
    private var circleCount = 3

    private var spacing = dpToPx(5f)
    private var defaultSize = dpToPx(50f).toInt()

    /**
     * The paint reads circleColor only once, when the view is constructed.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = circleColor
        style = Paint.Style.FILL
    }

    data class Circle(
        val center: PointF,
        var radiusProgress: Float
    )

    private val circles = mutableListOf<Circle>()
    private var maxRadius = 0f
    private val animators = mutableListOf<ValueAnimator>()

    init {

        for (i in 0 until circleCount) {
            // 初始化cx和cy为0，onSizeChanged会更新它们
            circles.add(Circle(PointF(), 0f))
            animators.add(createCircleAnimator(circles[i], i))
        }
    }

    fun createCircleAnimator(circle: Circle, index: Int): ValueAnimator {
        // Each 1100 ms cycle grows the radius from zero to full and back, so the circle vanishes
        // at the end of every cycle.
        return ValueAnimator.ofFloat(0f, 1f, 0f).apply {
            duration = 1100
            // With three circles the divisor is 2, so the delays are 0, 150 and 300 ms. The
            // coerceAtLeast(1) keeps the divisor at 1 or more when only one circle is used.
            startDelay = index * 300L / (circleCount - 1).coerceAtLeast(1) // 避免除以零
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()

            addUpdateListener { animator ->
                circle.radiusProgress = animator.animatedValue as Float
                invalidate() // 仅重绘当前View，而非整个父布局
            }
        }
    }

    // dp 转 px
    fun dpToPx(dp: Float): Float = dp * resources.displayMetrics.density

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animators.forEach { it.start() }
    }

    /**
     * Cancelling stops update callbacks from calling invalidate on a detached view.
     * onAttachedToWindow restarts the animators from the beginning.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animators.forEach { it.cancel() }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (circle in circles) {
            canvas.drawCircle(
                circle.center.x,
                circle.center.y,
                maxRadius * circle.radiusProgress,
                paint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Both wrap_content (AT_MOST) and UNSPECIFIED use the 50dp default; only EXACTLY uses the
        // given size.
        val width = if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            defaultSize
        } else {
            widthSize
        }
        val height = if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            defaultSize
        } else {
            heightSize
        }

        val size = minOf(width, height) // 保持正方形
        setMeasuredDimension(size, size)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // A zero size returns early, so the previous maxRadius and centers are kept.
        if (w == 0 || h == 0) return // 避免除以零

        // 横向布局的间距计算
        val totalSpacing = spacing * (circleCount - 1).coerceAtLeast(0)
        val availableWidth = w.toFloat() - totalSpacing
        // Example: w=150px and spacing=10px (density 2) give available 130 and maxRadius 130/3/2 ≈
        // 21.67.
        maxRadius = if (circleCount > 1) {
            availableWidth / circleCount.toFloat() / 2f
        } else {
            w.toFloat() / 2f
        }

        // 所有圆都在垂直中心
        val centerY = h / 2f
        circles.forEachIndexed { index, circle ->
            // 第一个圆中心在maxRadius，后续圆依次加间距
            val centerX = maxRadius + index * (maxRadius * 2 + spacing)
            circle.center.set(centerX, centerY)
        }
    }



}
