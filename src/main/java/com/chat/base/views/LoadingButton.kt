/*
 * Swaps a text label for a spinning icon. setLoading(true) hides the label, starts an endless
 * rotation on the icon and stops the frame taking clicks; setLoading(false) stops the rotation and
 * puts back the last label given to setNormalText. The label is kept in normalText so that one set
 * during loading appears only when loading ends.
 */
package com.chat.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import com.chat.base.databinding.LoadingButtonBinding

/** A button that shows its label, or a spinning icon in its place while an action is under way. */
class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as parent attaches the layout's views directly to this frame.
     */
    private val binding = LoadingButtonBinding.inflate(LayoutInflater.from(context), this)
    private var normalText: CharSequence = ""
    private var loading = false

    init {
        binding.loadingIcon.visibility = View.GONE
    }

    fun setNormalText(text: CharSequence) {
        normalText = text
        // While loading, the text view is hidden, so the new label waits in normalText.
        if (!loading) binding.text.text = text
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
        if (isLoading) {
            binding.text.visibility = View.GONE
            binding.loadingIcon.visibility = View.VISIBLE
            // Each call starts a fresh rotation, which replaces any rotation already on the icon.
            binding.loadingIcon.startAnimation(
                RotateAnimation(
                    0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                ).apply {
                    // One full turn every 800 ms at even speed, pivoting on the icon's centre.
                    duration = 800
                    repeatCount = Animation.INFINITE
                    interpolator = LinearInterpolator()
                }
            )
        } else {
            binding.loadingIcon.clearAnimation()
            binding.loadingIcon.visibility = View.GONE
            binding.text.text = normalText
            binding.text.visibility = View.VISIBLE
        }
        // Clicks are refused while loading and accepted again afterwards.
        isClickable = !isLoading
    }
}
