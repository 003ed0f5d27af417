/*
 * A round loading indicator. At construction it reads an optional background color and diameter
 * from XML attributes, paints an oval of that size behind an icon, and insets the icon. show and
 * hide switch visibility and start or stop a rotation animation on the icon. isAnimating makes
 * repeated start or stop calls do nothing.
 */
package com.lorvevan.rtc.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.lorvevan.rtc.R
import com.lorvevan.rtc.databinding.ViewCircleLoadingBinding

class CircleLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this FrameLayout, so
     * loadingBackground and loadingIcon sit inside it.
     */
    private val binding: ViewCircleLoadingBinding =
        ViewCircleLoadingBinding.inflate(LayoutInflater.from(context), this, true)
    
    /**
     * This is set only by startRotation and cleared only by stopRotation, so it reflects rotations
     * started through this class.
     */
    private var isAnimating = false

    init {
        // 从属性中获取背景色和大小
        context.obtainStyledAttributes(
            attrs,
            R.styleable.CircleLoadingView
        ).apply {
            // The finally block recycles the TypedArray even if a resource lookup throws, and
            // nothing may read from it after recycle.
            try {
                val defaultBgColor = ContextCompat.getColor(context, R.color.ff55B737)
                val bgColor = getColor(R.styleable.CircleLoadingView_loadingBackgroundColor, defaultBgColor)
                // This is a pixel size, falling back to loading_default_size when the attribute is
                // not set, and it is used for both width and height.
                val size = getDimensionPixelSize(
                    R.styleable.CircleLoadingView_loadingSize,
                    resources.getDimensionPixelSize(R.dimen.loading_default_size)
                )

                val circleDrawable = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(bgColor)
                    setSize(size, size)
                }
                binding.loadingBackground.background = circleDrawable
                
                // 设置背景大小
                binding.loadingBackground.layoutParams = LayoutParams(size, size)
                
                // 设置图标padding，让图标不会贴边（图标占背景的56%）
                val iconPadding = (size - (size * 0.56f).toInt()) / 2
                // For a size of 100 px, the result is (100 - 56) / 2 = 22 px on each side, leaving
                // a 56 px area for the icon.
                binding.loadingIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
            } finally {
                recycle()
            }
        }
    }

    /**
     * 隐藏加载视图并停止动画
     */
    fun hide() {
        visibility = GONE
        stopRotation()
    }

    /**
     * 显示加载视图并开始动画
     */
    fun show() {
        // startRotation still runs when the view is already visible, and it does nothing if a
        // rotation is in progress.
        if (visibility != VISIBLE) {
            visibility = VISIBLE
        }
        startRotation()
    }

    /**
     * 开始旋转动画
     */
    fun startRotation() {
        if (!isAnimating) {
            // A new Animation is loaded on every start, after any earlier one was removed by
            // clearAnimation.
            val animation = AnimationUtils.loadAnimation(context, R.anim.rotate_loading)
            binding.loadingIcon.startAnimation(animation)
            isAnimating = true
        }
    }

    /**
     * 停止旋转动画
     */
    fun stopRotation() {
        if (isAnimating) {
            binding.loadingIcon.clearAnimation()
            isAnimating = false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Resetting here leaves isAnimating false after detach, so a later show or startRotation
        // starts the animation again.
        stopRotation()
    }
}
